/*
 * Runs a deferred action when a countdown ends. kind chooses what onFinish does and whether onTick
 * acts, and target is the object that action works on. Kinds 0 and 1 drive the integrity check
 * timeout: a kind 1 timer started by IntegrityCheckThread installs a 10 second kind 0 timer in
 * IntegrityHelper.activeTimer. When that timer finishes, it logs, tracks and broadcasts the
 * timeout and then clears the slot. Kinds 2 to 6 handle dialogs, an activity or pages that took
 * too long, kind 7 resets a guard flag, and kind 8 and any other value refresh an app lock PIN
 * lockout.
 */
package app.integrity;

import android.os.CountDownTimer;
import android.widget.FrameLayout;

import com.pelsavio.tmmssuite.consumer.main.ui.AppStoreWebView;
import com.pelsavio.tmmssuite.consumer.main.ui.LicenseExtend;
import com.pelsavio.tmmssuite.consumer.main.ui.TransferLicense;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenView;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.ApplockScreenViewOIDC;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.applock.SingletonGuard;
import app.constants2.AppEvent;
import app.core2.TmmsLogger2;
import app.coroutine.CertHolder;
import app.prefs.AppPrefs;
import app.web.WaitDialogHelper;


public final class DelayedAction extends CountDownTimer {
    @Override
    public final void onFinish() {
        switch (this.kind) {
            case 0:
                // target is the kind 1 timer that created this one, and that timer's own target is
                // the IntegrityCheckThread, which supplies the Context for tracking.
                DelayedAction delayedAction = (DelayedAction) this.target;
                TmmsLogger2.errorTagged("IntegrityHelper", "Integrity check internal timer finished");
                TmmsLogger2.errorTagged("IntegrityHelper", "integrity check timed out, keeping last result : " + IntegrityHelper.isBasicIntegrity());
                FireBaseTracker.getInstance(((IntegrityCheckThread) delayedAction.target).context).trackDeviceCheckResult(FireBaseTracker.SAFETYNET_TIMEOUT);
                tk.SharedEventBus.getDefault().post(new AppEvent("action_safetynet_finish"));
                // Clearing the shared slot keeps activeTimer pointing only at a timeout that is
                // still running.
                IntegrityHelper.activeTimer = null;
                return;
            case 1:
                // replaces any running timer with the 10 second check timeout (kind 0)
                CountDownTimer countDownTimer = IntegrityHelper.activeTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    IntegrityHelper.activeTimer = null;
                }
                // The new timer's target is this kind 1 timer, so kind 0 can reach the thread
                // through it. With a 10000 ms total and a 10000 ms interval, it finishes once
                // after 10 seconds.
                IntegrityHelper.activeTimer = new DelayedAction((DelayedAction) this, 10000L, 0, 10000L);
                IntegrityHelper.activeTimer.start();
                TmmsLogger2.errorTagged("IntegrityHelper", "Integrity check internal timer started.");
                return;
            case 2:
                CertHolder.dismissProgress();
                return;
            case 3:
                ((WaitDialogHelper) this.target).activity.finish();
                return;
            case 4:
                AppStoreWebView appStoreWebView = (AppStoreWebView) this.target;
                String str = AppStoreWebView.TAG;
                appStoreWebView.onLoadTimeout();
                // Any exception from showDialog is swallowed, so only the onLoadTimeout handling
                // is guaranteed to run.
                try {
                    appStoreWebView.showDialog(1000);
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 5:
                LicenseExtend licenseExtend = (LicenseExtend) this.target;
                String str2 = LicenseExtend.TAG;
                licenseExtend.onLoadTimeout();
                // Same pattern as kind 4: a dialog failure after onLoadTimeout is ignored.
                try {
                    licenseExtend.showDialog(1000);
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 6:
                TmmsLogger2.debugTagged("TransferLicense", "timeout when load transfer license page");
                TransferLicense transferLicense = (TransferLicense) this.target;
                TransferLicense.dismissProgressDialog(transferLicense);
                transferLicense.showAlertDialog(transferLicense.getString(R.string.unable_contact_tm), transferLicense.getString(R.string.unable_connect_internet_2), true);
                return;
            case 7:
                ((SingletonGuard) this.target).initialized = false;
                return;
            case 8:
                AppLockScreenView appLockScreenView = (AppLockScreenView) this.target;
                int MAX_RETRY_COUNT = AppLockScreenView.MAX_RETRY_COUNT;
                appLockScreenView.updatePinLockDown(false, false);
                return;
            default:
                ApplockScreenViewOIDC applockScreenViewOIDC = (ApplockScreenViewOIDC) this.target;
                int STATE_NONE = ApplockScreenViewOIDC.STATE_NONE;
                applockScreenViewOIDC.updatePinLockDown(false, false);
                return;
        }
    }

    @Override
    public final void onTick(long j) {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return;
            case 7:
                ((SingletonGuard) this.target).getClass();
                return;
            case 8:
                AppLockScreenView appLockScreenView = (AppLockScreenView) this.target;
                int MAX_RETRY_COUNT = AppLockScreenView.MAX_RETRY_COUNT;
                appLockScreenView.updatePinLockDown(false, false);
                return;
            default:
                ApplockScreenViewOIDC applockScreenViewOIDC = (ApplockScreenViewOIDC) this.target;
                int STATE_NONE = ApplockScreenViewOIDC.STATE_NONE;
                applockScreenViewOIDC.updatePinLockDown(false, false);
                return;
        }
    }

    public DelayedAction(Object obj, long j, int i, long j2) {
        super(j, j2);
        this.kind = i;
        this.target = obj;
    }

    /**
     * Lasts 300000 ms with a tick every 3000 ms, so tick-driven kinds get about 100 lockout
     * refreshes before onFinish.
     */
    public DelayedAction(FrameLayout frameLayout, int i) {
        super(300000L, 3000L);
        this.kind = i;
        this.target = frameLayout;
    }

    /**
     * kind selects the branch in onFinish and onTick; target must be the type that branch casts
     * to, or a ClassCastException follows.
     */
    public final int kind;

    public final Object target;
}
