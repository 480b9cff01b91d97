package com.pelsavio.tmmssuite.consumer;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pelsavio.tmmssuite.service.NetworkJobManager;

import app.core2.AppGlobals;
import app.lifecycle.MemoryUtils;

/**
 * Edition checks of the consumer app: the partner-managed (CESSP) edition, whether licences are
 * bought in the app or entered as activation keys, and whether store ratings and the Pay Guard
 * promotion can be offered (both need Google Play).
 */
public final class ConsumerUtils {
    private ConsumerUtils() {
    }

    /** The partner-managed (CESSP) edition: its licence comes from the partner. */
    public static boolean isCessp() {
        Context context = AppGlobals.appContext;
        return context != null && NetworkJobManager.getInstance(context).isCESSP();
    }

    /**
     * Licences are added by entering an activation key rather than bought in the app: the
     * partner edition, or a device without Google Play.
     */
    public static boolean isActivationKeyMode() {
        return isCessp() || !isGooglePlayInstalled();
    }

    /** The Pay Guard promotion can be offered (its app is had from Google Play). */
    public static boolean isPromotionSupported() {
        return MemoryUtils.isPwpSupported();
    }

    /** A rating can be given in the store (Google Play is installed). */
    public static boolean isRateSupported() {
        return isGooglePlayInstalled();
    }

    /** The app may ask for a store rating: not in the partner edition. */
    public static boolean isRateAllowed() {
        return !isCessp();
    }

    private static boolean isGooglePlayInstalled() {
        Context context = AppGlobals.appContext;
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
