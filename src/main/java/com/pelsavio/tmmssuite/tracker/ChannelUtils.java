package com.pelsavio.tmmssuite.tracker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mmkv.MMKV;

/**
 * The sales channel of this install: the CESSP edition (its PID is "MS27") and the vendor channel
 * that a vendor build names in the manifest's meta-data "vendor_channel".
 */
public final class ChannelUtils {
    public static final String CESSP_PID = "MS27";
    public static final String META_VENDOR_CHANNEL = "vendor_channel";

    private ChannelUtils() {
    }

    /**
     * True when the stored PID (kept by PreferenceHelper in the default MMKV store) is the CESSP one.
     */
    public static boolean isCessp() {
        return CESSP_PID.equals(MMKV.defaultMMKV().getString("PID", "NWC0"));
    }

    /**
     * The vendor channel of the build, or null when the manifest names none.
     */
    public static String getVendorChannel() {
        Context context = app.core2.AppGlobals.appContext;
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta != null ? meta.getString(META_VENDOR_CHANNEL) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
