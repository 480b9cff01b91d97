/*
 * Static helpers that toggle and query Wi-Fi, Bluetooth and master auto-sync, and that decide
 * which apps optimization must leave alone. Several lookups are cached in static fields on first
 * use: home launcher packages and the whitelist checker inside isExcludedApp, the stored white
 * list through loadWhiteList, and the default SMS, dialer and exempt packages through
 * loadDefaultApps. The five enable and disable helpers check the current state first, act only
 * when a change is needed, and log failures instead of throwing them.
 */
package app.power;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.core2.AppLogger;
import app.core2.AppUtils2;
import app.prefs.AppPrefs;
import app.protection.whitelist.PackageWhitelist;

public abstract class SystemUtils {

    /**
     * Lowercased with Locale.ENGLISH so the result does not depend on the device locale. A brand
     * of "Xy" yields ".xy.", which isExcludedApp matches anywhere inside a package name.
     */
    public static final String vendorTag = "." + Build.BRAND.toLowerCase(Locale.ENGLISH) + ".";
    public static ArrayList homePackages = null;
    /**
     * Null until loadWhiteList runs. Every method here that touches it is synchronized on the
     * class, so loading and updating happen under one lock.
     */
    public static Set whiteList = null;
    public static PackageWhitelist appChecker = null;
    public static Method networkSupportedMethod = null;
    /**
     * This and the two fields below stay null until loadDefaultApps runs, and isExcludedApp skips
     * their checks while they are null.
     */
    public static String defaultDialer = null;
    public static String defaultSmsPackage = null;
    public static ArrayList exemptList = null;

    static {
        try {
            // getMethod finds only public methods. If the lookup fails, the field stays null and
            // isDataSupported falls back to true.
            networkSupportedMethod = ConnectivityManager.class.getMethod("isNetworkSupported", Integer.TYPE);
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        }
    }

    public static void disableWifi(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Wi-Fi counts as on when its state is 3 (enabled) or 2 (enabling), and only then is
            // it switched off, so calling this while Wi-Fi is off or turning off does nothing.
            int state = wifiManager.getWifiState();
            boolean enabled = false;
            if (3 == state) {
                enabled = true;
            }
            if (2 == state) {
                enabled = true;
            }
            if (enabled) {
                wifiManager.setWifiEnabled(false);
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable("c", ex.getMessage(), ex.getCause());
            ex.printStackTrace();
        }
    }

    public static void enableWifi(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            int state = wifiManager.getWifiState();
            boolean enabled = false;
            if (3 == state) {
                enabled = true;
            }
            if (2 == state) {
                enabled = true;
            }
            // Wi-Fi is switched on only when the state is neither 3 nor 2.
            if (!enabled) {
                wifiManager.setWifiEnabled(true);
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable("c", ex.getMessage(), ex.getCause());
            ex.printStackTrace();
        }
    }

    public static synchronized void loadWhiteList() {
        // Loads once, using an empty set when the key is absent. Later calls keep the cached set,
        // so preference changes made elsewhere are not read again.
        if (whiteList == null) {
            whiteList = AppPrefs.sharedPrefs.getStringSet("system_tuner_white_list", new HashSet<>());
        }
    }

    /**
     * Returns true when a package must be left alone, and the first match wins. The checks run in
     * this order: home launchers, this app, the whitelist checker, persistent apps,
     * non-optimizable system apps, system apps under fixed platform prefixes or the vendor tag or
     * with a uid below 10000, the default SMS app and dialer, the exempt list, one fixed package,
     * and finally AppUtils2.canBeOptimized. An empty name or a null context returns false.
     */
    public static boolean isExcludedApp(Context context, String packageName) {
        boolean systemApp = false;
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (context == null) {
            return false;
        }
        // Home packages are queried once and cached, so a launcher installed later is not picked
        // up.
        if (homePackages == null) {
            homePackages = new ArrayList();
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (list != null) {
                for (ResolveInfo resolveInfo : list) {
                    homePackages.add(resolveInfo.activityInfo.packageName);
                }
            }
        }
        if (homePackages.contains(packageName)) {
            return true;
        }
        if (packageName.equals(context.getPackageName())) {
            return true;
        }
        if (appChecker == null) {
            appChecker = new PackageWhitelist(context.getApplicationContext());
        }
        if (appChecker.isAllowed(packageName)) {
            return true;
        }
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // flag 1 marks a system app, flag 8 a persistent one
            if ((info.flags & 1) > 0) {
                systemApp = true;
            }
            if ((info.flags & 8) > 0) {
                return true;
            }
            if (systemApp && !AppUtils2.isOptimizableSystemApp(info)) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name is not excluded.
            return false;
        }
        if (systemApp) {
            String packageName1 = packageName;
            // Uids below 10000 are the ones Android reserves for the system, so a system app
            // running under one is kept.
            if (packageName.startsWith("com.android.") || packageName1.startsWith("com.google.android.") || packageName1.startsWith("com.sec.android.") || packageName1.contains(vendorTag) || info.uid < 10000) {
                return true;
            }
        }
        String str = defaultSmsPackage;
        if (str != null && str.equals(packageName)) {
            return true;
        }
        String str2 = defaultDialer;
        if (str2 != null && str2.equals(packageName)) {
            return true;
        }
        ArrayList arrayList = exemptList;
        if (arrayList != null && arrayList.contains(packageName)) {
            return true;
        }
        if (packageName.startsWith("com.facebook.katana")) {
            return true;
        }
        return !AppUtils2.canBeOptimized(context, packageName);
    }

    public static boolean isDataSupported(Context context) {
        boolean supported = true;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        // When the hidden method is unavailable, or invoking it throws, the device is assumed to
        // support network type 0.
        if (networkSupportedMethod != null) {
            try {
                supported = (Boolean) networkSupportedMethod.invoke(connectivityManager, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return supported;
    }

    public static synchronized void removeFromWhiteList(String packageName) {
        // Loads the set first so removal works on the stored values. The updated set is written
        // back only when the package was present.
        loadWhiteList();
        if (whiteList != null && whiteList.contains(packageName)) {
            whiteList.remove(packageName);
            AppPrefs.sharedPrefs.putStringSet("system_tuner_white_list", whiteList);
        }
    }

    public static void disableBluetooth() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // isBluetoothOn already returns false for a null adapter, so the adapter check here
            // only guards the call. Disabling happens only from STATE_ON.
            if (isBluetoothOn(adapter) && adapter != null) {
                adapter.disable();
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable("c", ex.getMessage(), ex.getCause());
            ex.printStackTrace();
        }
    }

    public static void enableBluetooth() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Unlike disableBluetooth, enabling is attempted from any state other than STATE_ON,
            // including while the adapter is turning on or off.
            if (!isBluetoothOn(adapter) && adapter != null) {
                adapter.enable();
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable("c", ex.getMessage(), ex.getCause());
            ex.printStackTrace();
        }
    }

    public static void enableAutoSync() {
        try {
            if (!isAutoSyncEnabled()) {
                ContentResolver.setMasterSyncAutomatically(true);
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable("c", ex.getMessage(), ex.getCause());
            ex.printStackTrace();
        }
    }

    public static boolean isBluetoothAudioOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        if (audioManager == null) {
            return false;
        }
        // Either A2DP media audio or SCO call audio over Bluetooth counts as on.
        return audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn();
    }

    public static boolean isBluetoothOff() {
        try {
            // Only STATE_OFF returns true. Turning states, a missing adapter and an exception all
            // return false, so this is not simply the negation of isBluetoothOn.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                if (adapter.getState() == BluetoothAdapter.STATE_OFF) {
                    return true;
                }
            } else {
                AppLogger.errorTagged("c", "No default Bluetooth Adapter.");
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable("c", ex.getMessage(), ex.getCause());
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean isBluetoothOn(BluetoothAdapter adapter) {
        try {
            if (adapter != null) {
                return adapter.getState() == BluetoothAdapter.STATE_ON;
            } else {
                AppLogger.errorTagged("c", "No default Bluetooth Adapter.");
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public static synchronized boolean isInWhiteList(String packageName) {
        loadWhiteList();
        if (whiteList == null) {
            return false;
        }
        return whiteList.contains(packageName);
    }

    /**
     * Any exception while reading the setting is logged and treated as sync off, which leads
     * enableAutoSync to try enabling it.
     */
    public static boolean isAutoSyncEnabled() {
        try {
            return ContentResolver.getMasterSyncAutomatically();
        } catch (Exception ex) {
            AppLogger.errorWithThrowable("c", ex.getMessage(), ex.getCause());
            ex.printStackTrace();
            return false;
        }
    }

    public static void refreshConnectivity(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
    }

    public static boolean isMobileDataConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return 1 == info.getType() && info.isConnected();
    }

    /**
     * Only state 1 counts as disabled here, and isWifiEnabled accepts only state 3, so a radio
     * that is turning on or off is neither.
     */
    public static boolean isWifiDisabled(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            return 1 == wifiManager.getWifiState();
        } catch (Exception ex) {
            AppLogger.errorWithThrowable("c", ex.getMessage(), ex.getCause());
            ex.printStackTrace();
            return false;
        }
    }

    public static boolean isWifiEnabled(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            return 3 == wifiManager.getWifiState();
        } catch (Exception ex) {
            AppLogger.errorWithThrowable("c", ex.getMessage(), ex.getCause());
            ex.printStackTrace();
            return false;
        }
    }

    public static boolean isLegacySdk() {
        return Build.VERSION.SDK_INT <= 28;
    }

    /**
     * Refreshes the default SMS package, default dialer and exempt list that isExcludedApp uses; a
     * null context leaves the earlier values. The dialer lookup needs API 23, and a null service
     * or a failure there keeps the previous dialer.
     */
    public static synchronized void loadDefaultApps(Context context) {
        if (context == null) {
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
        if (sdk >= 23) {
            try {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null) {
                    defaultDialer = telecomManager.getDefaultDialerPackage();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        exemptList = AppUtils2.getExemptPackages(context);
    }
}
