package com.pelsavio.tmmssuite.wtp.accessibility;

import android.text.format.DateUtils;
import android.view.accessibility.AccessibilityEvent;

import app.core2.AppGlobals;
import app.main.SupportUtils;
import app.zenderen.ZendeRen;

import com.google.gson.internal.bind.ObjectsUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks a single IM-to-browser hand-off: an event from Signal or Viber starts IM info in the
 * shared model, and a browser event that comes next can attach the browser while the model is
 * waiting for browser events.
 */
public final class SpecialIMManager {
    public static final SpecialIMManager INSTANCE = new SpecialIMManager();
    public static final long MAX_DELAY_AFTER_BROWSER_EVENTS = 5 * DateUtils.SECOND_IN_MILLIS;
    public static final long MAX_DELAY_AFTER_IM_EVENTS = 2 * DateUtils.SECOND_IN_MILLIS;
    /**
     * Resolved once when the class loads, from the app context at that moment.
     */
    public static final String DEFAULT_LAUNCHER = ZendeRen.getDefaultLauncherPackage(AppGlobals.appContext);
    public static final String PKG_NAME_SIGNAL = "org.thoughtcrime.securesms";
    public static final String PKG_NAME_SYSTEMUI = "com.android.systemui";
    public static final Set<String> SPECIAL_IM_SET;
    public static final HashSet<String> BROWSER_APP_SET;
    public static final String[] CONFIG_FOR_IM_BLOCK;
    private static AccessibilityEvent lastEvent;

    public static final String PKG_NAME_TELEGRAM = "org.telegram.messenger";
    public static final String PKG_NAME_VIBER = "com.viber.voip";
    public static final String PKG_NAME_HANGOUTS = "com.google.android.talk";
    private static final SpecialIMModel curModel;

    public static final boolean isSpecialIMWaitingForDetection() {
        return curModel.isWaitingForBrowserDetection();
    }

    public static final String getCurBrowserPkgName() {
        return curModel.getBrowserName();
    }

    public static final String getCurSpecialIMName() {
        return curModel.getImPkgName();
    }

    public static final void clearCache() {
        curModel.forceReset();
    }

    public static final void newEvent(AccessibilityEvent event) {
        // Equality with the last event that was processed filters out repeated deliveries. The
        // stored copy comes from obtain so it remains valid after the system recycles the
        // original.
        if (event == null || ObjectsUtil.areEqual(event, lastEvent)) {
            return;
        }

        CharSequence packageName = event.getPackageName();
        if (packageName == null || packageName.length() == 0) {
            return;
        }

        lastEvent = AccessibilityEvent.obtain(event);

        String pkgName = packageName.toString();
        Set<String> specialImSet = SpecialIMManager.SPECIAL_IM_SET;
        if (!specialImSet.contains(pkgName) && !BROWSER_APP_SET.contains(pkgName)) {
            // Events from any other package let the model decide whether its pending state has
            // expired.
            curModel.tryReset();
            return;
        }

        if (specialImSet.contains(pkgName)) {
            INSTANCE.processSpecialIMPkg(pkgName);
        } else if (BROWSER_APP_SET.contains(pkgName)) {
            INSTANCE.processBrowserPkg(pkgName);
        }
    }

    private final void processBrowserPkg(String pkgName) {
        SpecialIMModel model = curModel;
        // A browser event is ignored until an IM package has been recorded.
        if (model.getImPkgName().length() == 0) {
            return;
        }

        if (model.isWaitingForBrowserDetection()) {
            return;
        }

        if (model.isWaitingForBrowserEvents()) {
            model.insertBrowserInfo(pkgName);
        } else {
            model.forceReset();
        }
    }

    private final void processSpecialIMPkg(String pkgName) {
        SpecialIMModel model = curModel;
        // IM info starts again unless the same IM is already waiting for browser detection, so
        // repeated events from that IM keep the detection that is in progress.
        if (model.getImPkgName().length() == 0 ||
                !ObjectsUtil.areEqual(model.getImPkgName(), pkgName) ||
                !model.isWaitingForBrowserDetection()) {
            model.initIMInfo(pkgName);
        }
    }

    /**
     * Only adds packages; browsers are never removed from the set.
     */
    public static final void syncBrowserApps(Set<String> browserSet) {
        BROWSER_APP_SET.addAll(browserSet);
    }

    private SpecialIMManager() {
    }

    static {
        SPECIAL_IM_SET = SupportUtils.toSetOfNonNull(new String[]{PKG_NAME_SIGNAL, PKG_NAME_VIBER});
        CONFIG_FOR_IM_BLOCK = new String[]{PKG_NAME_SIGNAL, PKG_NAME_VIBER, PKG_NAME_SYSTEMUI};
        BROWSER_APP_SET = new HashSet<>();
        curModel = new SpecialIMModel();
    }
}
