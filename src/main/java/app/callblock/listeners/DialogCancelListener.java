/*
 * Cancel handler shared by several dialogs. An int type picks how the stored object is cast and
 * which cleanup runs when the dialog is cancelled. Most types close a progress indicator and
 * finish an activity. Others run a callback, dismiss a second dialog, or stop a debug-menu job.
 * The type and object must match, or the cast throws ClassCastException when the dialog is
 * cancelled.
 */
package app.callblock.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection;
import com.pelsavio.tmmssuite.consumer.main.ui.IntroPricePopActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.PurchaseActivity;
import com.pelsavio.tmmssuite.consumer.uninstall.Uninstall;
import com.pelsavio.tmmssuite.debug.RemoteConfigDebugMenuView;
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity;

import net.openid.appauth.AppAuthWebViewActivity;

import app.core.CoroutineJobs;
import debugmenu.RemoteConfigDebugMenu;
import functions.Callback;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Selects a switch case. Values outside 0 to 8, negatives included, fall to the default case.
     */
    public final int type;
    /**
     * Held as Object and cast per case. Only types 0 and 8 tolerate null; the others dereference
     * it at once.
     */
    public final Object param;

    public DialogCancelListener(Object obj, int i) {
        this.type = i;
        this.param = obj;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Object obj = this.param;
        // The cancelled dialog is passed in, but only case 0 uses it.
        switch (this.type) {
            case 0:
                // The callback receives the dialog being cancelled, cast to AlertDialog, so that
                // dialog must be an AlertDialog.
                Callback callback = (Callback) obj;
                if (callback != null) {
                    callback.invoke((AlertDialog) dialogInterface);
                    return;
                }
                return;
            case 1:
                // Each activity case closes its progress UI before finishing, so no dialog stays
                // attached to a finishing activity.
                ExtendProtection extendProtection = (ExtendProtection) obj;
                extendProtection.dismissProgress();
                extendProtection.finish();
                return;
            case 2:
                IntroPricePopActivity introPricePopActivity = (IntroPricePopActivity) obj;
                introPricePopActivity.dismissProgressDialog();
                introPricePopActivity.finish();
                return;
            case 3:
                PurchaseActivity purchaseActivity = (PurchaseActivity) obj;
                purchaseActivity.hideProgressDialog();
                purchaseActivity.finish();
                return;
            case 4:
                ((AlertDialog) obj).dismiss();
                return;
            case 5:
                Uninstall uninstall = (Uninstall) obj;
                uninstall.finish();
                // Passing 0 and 0 after finish turns off the exit transition animation for the
                // closing activity.
                uninstall.overridePendingTransition(0, 0);
                return;
            case 6:
                RemoteConfigDebugMenuView remoteConfigDebugMenuView = (RemoteConfigDebugMenuView) obj;
                // Stops the menu view's running job before the static dialog reference is cleared.
                CoroutineJobs.cancelJob(remoteConfigDebugMenuView.job);
                // Clears a static field, so the shared reference no longer holds the cancelled
                // debug dialog.
                RemoteConfigDebugMenu.dialog = null;
                return;
            case 7:
                AppAuthHandleActivity appAuthHandleActivity = (AppAuthHandleActivity) obj;
                // The progress is dismissed (forced) before the activity finishes.
                appAuthHandleActivity.dismissProgress(true);
                appAuthHandleActivity.finish();
                return;
            case 8:
                // Typed only as Activity, so any activity works here. A null one is ignored.
                Activity activity = (Activity) obj;
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            default:
                // Reached by type 9 and by any other unmatched value. It calls p() on the
                // activity, then finishes it.
                AppAuthWebViewActivity appAuthWebViewActivity = (AppAuthWebViewActivity) obj;
                appAuthWebViewActivity.p();
                appAuthWebViewActivity.finish();
                return;
        }
    }
}
