/*
 * Reads facts about the device and platform: a hashed install id, signs of root, screen and
 * keyguard state, phone capability and API-level gates, plus helpers that read a text stream and
 * clear the app's shortcuts. Every method is static and the class keeps no state besides its log
 * tag. getDeviceId feeds its id through Hashes.hash, isPhoneDevice and hasTelephony both use
 * isDeviceMatch, and isScreenUnlocked builds on isScreenOn. Failures in system calls mostly end in
 * a default answer rather than an exception.
 */
package app.core2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Random;

import app.coroutine.AppScope;
import app.util.LogHelper;
import compat.ContextColors;
import text.StringFormatter;

public abstract class DeviceUtils {
    public static final String TAG = AppScope.tagOf(DeviceUtils.class);

    /**
     * Hashes the secure Android id with SHA-1 into a 40-character hex string. An empty id, or one
     * equal to the listed constant, is replaced by a clock-seeded random number, so in that case
     * each call returns a different id; AppGlobals.initUid keeps the first result.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        AppLogger.debugTagged(TAG, StringFormatter.concat("Device Id(AndroidID) : ", androidId));
        if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equalsIgnoreCase(androidId)) {
            AppLogger.debugTagged(TAG, "Illegal AndroidID: " + androidId);
            // The remainder keeps the sign of nextLong(), so the text may start with "-" and has
            // at most 16 digits.
            androidId = Long.toString(new Random(System.currentTimeMillis()).nextLong() % 10000000000000000L);
            LogHelper.debugConcat("Device Id(Random): ", androidId, TAG);
        }
        return Hashes.hash(androidId, "SHA-1");
    }

    /**
     * Three checks run in order and the first positive one returns true: build tags containing
     * "test-keys", a listed su path that exists and is executable and readable, then a which
     * lookup for su that prints any line.
     */
    public static boolean isRooted() {
        String testkeys = Build.TAGS;
        AppLogger.debugMessage("buildTags:" + testkeys);
        boolean m1 = false;
        if (testkeys != null && testkeys.contains("test-keys")) {
            m1 = true;
        }
        if (m1) {
            return true;
        }

        boolean m2 = false;
        String[] allowPaths = new String[]{
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/su/bin/su"
        };

        for (String path : allowPaths) {
            File file = new File(path);
            boolean exists = file.exists();
            boolean canExecute = false;
            boolean canRead = false;
            // Permission queries run only for existing files; if they throw, both flags stay false
            // and that path does not count.
            if (exists) {
                try {
                    canExecute = file.canExecute();
                    canRead = file.canRead();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppLogger.debugTagged("SampleRootDetect", "[Method2] path " + path + " exist:" + exists + " | exec:" + canExecute + " | read:" + canRead);
            if (exists && canExecute && canRead) {
                m2 = true;
                break;
            }
        }

        if (m2) {
            return true;
        }
        AppLogger.debugTagged("SampleRootDetect", "[Method2] no path exists or executable! method2 returns false");

        Process process = null;
        boolean suFound;
        try {
            // If the which binary is absent or exec fails, the Throwable catch yields false; only
            // the first output line is read, and the finally block destroys the process either
            // way.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            suFound = reader.readLine() != null;
        } catch (Throwable t) {
            suFound = false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return suFound;
    }

    public static boolean isAtLeastAndroid10() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static boolean isAtLeastAndroid11() {
        return Build.VERSION.SDK_INT >= 30;
    }

    public static boolean isScreenOn(Context context) {
        // A null manager makes isInteractive throw NullPointerException, which the catch turns
        // into false like any other failure.
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        try {
            return powerManager.isInteractive();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Example: expected ("LGE", "Nexus 4") against actual "lge" and "Nexus 4 X" gives true, since
     * the maker compares case-insensitively and the model by case-sensitive prefix; an empty value
     * on either side skips that check.
     */
    public static boolean isDeviceMatch(String expectedMfr, String expectedModel) {
        String actualMfr = Build.MANUFACTURER;
        String actualModel = Build.MODEL;
        AppLogger.debugMessage(actualMfr + " , " + actualModel);
        if (!TextUtils.isEmpty(actualMfr) && !TextUtils.isEmpty(expectedMfr) && !actualMfr.equalsIgnoreCase(expectedMfr)) {
            return false;
        }
        if (TextUtils.isEmpty(actualModel) || TextUtils.isEmpty(expectedModel)) {
            return true;
        }
        return actualModel.startsWith(expectedModel);
    }

    public static boolean isPhoneDevice(Context context) {
        // This one device counts as a phone whatever its reported type; otherwise phone type 0
        // (PHONE_TYPE_NONE) means no phone radio.
        if (isDeviceMatch("LGE", "Nexus 4")) {
            return true;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService("phone");
        if (manager != null) {
            AppLogger.debugTagged(TAG, "getPhoneType: " + manager.getPhoneType());
            return manager.getPhoneType() != 0;
        }
        return false;
    }

    /**
     * A null TelephonyManager gives false. Otherwise a phone type of 0 on an unmatched device
     * gives false; without READ_PHONE_STATE the phone type alone decides.
     */
    public static boolean hasTelephony(Context context) {
        boolean hasPhoneType = true;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService("phone");
            if (manager == null) return false;
            AppLogger.debugTagged(TAG, "getPhoneType: " + manager.getPhoneType());
            if (!isDeviceMatch("LGE", "Nexus 4") && manager.getPhoneType() == 0) {
                hasPhoneType = false;
            }
            // Without an IMEI, fall back to the declared telephony feature
            if (hasPhoneType && ContextColors.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                String imei = manager.getDeviceId();
                if (imei == null || imei.equals("")) {
                    AppLogger.debugTagged(TAG, "imei: " + imei);
                    PackageManager pm = context.getPackageManager();
                    return pm != null && pm.hasSystemFeature("android.hardware.telephony");
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            // Any failure falls back to the telephony system feature; with a null PackageManager
            // the flag as set so far is returned.
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                return pm.hasSystemFeature("android.hardware.telephony");
            }
        }
        return hasPhoneType;
    }

    /** The log tag, under the names some callers read it by. */
    public static final String deviceInfo = TAG;
    public static final String initTag = TAG;
    public static final String tag = TAG;

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * Matches API 34 exactly, not later versions.
     */
    public static boolean isAndroid14() {
        return Build.VERSION.SDK_INT == 34;
    }

    /** Custom toast views are shown only by Android 10 and before. */
    public static boolean supportsCustomToast() {
        return Build.VERSION.SDK_INT < 30;
    }

    /** The ARP table (/proc/net/arp) is closed to apps from Android 10 on. */
    public static boolean isArpCheckBlocked() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /** Runtime permissions (storage among them) are asked for from Android 6 on. */
    public static boolean requiresFullPermissionSet() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /** The screen is on and the keyguard is not showing. */
    public static boolean isScreenUnlocked(Context context) {
        // A null keyguard manager counts as unlocked once the screen is on.
        android.app.KeyguardManager keyguard = (android.app.KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return isScreenOn(context) && (keyguard == null || !keyguard.isKeyguardLocked());
    }

    /**
     * Reads a text stream to its end and closes it; with keepLineBreaks the lines are joined by
     * "\n", otherwise they are joined without separator.
     */
    public static String readStream(java.io.InputStream in, boolean keepLineBreaks) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        // Decodes as UTF-8 and closes the reader, and with it the stream, even when reading
        // throws; the IOException still reaches the caller. Example: lines "a" and "b" give "a\nb"
        // or "ab"; a trailing line break is dropped and an empty stream gives "".
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (keepLineBreaks && !first) {
                    sb.append('\n');
                }
                sb.append(line);
                first = false;
            }
        }
        return sb.toString();
    }

    /** Removes the app's dynamic shortcuts and disables its pinned ones. */
    public static void removeShortcut(Context context) {
        // ShortcutManager exists from API 25, so earlier versions return at once.
        if (Build.VERSION.SDK_INT < 25) {
            return;
        }
        android.content.pm.ShortcutManager manager = context.getSystemService(android.content.pm.ShortcutManager.class);
        if (manager == null) {
            return;
        }
        try {
            // Dynamic shortcuts are removed first; pinned ones cannot be removed by the app, so
            // they are disabled by id instead. Any failure is only logged.
            manager.removeAllDynamicShortcuts();
            java.util.List<String> ids = new java.util.ArrayList<>();
            for (android.content.pm.ShortcutInfo info : manager.getPinnedShortcuts()) {
                ids.add(info.getId());
            }
            if (!ids.isEmpty()) {
                manager.disableShortcuts(ids);
            }
        } catch (Exception e) {
            AppLogger.debugTagged(TAG, "remove shortcut failed: " + e);
        }
    }
}
