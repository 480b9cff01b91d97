/*
 * Static helpers for the LDP lookup: URL normalization and classification, foreground-app
 * detection, licence and readiness checks, and a one-time billing dialog. The readiness checks
 * share two lazily cached statics, the application context and the NetworkJobManager, which
 * getAppContext and getJobManager fill on first use so callers never pass a context. URLs go
 * through normalizeUrl, which makes sure a scheme is present, and then toAsciiUrl, which converts
 * only the host to ASCII; toLdpUrl chains the two. isTrustedUrl, getUrlScheme and
 * hasSupportedScheme each classify a raw string on their own.
 */
package app.setup;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageStats;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import dialog.AlertDialogBuilder;
import app.icon.UsageStatsHelper;
import app.listeners.DialogDismissListener;
import app.migration.AppDatabaseMigrations;
import app.shield.NetworkUtils;
import text.StringUtils2;
import billing.LicenseUtils;
import com.tencent.mmkv.MMKV;
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener;
import com.pelsavio.tmmssuite.consumer.main.ui.PremiumFeaturesPurchaseActivity;
import com.pelsavio.tmmssuite.featurelocker.receiver.TMMSDeviceAdminReceiver;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.net.IDN;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public abstract class LdpUtils {

    /**
     * Cache for getAppContext; it stays null until a call finds AppGlobals.appContext set, so
     * early calls read AppGlobals again each time.
     */
    public static Context appContext;
    /**
     * Cache for getJobManager, filled once from the cached context.
     */
    public static NetworkJobManager jobManager;

    public static final AppDatabaseMigrations SLOT_1 = new AppDatabaseMigrations(1, 2, 0);
    public static final AppDatabaseMigrations SLOT_2 = new AppDatabaseMigrations(3, 4, 1);
    public static final AppDatabaseMigrations SLOT_3 = new AppDatabaseMigrations(4, 5, 2);
    public static final AppDatabaseMigrations SLOT_4 = new AppDatabaseMigrations(6, 7, 3);
    public static final AppDatabaseMigrations SLOT_5 = new AppDatabaseMigrations(7, 8, 4);
    public static final AppDatabaseMigrations SLOT_6 = new AppDatabaseMigrations(8, 9, 5);
    public static final AppDatabaseMigrations SLOT_7 = new AppDatabaseMigrations(11, 12, 6);

    /**
     * Set once the billing dialog has been shown; nothing in this class clears it, so the dialog
     * appears at most once while the class stays loaded.
     */
    public static boolean billingDialogShown = false;

    public static boolean simWatchChecked = false;
    public static boolean ldpReady = false;

    public static boolean isSimWatchEnabled() {
        Context context = AppGlobals.appContext;
        boolean needGcmRegister = NetworkJobManager.getInstance(context).isNeedToRegisterC2DM();
        // SIM watch is reported off whenever both C2DM and GCM registration are still pending; if
        // either is done, the stored flag decides.
        if (needGcmRegister && NetworkJobManager.getInstance(context).isNeedToRegisterGCM()) {
            return false;
        }
        MMKV mmkv = NetworkUtils.mmkv;
        // A missing MMKV store counts as disabled instead of throwing.
        return mmkv != null && mmkv.getBoolean("SIMWATCH", false);
    }

    /**
     * Lazy-init global app context singleton
     *
     */
    public static Context getAppContext() {
        if (appContext == null) {
            appContext = AppGlobals.appContext;
        }
        return appContext;
    }

    public static String getForegroundPackage(Context context) {
        String appName = null;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On API 21 and lower the foreground process comes from the running-process list; later
        // releases read usage stats, which need the usage-access app op.
        if (Build.VERSION.SDK_INT <= 21) {
            List<ActivityManager.RunningAppProcessInfo> processInfos;
            try {
                processInfos = ((ActivityManager) activityManager).getRunningAppProcesses();
                if (processInfos == null) {
                    return null;
                }
            } catch (Exception e) {
                // A failing call gives null, the same as a null list.
                return appName;
            }

            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND; the first foreground entry
                // wins.
                if (info != null && info.importance == 100) {
                    return info.processName;
                }
            }
        } else {
            try {
                // This branch uses the context argument for the package, app ops and usage stats.
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // The op is checked for this app's own uid and package, i.e. whether this app has
                // been granted usage access.
                int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", ai.uid, ai.packageName);
                // 0 is AppOpsManager.MODE_ALLOWED; any other mode only logs, and the method
                // returns null.
                if (mode != 0) {
                    TmmsLogger2.debugTagged("LdpUtils", "need USAGE_ACCESS");
                } else {
                    List<UsageStats> usageStatsList = UsageStatsHelper.getUsageStats(context);
                    if (usageStatsList != null) {
                        // Keyed by last-used time, so lastKey gives the most recently used
                        // package; entries with equal times keep the one seen later. Example: A at
                        // 100 and B at 250 give B.
                        TreeMap<Long, UsageStats> usageStatsSortedMap = new TreeMap<>();
                        for (UsageStats u : usageStatsList) {
                            usageStatsSortedMap.put(u.getLastTimeUsed(), u);
                        }
                        if (!usageStatsSortedMap.isEmpty()) {
                            appName = usageStatsSortedMap.get(usageStatsSortedMap.lastKey()).getPackageName();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as the own package not being found, falls through and returns
                // appName as it stood, normally null.
                e.printStackTrace();
            }
        }

        return appName;
    }

    public static boolean isLdpPremiumActive() {
        // Short-circuits in order, so the job manager is fetched only after the permission check
        // passes.
        return hasPermission() && getJobManager().isHaveLDPPremiumService()
                && getJobManager().isLogin()
                && !LicenseUtils.isLicenseExpired(getAppContext());
    }

    public static boolean isDeviceAdminActive() {
        Context ctx = getAppContext();
        ComponentName adminComponent = new ComponentName(ctx, TMMSDeviceAdminReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) ctx.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // True only while this app's device-admin receiver is enabled.
        return dpm.isAdminActive(adminComponent);
    }

    public static NetworkJobManager getJobManager() {
        if (jobManager == null) {
            jobManager = NetworkJobManager.getInstance(getAppContext());
        }
        return jobManager;
    }

    public static boolean hasPermission() {
        return com.google.gson.internal.bind.RuntimeHelpers.B(getAppContext(), 3);
    }

    /**
     * Unlike isLdpPremiumActive this does not need the LDP premium service, but it does need GCM
     * registration done and a network connection; the first failing check returns false.
     */
    public static boolean isLdpReady() {
        NetworkJobManager j = getJobManager();
        if (j == null) return false;
        if (!hasPermission()) return false;
        if (!j.isLogin()) return false;
        if (LicenseUtils.isLicenseExpired(getAppContext())) return false;
        if (j.isNeedToRegisterGCM()) return false;
        if (!NetworkUtils.isConnected()) return false;
        return true;
    }

    public static final String getUrlScheme(String url) {
        if (url == null || url.length() == 0 || StringUtils2.isBlank(url)) return "default";
        String trimUrl = StringUtils2.trim(url).toString();
        trimUrl = trimUrl.toLowerCase(Locale.ENGLISH);
        if (StringUtils2.startsWith(trimUrl, "http://", false)) {
            return "http";
        } else if (StringUtils2.startsWith(trimUrl, "https://", false)) {
            return "https";
        }
        else {
            return "default";
        }
    }

    public static final boolean hasSupportedScheme(String url) {
        if (url == null || StringUtils2.isBlank(url)) return false;
        url = url.toLowerCase(Locale.ENGLISH);
        String trimUrl = StringUtils2.trim(url).toString();
        // A string with no "://" at all, such as "a.example/path", passes as scheme-less; with a
        // scheme, only http and https pass. The contains test runs on the untrimmed string, the
        // prefix tests on the trimmed one.
        return !StringUtils2.contains(url,"://", false) ||
                StringUtils2.startsWith(trimUrl, "http://", false) ||
                StringUtils2.startsWith(trimUrl, "https://", false);
    }

    public static final void showBillingUnsupportedDialog(PremiumFeaturesPurchaseActivity activity) {
        if (billingDialogShown) return;
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.in_app_billing_unsupport_title);
        builder.setMessage(R.string.in_app_billing_noservice_msg);
        builder.cancelable = true;
        builder.setPositiveButton(R.string.ok, new DismissDialogClickListener(24));
        builder.onDismissListener = new DialogDismissListener(2);
        builder.build().show();
        // The flag is set only after show returns, so if building or showing the dialog throws, a
        // later call tries again.
        billingDialogShown = true;
    }

    /**
     * Lists the non-zero bytes of the value, most significant first, separated by commas.
     */
    public static final String joinNonZeroBytes(int value) {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (int index = 0; index < 4; index++) {
            // Shifting left by index*8 moves byte number index to the top, and the unsigned shift
            // by 24 brings it down as 0 to 255. Example: 0x0A000001 gives 10, 0, 0, 1, so the
            // result is "10,1"; zero gives "".
            int part = value << index * 8 >>> 24;
            if (part != 0) {
                if (count > 0) {
                    builder.append(",");
                }
                count++;
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public static final String toAsciiUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String schemePart = "";
        String urlPart = url;
        String result = null;

        try {
            int i = (int)StringUtils2.indexOf(url, "://", 0, false, 6);
            if (i > 0) {
                schemePart = url.substring(0, i + 3);
                urlPart = url.substring(i + 3);
            }

            i = (int)StringUtils2.indexOf(urlPart, "/", 0, false, 6);
            String dest2 = "";
            if (i > 0) {
                dest2 = urlPart.substring(i);
                urlPart = urlPart.substring(0, i);
            }

            // IDN.toASCII throws IllegalArgumentException for a host it cannot convert; the catch
            // then leaves result null, so callers get null rather than the raw URL.
            result = schemePart + IDN.toASCII(urlPart) + dest2;
        } catch (Exception e) {
            e.printStackTrace();
            TmmsLogger2.warnMessage("Failed to convert IDN: " + url);
        }
        return result;
    }

    /**
     * The form of a URL the LDP (web reputation) lookup is keyed on: normalized to carry a
     * scheme (http:// when none), with an internationalized host converted to ASCII (punycode).
     * Null when the URL is empty or its host can't be converted.
     */
    public static final String toLdpUrl(String url) {
        return toAsciiUrl(normalizeUrl(url));
    }

    public static final String normalizeUrl(String url) {
        String normalizeUrl = url != null ? StringUtils2.trim(url).toString() : null;
        // Null input returns null; empty or blank input returns its trimmed form with no scheme
        // added.
        if (url == null || url.length() == 0 || StringUtils2.isBlank(url)) return normalizeUrl;
        String lowerUrl = normalizeUrl.toLowerCase(Locale.ENGLISH);
        // The scheme is looked up in the lowercased copy, while the rest of the URL keeps its
        // case.
        int schemeIdx = (int)StringUtils2.indexOf(lowerUrl, "://", 0, false, 6);
        String scheme;
        if (schemeIdx > 0 && schemeIdx <= 5) {
            scheme = lowerUrl.substring(0, schemeIdx);
            normalizeUrl = normalizeUrl.substring(schemeIdx);
        } else {
            scheme = "http://";
        }

        normalizeUrl = scheme.concat(normalizeUrl);
        return normalizeUrl;
    }

    public static final boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        // Trim whitespace and control characters from both ends
        char space = 32;
        boolean startFound = false;
        int startIdx = 0;
        int endIdx = url.length() - 1;
        while (startIdx <= endIdx) {
            // Scans from the front until it finds a character above space, then scans from the
            // back; any character at or below U+0020 counts as trimmable, like String.trim.
            boolean c = com.google.gson.internal.bind.RuntimeHelpers.compare(url.charAt(startFound ? endIdx : startIdx), space) <= 0;
            if (!startFound) {
                if (!c) {
                    startFound = true;
                } else {
                    ++startIdx;
                }
            } else {
                if (!c) break;
                --endIdx;
            }
        }

        // For an all-whitespace string startIdx passes endIdx and the result is empty, which then
        // fails the host check.
        url = url.subSequence(startIdx, endIdx + 1).toString();
        // The demo path is rejected before any host check, so it stays untrusted even on an
        // accepted host.
        if (StringUtils2.contains(url, "vendor.example/app-c/FeatureDemo", false)) return false;
        // A local file URL is accepted without a host check.
        if (StringUtils2.startsWith(url, "file://", false)) return true;
        String host = getUrlHost(url);
        if (host == null) return false;
        // Because of the leading dot, the bare host vendor.example and a host such as
        // xvendor.example do not match, while addme.example matches both bare and as a parent
        // domain.
        return host.endsWith(".vendor.example") ||
                host.equals("addme.example") ||
                host.endsWith(".addme.example");
    }

    private static String getUrlHost(String url) {
        try {
            String full = StringUtils2.contains(url, "://", false) ? url : "http://" + url;
            String host = Uri.parse(full).getHost();
            // Lowercased so the suffix checks in isTrustedUrl match regardless of case.
            return host != null ? host.toLowerCase(Locale.ENGLISH) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks if a given package name belongs to a known web browser
     *
     * @param pkgName The package name to check
     *
     */
    public static final boolean isBrowserPackage(String pkgName) {
        // Any package containing ".chrome" counts; com.android.browser counts only on API 23 (M)
        // and later.
        if (StringUtils2.contains(pkgName, ".chrome", false)) return true;
        return StringUtils2.equalsIgnoreCase(pkgName, "com.android.browser", true)
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /** An int in dotted IPv4 form, most significant byte first: 0x0A000001 gives "10.0.0.1". */
    public static String ipv4ToString(int value) {
        return ((value >>> 24) & 0xff) + "." + ((value >>> 16) & 0xff) + "." + ((value >>> 8) & 0xff) + "." + (value & 0xff);
    }
}
