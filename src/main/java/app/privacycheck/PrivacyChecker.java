package app.privacycheck;

import android.content.Context;

import app.icon.PermissionUtils2;

/**
 * The "privacy" permission of the permission pages: usage access, which from Android 10 is how the
 * app learns which app is in front.
 */
public final class PrivacyChecker {
    private PrivacyChecker() {
    }

    public static boolean getPrivacyEnable(Context context) {
        return context != null && PermissionUtils2.hasUsageStatsAccess(context);
    }
}
