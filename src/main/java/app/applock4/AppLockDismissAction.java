/*
 * Closes the lock screen activity that hosts this listener when a package update arrives, and the
 * mode given at construction picks which kind of activity that is. Mode 0 treats the host as an
 * AppLockHiddenActivity and finishes it on any update. Any other mode treats it as an
 * AppLockScreenActivity and closes it only when the updated package matches the "extra_pkg_name"
 * extra of its launch intent. In that case it first sets result 204 and posts a ToggleState(false)
 * event.
 */
package app.applock4;

import androidx.fragment.app.FragmentActivity;

import app.applock.lockscreen.ToggleState;

import app.applock2.PackageLockListener;

import app.core.CoroutineJobs;
import app.core.EventBus;

import com.pelsavio.tmmssuite.applock.screen.AppLockHiddenActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenActivity;


public final class AppLockDismissAction implements PackageLockListener {
    public final int mode;
    public final FragmentActivity host;

    public AppLockDismissAction(FragmentActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onPackageUpdated(String pkgName) {
        int mode = this.mode;
        com.google.gson.internal.bind.ObjectsUtil.checkNotNull(pkgName, "pkgName");
        // The cast in each branch relies on mode matching the real host class; a mismatch throws
        // ClassCastException.
        switch (mode) {
            case 0:
                AppLockHiddenActivity activity = (AppLockHiddenActivity) this.host;
                // Cleared before finish() so that code run while the activity is destroyed sees it
                // as false.
                activity.notifyOnDestroy = false;
                activity.finish();
                // Both animation ids are 0, so the activity disappears with no exit transition.
                activity.overridePendingTransition(0, 0);
                return;
            default:
                AppLockScreenActivity activity2 = (AppLockScreenActivity) this.host;
                String unlockedPackage = activity2.getIntent().getStringExtra("extra_pkg_name");
                // Updates for any other package fall through, and the lock screen stays up.
                if (com.google.gson.internal.bind.ObjectsUtil.areEqual(pkgName, unlockedPackage)) {
                    activity2.setResult(204);
                    EventBus.postOnIo(CoroutineJobs.getEventBus(), new ToggleState(false));
                    activity2.finish();
                    activity2.overridePendingTransition(0, 0);
                }
                return;
        }
    }
}
