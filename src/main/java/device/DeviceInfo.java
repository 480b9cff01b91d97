package device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.core2.AppGlobals;
import app.core2.Hashes;

/**
 * The id of this device that the app's stored preferences are encrypted with (PreferenceHelper).
 * It must not change between runs: it is the SHA-1 of the Android ID, read once from the
 * application context (set in attachBaseContext, before any preference is read); a device without
 * a usable Android ID uses the SHA-1 of its build fingerprint instead.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static final String deviceId = resolveDeviceId();

    private static String resolveDeviceId() {
        Context context = AppGlobals.appContext;
        String androidId = null;
        if (context != null) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (RuntimeException e) {
                androidId = null;
            }
        }
        // 9774d56d682e549c is the Android ID a known batch of devices all report.
        if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equalsIgnoreCase(androidId)) {
            androidId = Build.FINGERPRINT;
        }
        return Hashes.hash(androidId, "SHA-1");
    }
}
