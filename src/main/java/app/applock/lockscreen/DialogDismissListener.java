package app.applock.lockscreen;

import android.content.DialogInterface;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.ApplockScreenViewOIDC;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.ParentalControlsActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.AdviceUninstallResult;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.WtpFeedbackActivity;
import com.pelsavio.tmmssuite.inappupdate.InAppUpdateHandlingActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.uicomponent.BaseListActivity;

import app.clicks.SignInFragment;
import app.core.CoroutineJobs;
import app.core.EventDispatcher;
import app.core2.AppGlobals;
import app.lock.AppLockFragment;
import app.scanner2.ScanSettingsFragment;
import app.web.RemoteConfigManager2;
import app.web.RemoteConfigStore;
import billing.PaymentStatusNotifier;
import debugmenu.RemoteConfigInfo;
import debugmenu.RemoteConfigResetEvent;
import lazy.LazyValue;

/**
 * One dialog button listener shared across many screens, selected by the action code. Most codes
 * just dismiss the dialog.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogDismissListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        switch (this.action) {
            case 0:
                {
                    int stateNone = ApplockScreenViewOIDC.STATE_NONE;
                    // Cases 0, 9 and 28 tolerate a null dialog. The other dismissing cases assume
                    // it is non-null.
                    if (di != null) {
                        di.dismiss();
                    }
                    return;
                }
            case 1:
                di.dismiss();
                return;
            case 2:
                di.dismiss();
                return;
            // Case 3 and the default branch deliberately leave the dialog open and do nothing.
            case 3:
                {
                    boolean dialogShowing = AppLockFragment.dialogShowing;
                    return;
                }
            case 4:
                {
                    String tag = ParentalControlsActivity.TAG;
                    di.dismiss();
                    return;
                }
            case 5:
                {
                    String tag = ParentalControlsActivity.TAG;
                    di.dismiss();
                    return;
                }
            case 6:
                {
                    String tag = AdviceUninstallResult.TAG;
                    di.dismiss();
                    return;
                }
            case 7:
                {
                    String tag = ScanDetailActivity.TAG;
                    di.dismiss();
                    return;
                }
            case 8:
                {
                    String tag = ScanningResultActivity.TAG;
                    di.dismiss();
                    return;
                }
            case 9:
                {
                    int requestCode = ScanSettingsFragment.REQUEST_CODE;
                    if (di != null) {
                        di.dismiss();
                    }
                    return;
                }
            case 10:
                {
                    String tag = ThreatScannerMain.TAG;
                    di.dismiss();
                    return;
                }
            case 11:
                {
                    String tag = ThreatScannerMain.TAG;
                    di.dismiss();
                    return;
                }
            case 12:
                {
                    int requestCode = SignInFragment.REQUEST_CODE;
                    di.dismiss();
                    return;
                }
            case 14:
                {
                    int requestCode = WtpFeedbackActivity.REQUEST_CODE;
                    di.dismiss();
                    return;
                }
            case 15:
                {
                    int requestCode = WtpFeedbackActivity.REQUEST_CODE;
                    di.dismiss();
                    return;
                }
            // Case 16 commits edited remote-config entries: it copies each value from the edit
            // store and clears the edited flag.
            case 16:
                {
                    MMKV mainStore = RemoteConfigStore.mainStore;
                    for (RemoteConfigInfo info : RemoteConfigManager2.items) {
                        if (info.edited) {
                            MMKV editStore = RemoteConfigStore.editStore;
                            String key = info.key;
                            info.value = editStore.j(key, null);
                            info.edited = false;
                            // The key is dropped from both stores after its value is captured, so
                            // the entry holds the committed value.
                            RemoteConfigStore.mainStore.reKey(key);
                            editStore.reKey(key);
                        }
                    }
                    MMKV mmkv = RemoteConfigManager2.mmkv;
                    com.google.gson.internal.d_2.i();
                    LazyValue lazyValue = EventDispatcher.lazyInstance;
                    // Posting the reset event lets listeners reload configuration after the
                    // commit.
                    EventDispatcher.postOnIo(CoroutineJobs.getEventBus(), new RemoteConfigResetEvent());
                    return;
                }
            // Codes 17–20 intentionally do nothing.
            case 17:
            case 18:
            case 19:
            case 20:
                break;
            // Case 21 delegates to the update handler. Its break then leaves the switch without
            // dismissing the dialog.
            case 21:
                InAppUpdateHandlingActivity.onUpdateDismissed(di, which);
                break;
            case 22:
                InAppUpdateHandlingActivity.onUpdateConfirmed(di, which);
                return;
            // Cases 23–26 record the payment status and the chosen button before dismissing; only
            // the status label differs.
            case 23:
                {
                    PaymentStatusNotifier notifier = PaymentStatusNotifier.INSTANCE;
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackPaymentStatusPopupAction("fixed", "got_it");
                    di.dismiss();
                    return;
                }
            case 24:
                {
                    PaymentStatusNotifier notifier = PaymentStatusNotifier.INSTANCE;
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackPaymentStatusPopupAction("account_hold", "maybe_later");
                    di.dismiss();
                    return;
                }
            case 25:
                {
                    PaymentStatusNotifier notifier = PaymentStatusNotifier.INSTANCE;
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackPaymentStatusPopupAction("paused", "maybe_later");
                    di.dismiss();
                    return;
                }
            case 26:
                {
                    PaymentStatusNotifier notifier = PaymentStatusNotifier.INSTANCE;
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackPaymentStatusPopupAction("grace_period", "maybe_later");
                    di.dismiss();
                    return;
                }
            case 27:
                di.dismiss();
                return;
            case 28:
                if (di != null) {
                    di.dismiss();
                }
                return;
            default:
                {
                    int requestCode = BaseListActivity.REQUEST_CODE;
                    return;
                }
        }
    }
}
