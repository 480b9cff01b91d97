package com.google.gson.internal;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import app.lifecycle.CrossPromotion;
import com.pelsavio.tmmssuite.admin.DeviceAdminHelper;

/**
 * Sets up the device administration handles the lost device protection uses (the policy manager
 * and the app's admin component, kept in CrossPromotion), and clears them when the protection is
 * unlocked from uninstall protection.
 */
public final class AdminSetup {
    private AdminSetup() {
    }

    public static synchronized void initialize(Context context, Object unused) {
        if (CrossPromotion.policyManager == null) {
            CrossPromotion.policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        }
        if (CrossPromotion.adminComponent == null) {
            CrossPromotion.adminComponent = DeviceAdminHelper.getAdminComponent(context);
        }
    }

    public static synchronized void reset(Context context) {
        CrossPromotion.policyManager = null;
        CrossPromotion.adminComponent = null;
    }
}
