/*
 * Routes a lock-state change to one lock-screen object, chosen by kind, and target must be of the
 * class that kind's branch casts to. Kinds 0 and 1 call onUnlock on a LockScreenCallbacks target
 * when z is true and the name is a "_" key of a self-locked package. Kind 2 finishes a hidden
 * activity on any change. Kinds 3, 4 and the rest close a blank activity, the lock screen activity
 * or the fingerprint view, but only when z is true.
 */
package app.applock3;

import android.view.KeyEvent;

import app.applock.lockscreen.ToggleState;
import app.applock2.LockStateListener;
import app.applock4.LockScreenCallbacks;
import app.core.CoroutineJobs;
import app.core.EventBus;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.applock.screen.AppLockHiddenActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockBlankActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenFingerprintView;

import text.StringUtils2;

public final class ScreenEventHandler implements LockStateListener {
    public final int kind;
    public final KeyEvent.Callback target;

    @Override
    public final void onLockStateChanged(boolean z, boolean z2, String str, String str2) {
        switch (this.kind) {
            case 0:
                RuntimeHelpers.j(str, "pkgName");
                RuntimeHelpers.j(str2, "className");
                // Example: "_com.a.b" is stripped to "com.a.b" before the lookup in
                // SelfLockManager.lockedPackages; names without the "_" prefix never reach
                // substring.
                if (StringUtils2.startsWith(str, "_", false) && SelfLockManager.lockedPackages.contains(str.substring(1)) && z) {
                    KeyEvent.Callback callback = this.target;
                    // A target that is not a LockScreenCallbacks is ignored without error.
                    if (callback instanceof LockScreenCallbacks) {
                        ((LockScreenCallbacks) callback).onUnlock();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                RuntimeHelpers.j(str, "pkgName");
                RuntimeHelpers.j(str2, "className");
                // Same test and action as kind 0.
                if (StringUtils2.startsWith(str, "_", false) && SelfLockManager.lockedPackages.contains(str.substring(1)) && z) {
                    KeyEvent.Callback callback2 = this.target;
                    if (callback2 instanceof LockScreenCallbacks) {
                        ((LockScreenCallbacks) callback2).onUnlock();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                RuntimeHelpers.j(str, "pkgName");
                RuntimeHelpers.j(str2, "className");
                // This kind ignores z and both strings; the cast throws ClassCastException if
                // target is not an AppLockHiddenActivity.
                AppLockHiddenActivity appLockHiddenActivity = (AppLockHiddenActivity) this.target;
                appLockHiddenActivity.notifyOnDestroy = false;
                appLockHiddenActivity.finish();
                // Zero enter and exit animations close the activity without a visible transition.
                appLockHiddenActivity.overridePendingTransition(0, 0);
                return;
            case 3:
                RuntimeHelpers.j(str, "pkgName");
                RuntimeHelpers.j(str2, "className");
                if (z) {
                    ((AppLockBlankActivity) this.target).finish();
                    return;
                }
                return;
            case 4:
                RuntimeHelpers.j(str, "pkgName");
                RuntimeHelpers.j(str2, "className");
                if (z) {
                    AppLockScreenActivity appLockScreenActivity = (AppLockScreenActivity) this.target;
                    // The screen acts only when RuntimeHelpers.b accepts str against the package
                    // in its extra_pkg_name intent extra.
                    if (RuntimeHelpers.b(str, appLockScreenActivity.getIntent().getStringExtra("extra_pkg_name"))) {
                        // z is always true here, so the result is 201 and the 204 arm is never
                        // chosen.
                        appLockScreenActivity.setResult(z ? 201 : 204);
                        EventBus.postOnIo(CoroutineJobs.getEventBus(), new ToggleState(z));
                        appLockScreenActivity.finish();
                        return;
                    }
                    return;
                }
                return;
            default:
                RuntimeHelpers.j(str, "pkgName");
                RuntimeHelpers.j(str2, "className");
                if (z) {
                    ((AppLockScreenFingerprintView) this.target).dismiss();
                    return;
                }
                return;
        }
    }

    /**
     * kind picks the branch in onLockStateChanged, and callback becomes target, so it must match
     * that branch's cast.
     */
    public ScreenEventHandler(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }
}
