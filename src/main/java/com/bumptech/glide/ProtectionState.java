package com.bumptech.glide;

import android.content.Context;

import com.pelsavio.tmmssuite.uninstallprotection.UninstallProtectionState;

/**
 * The uninstall protection's mode for the lost device protection: 0 off, 1 on but missing a
 * permission it needs, 2 on and working. Without a licence, or signed out when sign-in is needed,
 * it is off.
 */
public final class ProtectionState {
    private ProtectionState() {
    }

    public static int getMode(Context context, boolean licenseEnabled, boolean needLogin, boolean isLogin) {
        if (context == null || !licenseEnabled || (needLogin && !isLogin)) {
            return 0;
        }
        return UninstallProtectionState.getProtectionStatus(context, false);
    }
}
