package app.icon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.core2.AppGlobals;

/**
 * The security of the network the device is on, as the Wi-Fi checker judges it: whether the
 * connected Wi-Fi is encrypted and how strongly (its security policy), whether trusted networks
 * are honoured, and the SIM identifiers that the lost device protection compares.
 */
public class PolicyChecker {

    private static final MMKV store = MMKV.x("mmkv_wifi");

    /** Security levels of a Wi-Fi network, from its scan capabilities. */
    private static final int OPEN = 0;
    private static final int WEAK = 1;
    private static final int STRONG = 2;

    public PolicyChecker() {
    }

    private static Context context() {
        return AppGlobals.appContext;
    }

    // ---- the connection

    public static boolean isWifiConnected() {
        Context context = context();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The security level of the connected Wi-Fi, or -1 when none is connected or it is not in the scan list. */
    private static int currentLevel() {
        Context context = context();
        if (context == null || !isWifiConnected()) {
            return -1;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return -1;
        }
        try {
            WifiInfo info = wifi.getConnectionInfo();
            String bssid = info != null ? info.getBSSID() : null;
            if (TextUtils.isEmpty(bssid)) {
                return -1;
            }
            for (ScanResult result : wifi.getScanResults()) {
                if (bssid.equalsIgnoreCase(result.BSSID)) {
                    return levelOf(result.capabilities);
                }
            }
        } catch (SecurityException e) {
            // No location permission: the scan list cannot be read.
        }
        return -1;
    }

    static int levelOf(String capabilities) {
        String caps = capabilities != null ? capabilities.toUpperCase(java.util.Locale.ROOT) : "";
        if (caps.contains("WPA2") || caps.contains("RSN") || caps.contains("WPA3") || caps.contains("SAE")
                || caps.contains("EAP")) {
            return STRONG;
        }
        if (caps.contains("WEP") || caps.contains("WPA")) {
            return WEAK;
        }
        return OPEN;
    }

    /** The connected Wi-Fi is encrypted: such a network counts as trusted. */
    public static boolean isPolicyEnabled() {
        return currentLevel() > OPEN;
    }

    /** The connected Wi-Fi uses strong encryption (WPA2, WPA3 or enterprise). */
    public static boolean isStrictPolicy() {
        return currentLevel() == STRONG;
    }

    /** The connected Wi-Fi is open (no encryption). */
    public static boolean isDefaultPolicy() {
        return currentLevel() == OPEN;
    }

    /** Whether networks the user marked as trusted skip the warnings (on unless turned off). */
    public static boolean isTrustEnabled() {
        return store.getBoolean("wifi_trust_enabled", true);
    }

    /** Off Wi-Fi the mobile network is safe; on Wi-Fi, an encrypted network is. */
    public static boolean isNetworkSafe() {
        return !isWifiConnected() || isPolicyEnabled();
    }

    // ---- the SIM

    /** The subscriber id (IMSI) of the SIM, or "" when it cannot be read. */
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm != null ? tm.getSubscriberId() : null;
            return imsi != null ? imsi : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getSimImsi(Context context) {
        return getImsi(context);
    }

    /** The SIM's id that the SIM watch keeps and compares: its subscriber id (IMSI), or "" when it cannot be read. */
    public static String getSimId(Context context) {
        return getImsi(context);
    }

    // ---- findings of the last Wi-Fi check (kept in the Wi-Fi store by the check)

    /** The last check found the network's password weak. */
    public boolean isWeakPassword() {
        return store.getBoolean("wifi_weak_password", false);
    }

    /** The connected network's encryption is strong enough (WPA2, WPA3 or enterprise). */
    public boolean isEncryptionSecure() {
        return isStrictPolicy();
    }

    /** The connected network uses encryption (any). */
    public boolean isEncrypted() {
        return isPolicyEnabled();
    }
}
