/*
 * Runs one step of handling an accessibility app-switch event, chosen by mode. Mode 0 asks
 * ZendeRen.isInputMethodPackage about the event's package and class with the current exclusions
 * and, when that returns false or throws, posts a mode-1 copy to the main looper. Any other mode
 * resolves the package against AppLockManager.stateMap and dismisses overlays for untracked apps.
 * For tracked apps not in state 2, it may stop the monitor and show the lock overlay.
 */
package app.applock3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.applock2.AppLockHostCallback;
import app.applock2.AppLockPrefs;
import app.core2.AppGlobals;
import app.main.LockScreenRegistry;
import app.zenderen.ZendeRen;

import jalnobex.A11yEventInfo;
import jalnobex.FeatureFlags;

import billing.LicenseUtils;

import com.google.gson.internal.bind.RuntimeHelpers;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DelayedPackageTask implements Runnable {
    public final A11yEventInfo data;
    public final int mode;

    @Override
    public final void run() {
        int i = this.mode;
        A11yEventInfo a11yEventInfo = this.data;
        boolean z = false;
        switch (i) {
            case 0:
                RuntimeHelpers.j(a11yEventInfo, "$data");
                try {
                    Context context = AppGlobals.appContext;
                    RuntimeHelpers.g(context);
                    // An exception leaves z false, so a failed check still forwards the event as
                    // if the package had not been flagged.
                    z = ZendeRen.isInputMethodPackage(context, a11yEventInfo.packageName, a11yEventInfo.className, AppLockManager.INSTANCE.getExclusions());
                } catch (Exception unused) {
                }
                if (!z) {
                    // The forwarded copy runs on the main thread.
                    new Handler(Looper.getMainLooper()).post(new DelayedPackageTask(a11yEventInfo, 1));
                    return;
                }
                return;
            default:
                RuntimeHelpers.j(a11yEventInfo, "$data");
                String a11yAppName = a11yEventInfo.packageName;
                String className = a11yEventInfo.className;
                String a11yClassName = "AppLock-onLegitimatePackageChange-" + a11yAppName + "-" + className;
                RuntimeHelpers.j(a11yClassName, "message");
                // z is reused here: it is true only for a null or empty package name, and that
                // also blocks the lock-state branch further down.
                if (a11yAppName == null || a11yAppName.length() == 0) {
                    z = true;
                }
                // setSelfLockDisabled(false) runs unless the name is empty or RuntimeHelpers.b
                // returns true against "dismissed", against the own package (compared only while a
                // host callback is set) or against "none".
                if (!z && !RuntimeHelpers.b(a11yAppName, "dismissed") && !RuntimeHelpers.b(a11yAppName, AppLockManager.listener != null ? "com.example.guardapp" : null) && !RuntimeHelpers.b(a11yAppName, "none")) {
                    AppLockPrefs.setSelfLockDisabled(false);
                }
                // A PayActivity event is looked up under the wallet package, but only when
                // stateMap already holds that package; otherwise pkgCompat stays null.
                String pkgCompat = RuntimeHelpers.b(className, "com.google.android.gms.pay.main.PayActivity") && AppLockManager.stateMap.containsKey("com.google.android.apps.walletnfcrel") ? "com.google.android.apps.walletnfcrel" : null;
                // Neither the event's package nor the wallet substitute is tracked, so no lock
                // applies and the method returns after the overlay check.
                if (!AppLockManager.stateMap.containsKey(a11yAppName) && pkgCompat == null) {
                    if (!RuntimeHelpers.b(a11yAppName, "dismissed") && !RuntimeHelpers.b(a11yAppName, "none")) {
                        CopyOnWriteArrayList copyOnWriteArrayList = AppLockManager.listeners;
                        // Dismiss unless the package is a known app shown without accessibility info
                        if (copyOnWriteArrayList == null || copyOnWriteArrayList.isEmpty() || a11yAppName == null
                                || !copyOnWriteArrayList.contains(a11yAppName) || !RuntimeHelpers.b(className, "none-acc")) {
                            AppLockOverlay.dismissAll();
                        }
                    }
                    return;
                }
                AppLockManager appLockManager = AppLockManager.INSTANCE;
                if (AppLockManager.getAppLockState(pkgCompat == null ? a11yAppName : pkgCompat) != 2 && !z) {
                    AppLockHostCallback appLockHostCallback = AppLockManager.listener;
                    // Unless a host callback is set and LicenseUtils.isActive returns true for its
                    // context, the monitor listener is unregistered and enabled is cleared; the
                    // enabled test makes this run once until enabled is set again.
                    if (!(appLockHostCallback != null && LicenseUtils.isActive(((LockScreenRegistry) appLockHostCallback).context)) && AppLockManager.enabled) {
                        FeatureFlags.unregister("AppLockMonitorListener");
                        AppLockManager.enabled = false;
                    }
                    if (AppLockOverlay.INSTANCE.onAppLaunch(a11yEventInfo)) {
                        RuntimeHelpers.g(a11yAppName);
                        // State 1 is stored under the event's own package name, even when
                        // pkgCompat chose the wallet package for the state read.
                        appLockManager.setAppLockState(1, a11yAppName);
                    }
                }
                return;
        }
    }

    public DelayedPackageTask(A11yEventInfo a11yEventInfo, int i) {
        this.mode = i;
        this.data = a11yEventInfo;
    }

}
