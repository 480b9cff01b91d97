/*
 * Serves as one shared click handler for many dialogs, choosing its behaviour by the action code
 * fixed at construction. Most codes just dismiss the dialog. Code 16 restores edited remote config
 * values from the cloud store and announces the reset, code 22 installs a downloaded flexible app
 * update, and codes 23 to 26 log a payment-status popup button before dismissing. Codes 3 and 17
 * to 21, and any code without a case such as 13, leave the dialog untouched.
 */
package app.applock.lockscreen;

import android.content.DialogInterface;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.inappupdate.InAppUpdateHandlingActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.AppGlobals;
import app.web.RemoteConfigManager2;
import app.web.RemoteConfigStore;
import billing.PaymentStatusNotifier;
import debugmenu.RemoteConfigInfo;
import debugmenu.RemoteConfigEvent;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    /**
     * Selects the switch branch in onClick and is fixed for the listener's lifetime, so each
     * distinct button behaviour needs its own instance.
     */
    public final int action;

    public DialogDismissListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        switch (this.action) {
            case 0:
                {
                    // Codes 0, 9 and 28 check for a null dialog before dismissing; the other
                    // dismissing codes call dismiss directly and expect a non-null dialog.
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
            // Code 3 returns without touching the dialog.
            case 3:
                {
                    return;
                }
            case 4:
                {
                    di.dismiss();
                    return;
                }
            case 5:
                {
                    di.dismiss();
                    return;
                }
            case 6:
                {
                    di.dismiss();
                    return;
                }
            case 7:
                {
                    di.dismiss();
                    return;
                }
            case 8:
                {
                    di.dismiss();
                    return;
                }
            case 9:
                {
                    if (di != null) {
                        di.dismiss();
                    }
                    return;
                }
            case 10:
                {
                    di.dismiss();
                    return;
                }
            case 11:
                {
                    di.dismiss();
                    return;
                }
            case 12:
                {
                    di.dismiss();
                    return;
                }
            case 14:
                {
                    di.dismiss();
                    return;
                }
            case 15:
                {
                    di.dismiss();
                    return;
                }
            case 16:
                {
                    MMKV cloudValues = RemoteConfigManager2.cloudValueStore;
                    // Only entries marked isEdited are changed. Each one gets its value from
                    // cloudValues.j(key, null) and loses its edited flag, so unedited entries keep
                    // their values and a second reset finds nothing left to change.
                    for (RemoteConfigInfo info : RemoteConfigStore.configItems) {
                        if (info.isEdited) {
                            String key = info.configKey;
                            info.value = cloudValues.j(key, null);
                            info.isEdited = false;
                            // The key is dropped from both stores after its cloud value is
                            // restored, so the entry holds the cloud value again.
                            RemoteConfigManager2.editedKeysStore.removeValueForKey(key);
                            cloudValues.removeValueForKey(key);
                        }
                    }
                    // Posting the event lets listeners reload configuration after the reset.
                    EventBus.postOnIo(CoroutineJobs.getEventBus(), new RemoteConfigEvent());
                    return;
                }
            // Codes 17 to 20 break out of the switch and end the call with the dialog untouched.
            case 17:
            case 18:
            case 19:
            case 20:
                break;
            // Case 21 delegates to the update handler. Its break then leaves the switch without
            // dismissing the dialog.
            // (the flexible-update install dialog of InAppUpdateHandlingActivity: 21 "remind me
            // later" does nothing, 22 "OK" completes the downloaded update)
            case 21:
                break;
            // Code 22 logs the step and calls completeUpdate on the shared AppUpdateManager; it
            // does not dismiss the dialog itself.
            case 22: {
                app.core2.AppLogger.errorTagged("AppInAppUpdate", "perform flexible installation.");
                com.google.android.play.core.appupdate.AppUpdateManager updateManager = app.inappupdate.InAppUpdateManager.INSTANCE.getAppUpdateManager();
                updateManager.completeUpdate();
                // A stored flexible-install listener is unregistered and then cleared to null, so
                // a later run of this branch skips the unregister call. With no stored listener,
                // only completeUpdate runs.
                app.inappupdate.InstallStateListener flexibleListener = app.inappupdate.InAppUpdateManager.INSTANCE.getFlexibleListener();
                if (flexibleListener != null) {
                    updateManager.unregisterListener(flexibleListener);
                    app.inappupdate.InAppUpdateManager.INSTANCE.setFlexibleListener(null);
                }
                return;
            }
            case 23:
                {
                    // Codes 23 to 26 each log one payment-status popup action through the Firebase
                    // tracker, pairing a status (fixed, account_hold, paused, grace_period) with
                    // the button tapped, and then dismiss. For example, code 24 records
                    // account_hold with maybe_later.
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
            // Any other value, including 13 and anything above 28, returns without touching the
            // dialog.
            default:
                {
                    return;
                }
        }
    }
}
