package com.pelsavio.tmmssuite.wtp.accessibility;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.core2.TmmsLogger2;
import app.parentalcontrol.ParentalControlPrefs;
import app.report2.UrlFeedbackEvent;
import locator.ServiceLocator;
import protection.UrlReporter;
import rule.BlockRule;

/**
 * "Safe IM": web threat protection inside the in-app browsers of messaging and social apps
 * (IMBlockAccessibility). Holds the switches it obeys (the feature, per app, and the domains the
 * user chose to open anyway) and rates and blocks the pages it reads.
 */
public final class SafeImRegistry {
    private static final SafeImRegistry INSTANCE = new SafeImRegistry();
    /** Domains the user chose to open although they were rated dangerous (this process only). */
    private static final Set<String> ignoredDomains = Collections.synchronizedSet(new HashSet<String>());

    private volatile BlockRule lastRule;
    private volatile String lastUrl;

    private SafeImRegistry() {
    }

    public static SafeImRegistry getInstance() {
        return INSTANCE;
    }

    /** The checker of the registry (the registry itself). */
    public SafeImRegistry getChecker() {
        return this;
    }

    /** The feature is on while web threat protection (WRS) or parental control is on. */
    public boolean isEnabled() {
        return ParentalControlPrefs.isWrsEnabled() || ParentalControlPrefs.isPcEnabled();
    }

    /** Whether the protection service is ready (set at the end of ProtectionManagerImpl.init). */
    public static boolean isAvailable() {
        try {
            return ServiceLocator.get().isAvailable();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The per-app switch of the Web Guard app list (the package's key, on unless turned off). */
    public static boolean isEnabledFor(String packageName) {
        return !TextUtils.isEmpty(packageName) && ParentalControlPrefs.isFlagOn(packageName);
    }

    public static boolean isIgnoredByUser(String domain) {
        return !TextUtils.isEmpty(domain) && ignoredDomains.contains(domain.toLowerCase());
    }

    /** Records that the user chose to open [domain] anyway. */
    public static void ignore(String domain) {
        if (!TextUtils.isEmpty(domain)) {
            ignoredDomains.add(domain.toLowerCase());
        }
    }

    /** Notes a URL read from [packageName]'s in-app browser (logged for diagnosis). */
    public void recordCheckedUrl(String packageName, String url) {
        TmmsLogger2.debugTagged("SafeIm", "checked " + packageName + ": " + url);
    }

    /** Rates [url] (rating server included) and says whether it must be blocked. */
    public boolean shouldBlock(String packageName, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        BlockRule rule = UrlReporter.INSTANCE.checkUrl(url, 10000, true, -1, true, null, packageName, false);
        rule.accessibilityMode = "Accessibility";
        lastRule = rule;
        lastUrl = url;
        return rule.blockedType >= 0;
    }

    /**
     * Shows the block warning for [url] (posted to WtpEventObserver, which opens the warning screen
     * of the IM app and counts the block). [displayUrl] is the address as shown; [kind] the source
     * of the block (10: in-app browser).
     */
    public void showBlockPopup(String packageName, String url, String displayUrl, int kind) {
        BlockRule rule = (lastRule != null && url != null && url.equals(lastUrl)) ? lastRule : null;
        if (rule == null) {
            rule = UrlReporter.INSTANCE.checkUrl(url, 10000, true, -1, true, null, packageName, false);
        }
        if (rule.blockedType < 0) {
            return;
        }
        TmmsLogger2.infoTagged("SafeIm", "block " + packageName + ": " + displayUrl + " (" + kind + ")");
        tk.SharedEventBus.getDefault().post(new UrlFeedbackEvent(rule, packageName, url, true));
    }
}
