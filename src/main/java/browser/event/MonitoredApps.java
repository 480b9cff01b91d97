/*
 * Keeps the static lists of package names the monitoring code watches, and the map from each
 * package to the alert class that handles it. registerAlertApps fills classByPackage and rebuilds
 * monitoredPackages and imPackages from it, adding the default SMS app, an optional messaging app
 * and the special IM set. getMonitoredPackages then starts from monitoredPackages and adds
 * installed browsers and one SMS package, caching that choice in cachedSmsPackage across calls.
 * isMailPackage checks membership in the fixed mail list.
 */
package browser.event;

import android.content.Context;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4FaceBook;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4FaceBookLite;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4Gmail;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4GoogleSearch;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4Hangouts;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4Instagram;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4Line;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4Messenger;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4MyMail;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4RuMail;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4SMS;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4Snapchat;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4Telegram;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4Twitter;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4WhatsApp;
import com.pelsavio.tmmssuite.wtp.accessibility.SpecialIMManager;

import static com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility.PKG_NAME_FACEBOOK;
import static com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility.PKG_NAME_FACEBOOK_LITE;
import static com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility.PKG_NAME_FBMESSENGER;
import static com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility.PKG_NAME_GMAIL;
import static com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility.PKG_NAME_GOOGLE_SEARCH;
import static com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility.PKG_NAME_HANGOUTS;
import static com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility.PKG_NAME_INSTAGRAM;
import static com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility.PKG_NAME_LINE;
import static com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility.PKG_NAME_MYMAIL;
import static com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility.PKG_NAME_RUMAIL;
import static com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility.PKG_NAME_SNAPCHAT;
import static com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility.PKG_NAME_TELEGRAM;
import static com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility.PKG_NAME_TWITTER;
import static com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility.PKG_NAME_WHATSAPP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import app.icon.AppUtils;

import app.core2.AppUtils2;
import app.core2.DeviceUtils;

public abstract class MonitoredApps {

    public static final String googleMessagesPkg = "com.google.android.apps.messaging";

    /**
     * Filled only through registerAlert and never cleared in this class. A package registered on
     * an earlier registerAlertApps call, such as an earlier default SMS app, stays mapped.
     */
    public static final HashMap<String, Class<?>> classByPackage = new HashMap<>();

    /**
     * A default SMS package equal to one of these three, or to PKG_NAME_FBMESSENGER, is not
     * registered as an SMS alert target.
     */
    public static final String kddiMailPkg = "com.kddi.android.cmail";
    public static final String softbankMessagePkg = "jp.softbank.mb.plusmessage";
    public static final String docomoMessagePkg = "com.nttdocomo.android.msg";

    /**
     * registerAlertApps seeds its IM set from this array before replacing it, so entries only
     * accumulate across calls.
     */
    public static String[] imPackages = new String[]{
            PKG_NAME_WHATSAPP, PKG_NAME_LINE
    };

    /**
     * As initialized it holds one entry. registerAlertApps replaces it with every registered
     * package, so getMonitoredPackages returns the fuller list only after that has run. The
     * replacement comes from a HashSet, so its order is unspecified.
     */
    public static String[] monitoredPackages = new String[]{
            PKG_NAME_WHATSAPP
    };

    public static final String[] browserPackages = new String[]{
            "com.android.chrome",
            "com.chrome.beta",
            "com.sec.android.app.sbrowser"
    };

    /**
     * The first SMS package picked by getMonitoredPackages; once set it is reused on later calls
     * and not queried again.
     */
    public static String cachedSmsPackage = null;

    /**
     * Builds a fresh ArrayList copy on each call, so changing the result leaves monitoredPackages
     * untouched.
     */
    public static ArrayList getMonitoredPackages(Context context) {
        ArrayList packages = new ArrayList<String>(Arrays.asList(monitoredPackages));
        for (String pkg : browserPackages) {
            if (AppUtils.isAppInstalled(context, pkg)) {
                packages.add(pkg);
            }
        }

        // On devices matching either maker check, no SMS package is added at all, cached or not.
        if (!DeviceUtils.isDeviceMatch("HUAWEI", null)
                && !DeviceUtils.isDeviceMatch("Lenovo", null)) {
            if (TextUtils.isEmpty(cachedSmsPackage)) {
                // Takes the first SMS package not already in the list. If all of them are present
                // or the list is empty, the cache stays empty and the query runs again on the next
                // call.
                ArrayList<String> smsList = AppUtils2.getSmsAppPackages(true);
                if (smsList.size() > 0) {
                    for (String sms : smsList) {
                        if (!packages.contains(sms)) {
                            cachedSmsPackage = sms;
                            break;
                        }
                    }
                }
            }
            // A cached package can already be in the list, for example after registerAlertApps
            // added it to monitoredPackages; the contains check keeps it from appearing twice.
            if (!TextUtils.isEmpty(cachedSmsPackage) && !packages.contains(cachedSmsPackage)) {
                packages.add(cachedSmsPackage);
            }
        }

        // Remove Chrome on Lollipop
        if (!packages.isEmpty() &&
                (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                        || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)) {
            // Breaking right after remove ends the for-each before its iterator advances again,
            // which would otherwise throw ConcurrentModificationException.
            for (Object pkg : packages) {
                if ("com.android.chrome".equals(pkg)) {
                    packages.remove(pkg);
                    break;
                }
            }
        }
        return packages;
    }

    public static final String[] mailPackages = new String[]{
        PKG_NAME_GMAIL, PKG_NAME_MYMAIL, PKG_NAME_RUMAIL
    };

    /**
     * Registers a fixed alert class for each known package, then builds both package arrays from
     * hash sets so duplicates collapse. packageSet collects every key in classByPackage plus
     * SPECIAL_IM_SET. imPackageSet starts from the current imPackages and gains only the SMS-type
     * packages.
     */
    public static void registerAlertApps(Context context) {
        String[] packages;
        String[] imPackagesStrings;
        HashSet<String> packageSet = new HashSet<String>();
        HashSet<String> imPackageSet = new HashSet<String>();

        registerAlert(RealtimeAlert4Line.class, PKG_NAME_LINE);

        registerAlert(RealtimeAlert4WhatsApp.class, PKG_NAME_WHATSAPP);

        registerAlert(RealtimeAlert4Messenger.class, PKG_NAME_FBMESSENGER);

        registerAlert(RealtimeAlert4Instagram.class, PKG_NAME_INSTAGRAM);
        registerAlert(RealtimeAlert4Twitter.class, PKG_NAME_TWITTER);

        registerAlert(RealtimeAlert4Gmail.class, PKG_NAME_GMAIL);
        registerAlert(RealtimeAlert4MyMail.class, PKG_NAME_MYMAIL);
        registerAlert(RealtimeAlert4RuMail.class, PKG_NAME_RUMAIL);

        registerAlert(RealtimeAlert4FaceBook.class, PKG_NAME_FACEBOOK);
        registerAlert(RealtimeAlert4FaceBookLite.class, PKG_NAME_FACEBOOK_LITE);
        registerAlert(RealtimeAlert4Snapchat.class, PKG_NAME_SNAPCHAT);
        registerAlert(RealtimeAlert4GoogleSearch.class, PKG_NAME_GOOGLE_SEARCH);
        registerAlert(RealtimeAlert4Telegram.class, PKG_NAME_TELEGRAM);
        registerAlert(RealtimeAlert4Hangouts.class, PKG_NAME_HANGOUTS);

        packageSet.addAll(classByPackage.keySet());
        imPackageSet.addAll(Arrays.asList(imPackages));

        // The default SMS app may be null or empty, which TextUtils.isEmpty covers. When it passes
        // the exclusions it is handled by the generic SMS alert class.
        String sms = Telephony.Sms.getDefaultSmsPackage(context);
        if (!TextUtils.isEmpty(sms)
                && !TextUtils.equals(sms, PKG_NAME_FBMESSENGER)
                && !TextUtils.equals(sms, kddiMailPkg)
                && !TextUtils.equals(sms, docomoMessagePkg)
                && !TextUtils.equals(sms, softbankMessagePkg)) {
            packageSet.add(sms);
            imPackageSet.add(sms);
            registerAlert(RealtimeAlert4SMS.class, sms);
        }

        if (AppUtils.isAppInstalled(context, googleMessagesPkg)) {
            // Google Messages is only registered when it reports a real app label
            boolean exclude = true;
            // Any failure while reading the label leaves exclude true, so the package is skipped.
            try {
                String label = context.getPackageManager().getPackageInfo(
                        googleMessagesPkg, 0).applicationInfo.loadLabel((context.getPackageManager())).toString();
                exclude = TextUtils.isEmpty(label) || TextUtils.equals(label, googleMessagesPkg);
            } catch (Exception e) {
            }
            if (!exclude) {
                // If it is already the default SMS app, it was registered above and is not added
                // again.
                if (!TextUtils.equals(sms, googleMessagesPkg)) {
                    packageSet.add(googleMessagesPkg);
                    imPackageSet.add(googleMessagesPkg);
                    registerAlert(RealtimeAlert4SMS.class, googleMessagesPkg);
                }
            }
        }

        packageSet.addAll(SpecialIMManager.SPECIAL_IM_SET);

        // Each assignment swaps in a new array rather than editing the old one, so a caller
        // holding the previous array keeps seeing its old contents.
        packages = new String[packageSet.size()];
        packageSet.toArray(packages);
        MonitoredApps.monitoredPackages = packages;

        imPackagesStrings = new String[imPackageSet.size()];
        imPackageSet.toArray(imPackagesStrings);
        MonitoredApps.imPackages = imPackagesStrings;
    }

    public static void registerAlert(Class alertClass, String packageName) {
        classByPackage.put(packageName, alertClass);
    }

    /**
     * packageName must not be null, since isEmpty is called on it. An empty name returns false
     * without scanning, and matching is exact and case-sensitive.
     */
    public static boolean isMailPackage(String packageName) {
        if (!packageName.isEmpty()) {
            for (String mailPackage : mailPackages) {
                if (mailPackage.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


}
