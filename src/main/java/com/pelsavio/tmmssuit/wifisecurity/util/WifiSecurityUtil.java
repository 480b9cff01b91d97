package com.pelsavio.tmmssuit.wifisecurity.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.core2.AppGlobals;

/**
 * The findings of the last Wi-Fi check (WifiCheckService writes them at each round, the Wi-Fi
 * result screens and the device scan read them): the network checked, whether it is encrypted or
 * has a weak password, and whether the check found an issue (an attack such as SSL stripping, or
 * the network's own weakness).
 */
public final class WifiSecurityUtil {
    private WifiSecurityUtil() {
    }

    private static volatile boolean issueFound;
    private static volatile boolean encrypted = true;
    private static volatile boolean weakPassword;
    private static volatile int resultCode;
    private static volatile String wifiName;

    public static void setIssueFound(boolean found) {
        issueFound = found;
    }

    public static boolean isIssueFound() {
        return issueFound;
    }

    public static void setEncrypted(boolean isEncrypted) {
        encrypted = isEncrypted;
    }

    public static void setWeakPassword(boolean weak) {
        weakPassword = weak;
    }

    public static boolean isWeakPassword() {
        return weakPassword;
    }

    public static void setResultCode(int code) {
        resultCode = code;
    }

    public static int getResultCode() {
        return resultCode;
    }

    public static void setWifiName(String name) {
        wifiName = name;
    }

    public static String getWifiName() {
        return wifiName;
    }

    /** The network uses encryption. */
    public static boolean isEncryptionSecure() {
        return encrypted;
    }

    /**
     * An issue was found on a network whose encryption and password are fine: someone on the
     * network tampers with the traffic (man in the middle).
     */
    public static boolean isMitmDetected() {
        return issueFound && encrypted && !weakPassword;
    }

    /** The network checked last has an issue, no encryption or a weak password. */
    public static boolean isConnectedToRiskyWifi() {
        return issueFound || !encrypted || weakPassword;
    }

    /** The network connected now is the one checked last, and that check found it safe. */
    public static boolean isCurrentWifiSafe() {
        String current = currentWifiName(AppGlobals.appContext);
        return current != null && current.equals(wifiName) && !isConnectedToRiskyWifi();
    }

    private static String currentWifiName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager != null ? manager.getConnectionInfo() : null;
            if (info == null || info.getSSID() == null) {
                return null;
            }
            String ssid = info.getSSID();
            if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        } catch (SecurityException e) {
            return null;
        }
    }
}
