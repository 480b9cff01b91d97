/*
 * Decides whether a package name counts as allowed. It joins a fixed list of system and platform
 * packages with the running app's own package and a second name resolved from the context. Any
 * name in the vendor namespace tested in isAllowed is also allowed. The set is filled once in the
 * constructor and only read after that, so isAllowed does a hash lookup first and the prefix tests
 * only after it.
 */
package app.protection.whitelist;

import android.content.Context;
import android.text.TextUtils;

import app.core2.AppUtils2;

import java.util.HashSet;

public final class PackageWhitelist {
    /**
     * Repeated entries, such as the telephony provider listed twice, collapse when copied into the
     * HashSet, so order and repeats here have no effect.
     */
    public static final String[] WHITELIST_PACKAGES =
            {
                    "android",
                    "com.android.phone",
                    "com.android.mms",
                    "com.android.wallpaper",
                    "com.sec.android.app.twlauncher",
                    "com.htc.launcher",
                    "com.android.launcher",
                    "com.htc.android.wallpaper",
                    "com.android.providers.telephony",
                    "com.spritemobile.backup.semc2",
                    "com.android.systemui",
                    "com.android.omshome",
                    "oms.mms",
                    "com.google.android.gms.drive",  // google drive
                    "com.google.android.gms",
                    "com.sec.android.app.controlpanel",
                    "com.sec.android.app.GlanceView",
                    "com.sec.android.widgetapp.activeapplicationwidget",
                    "com.google.android.gsf", // google services framework
                    "com.android.providers.media",
                    "com.android.providers.telephony",  // sms and mms
                    "com.google.android.apps.messaging",  // sms and mms
                    "com.google.android.ext.services",
                    "com.google.android.ext.shared",
                    "com.android.providers.calendar",
                    "com.android.providers.contacts",  // contacts
                    "com.android.providers.downloads",  // download
                    "com.android.providers.downloads.ui",  // download ui
                    "com.android.providers.blockednumber",  // block number
                    "com.android.printspooler",
                    "com.android.gallery3d",  // gallery
                    "com.android.mtp",  // mtp
                    "com.android.contacts",  // contacts
                    "com.android.calendar",  // calendar
                    "com.huawei.hwid",
                    "com.huawei.wallet",
                    "com.huawei.camera",//huawei camera
                    "com.huawei.himovie",//huawei video
                    "com.huawei.android.hwpay",
                    "com.huawei.appmarket",
                    "com.huawei.android.hsf",
                    "com.huawei.skytone",
                    "com.huawei.hiskytone"
            };
    /**
     * The HashSet also drops a duplicate when resolvePackageName returns the app's own package
     * name.
     */
    public final HashSet<String> allowedPackages = new HashSet<>();

    public PackageWhitelist(Context context) {
        allowedPackages.add(context.getPackageName());
        allowedPackages.add(AppUtils2.resolvePackageName(context));
        for (String packageName : WHITELIST_PACKAGES) {
            allowedPackages.add(packageName);
        }
    }

    /**
     * Empty or null names are never allowed; the prefix check matches whole name segments, so
     * "com.pelsavioX" is rejected.
     */
    public final boolean isAllowed(String packageName) {
        // TextUtils.isEmpty covers both null and "", so contains, equals and startsWith below
        // never get a null name.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // the test package is excluded even though it matches the prefix below
        if(packageName.contains("com.pelsavio.mars.test"))
        {
            return false;
        }

        // An exact set match comes first; otherwise the name must equal the namespace root or
        // start with it plus a dot, so "com.pelsavio.tools" passes while "org.pelsavio.tools"
        // fails.
        return (allowedPackages.contains(packageName)) || packageName.equals("com.pelsavio") || packageName.startsWith("com.pelsavio.");
    }
}
