/*
 * Static helpers that share one Context and its PackageManager, stored by setContext. setContext
 * must run before getUUID, getSelfPackageName, getSystemSpec, isWifiAvailable or the app-monitor
 * methods, which use those fields without a null check; getAppDataDir and isNetworkConnected
 * instead return defaults when no context is set. The helpers build a device identity string and a
 * SystemSpec of locale, OS, package, IP addresses and storage path. They also test connectivity
 * and register or remove a receiver for package install, removal, replacement and change
 * broadcasts.
 */
package com.pelsavio.mars.marssdk.scan;

import support.LogHelper;

import android.app.usage.UsageStats;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.pelsavio.mars.marssdk.xdr.AppMonitorReceiver;
import com.pelsavio.mars.marssdk.xdr.AppUsageCollector;

import shared.HashUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SystemUtil {
    private static final String TAG = "SystemUtil";

    private static Context mContext = null;
    private static PackageManager mPm = null;
    private static AppMonitorReceiver mAppMonitorReceiver = null;

    /**
     * The ANDROID_ID setting and the package name pass through the concat helpers to form the base
     * string. The package lookup with GET_SIGNATURES throws NameNotFoundException when the package
     * is missing; that or any other failure skips the signing-key hash, and only the base string
     * is returned.
     */
    public static String getUUID() {
        String androidId = LogHelper.concat("", Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID), "-");
        String key = mContext.getPackageName();
        String keys = HashUtils.concat(androidId, key, "-");
        try {
            mPm.getPackageInfo(key, PackageManager.GET_SIGNATURES);
            return keys + PackageParser.getPackageInfo(key).getPubkeySha1() + "-";
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "exception:", e);
        }catch (Exception e) {
            Log.e(TAG, "Runtime issue:", e);
        }
        return keys;
    }

    public static void collectAppUsageList() {
        List<UsageStats> usageStatsList = AppUsageCollector.getInstance().getUsageStatistics(mContext, AppUsageCollector.StatsUsageInterval.DAILY);

        DateFormat df = DateFormat.getDateTimeInstance();
        for (UsageStats usageStats: usageStatsList) {
            String First = df.format(new Date (usageStats.getFirstTimeStamp()));
            String End = df.format(new Date (usageStats.getLastTimeStamp()));
            String Used = df.format(new Date (usageStats.getLastTimeUsed()));
        }
    }

    /**
     * Returns an empty string when setContext has not been called.
     */
    public static String getAppDataDir() {
        String appDataDir = "";
        if (mContext != null) {
            ApplicationInfo appInfo = mContext.getApplicationInfo();
            appDataDir = appInfo.dataDir;
        }

        return appDataDir;
    }

    public static String getExternalPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Fills the caller's two lists and returns nothing. Loopback addresses are skipped, and an
     * address is treated as IPv4 when its text has no ':'. If enumeration throws, the lists keep
     * whatever was added before the failure.
     */
    public static void getIPList(List<String> ipv4List, List<String> ipv6List) {
        try {
            List<NetworkInterface> interfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaceList) {
                List<InetAddress> addrList = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrList) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (isIPv4)
                            ipv4List.add(sAddr);
                        else {
                            // For example "fe80::1%wlan0" becomes "fe80::1".
                            int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                            if (delim >= 0)
                                sAddr = sAddr.substring(0, delim);
                            ipv6List.add(sAddr);
                        }
                    }
                }
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }

    public static String getSelfPackageName() {
        return mContext.getPackageName();
    }

    /**
     * If the package lookup fails, the version code is set to 0 and the remaining fields are still
     * filled.
     */
    public static SystemSpec getSystemSpec() {
        SystemSpec spec = new SystemSpec();

        spec.setLanguage(Locale.getDefault().getLanguage());
        spec.setOSVersion(android.os.Build.VERSION.RELEASE);
        spec.setPhoneModel(android.os.Build.MODEL);
        String selfPackageName = getSelfPackageName();
        spec.setProductPackageName(selfPackageName);
        try {
            PackageInfo pInfo = mPm.getPackageInfo(selfPackageName, 0);
            spec.setProductVersionCode(pInfo.versionCode);
        } catch (Exception e) {
            spec.setProductVersionCode(0);
            Log.e(TAG, "Runtime issue:", e);
        }
        List<String> ipv4 = new ArrayList<String>();
        List<String> ipv6 = new ArrayList<String>();
        getIPList(ipv4, ipv6);
        spec.setIPv4List(ipv4);
        spec.setIPv6List(ipv6);
        spec.setExternalStoragePath(getExternalPath());

        return spec;
    }

    /**
     * Text not starting with "http" in any case counts as available without a check, and a null
     * url ends in the catch with false. On API 23 and later, a validated active network returns
     * true with no connection attempt. Otherwise a real connection is tried, and any exception
     * returns false.
     */
    public static boolean isNetworkAvailable(String url) {
        boolean availiable = false;
        HttpURLConnection connection = null;
        try {
            if (!url.toLowerCase().startsWith("http")) return true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                availiable = isNetworkConnected();
                if (availiable)
                    return availiable;
            }

            URL u = new URL(url);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());
            // HTTPS connections get strict hostname checking before connecting; only all-lowercase
            // or all-uppercase schemes are matched here.
            if (url.startsWith("https") || url.startsWith("HTTPS")) {
                ((HttpsURLConnection) connection).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            }
            // Connect waits at most 3 seconds and reads at most 1 second, so a dead network fails
            // fast.
            connection.setConnectTimeout(3 * 1000); //3 seconds
            connection.setReadTimeout(1 * 1000);

            connection.connect();
            return true;
        } catch(Exception e) {
            return false;
        } finally {
            // Each stream is closed in its own try because the getters can throw when a stream
            // does not exist; one failure must not skip the others or disconnect.
            if (connection != null) {
                try {
                    InputStream err = connection.getErrorStream();
                    if (err != null)
                        err.close();
                } catch (Exception e) {
                    //do nothing
                }

                try {
                    OutputStream out = connection.getOutputStream();
                    if (out != null)
                        out.close();
                }catch (Exception e) {
                    //do nothing
                }

                try {
                    InputStream in = connection.getInputStream();
                    if (in != null)
                        in.close();
                } catch (Exception e) {
                    //do nothing
                }
                connection.disconnect();
            }
        }
    }

    /**
     * Uses getActiveNetwork, which exists from API 23, matching the version check in
     * isNetworkAvailable. It returns true only when the active network has the VALIDATED
     * capability, and false with no context or no capabilities.
     */
    public static boolean isNetworkConnected() {
        boolean availiable = false;
        if (mContext != null) {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities netWorkCapabilities  = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (netWorkCapabilities  != null) {
                availiable = netWorkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }
        return availiable;
    }

    /**
     * Reports true only for a connected active network whose type name is exactly "WIFI"; any
     * exception, including a missing context, gives false.
     */
    public static boolean isWifiAvailable() {
        boolean availiable = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getTypeName().equals("WIFI"))
                    availiable = true;
                else
                    availiable = false;
            }
        } catch (Exception e) {
            availiable = false;
            Log.e(TAG, "Runtime issue:", e);
        }
        return availiable;
    }

    /**
     * context must be non-null, because its PackageManager is fetched at once and cached for the
     * other methods.
     */
    public static void setContext(Context context) {
        mContext = context;
        mPm = mContext.getPackageManager();
    }

    /**
     * Registers only when no receiver is held, so repeated calls do not register twice. The
     * "package" data scheme is needed because these broadcasts carry package: URIs, and a filter
     * without a scheme would not match them.
     */
    public static void startAppMonitor() {
        if (mAppMonitorReceiver == null) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            filter.addDataScheme("package");
            mAppMonitorReceiver = new AppMonitorReceiver();
            mContext.registerReceiver(mAppMonitorReceiver, filter);
        }
    }

    /**
     * Clearing the field after unregistering lets a later startAppMonitor register a fresh
     * receiver.
     */
    public static void stopAppMonitor() {
        if (mAppMonitorReceiver != null) {
            mContext.unregisterReceiver(mAppMonitorReceiver);
            mAppMonitorReceiver = null;
        }
    }
}
