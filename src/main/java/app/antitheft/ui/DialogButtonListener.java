/*
 * One dialog button handler shared by several dialogs, with its behaviour picked by the actionType
 * given at construction. Type 0 shows a cross-promotion. Types 1 and 2 dismiss the dialog and open
 * the system accessibility settings with a long toast. Type 3 opens the overlay permission
 * settings. Every other value records a payment-status popup action and opens subscription
 * settings. The clicked button index is never read, so the same result follows whichever button
 * carries this listener.
 */
package app.antitheft.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import billing.PaymentStatusNotifier;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.lifecycle.CrossPromotion;
import debugmenu.ActivityNameOverlayState;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Any value outside 0 to 5, negatives included, takes the
     * grace_period branch.
     */
    public final int actionType;
    public final Context context;

    public DialogButtonListener(Context context, int actionType) {
        this.actionType = actionType;
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionType) {
            case 0:
                String str = LostDeviceProtectionActivity.TAG;
                CrossPromotion.show(this.context);
                return;
            case 1:
                String str2 = AllowPermissionsActivity.TAG;
                dialogInterface.dismiss();
                try {
                    // No NEW_TASK flag is added here, so this branch needs an Activity context.
                    // From any other context startActivity throws, the catch logs the error, and
                    // no toast is shown.
                    this.context.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                    Context context = this.context;
                    // Duration 1 is Toast.LENGTH_LONG. The toast appears only once startActivity
                    // has returned without throwing.
                    Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.permission_toast_2), 1).show();
                    return;
                } catch (Exception e) {
                    TmmsLogger2.errorMessage("go to setting exception: android.settings.ACCESSIBILITY_SETTINGS");
                    e.printStackTrace();
                    return;
                }
            case 2:
                Context context2 = this.context;
                dialogInterface.dismiss();
                try {
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the settings screen
                    // start from a context that is not an Activity.
                    intent.addFlags(268435456);
                    context2.startActivity(intent);
                    Toast.makeText(context2.getApplicationContext(), context2.getResources().getString(R.string.permission_toast_2), 1).show();
                    return;
                } catch (Exception e2) {
                    TmmsLogger2.errorMessage("go to setting exception: android.settings.ACCESSIBILITY_SETTINGS");
                    e2.printStackTrace();
                    return;
                }
            case 3:
                int i4 = ActivityNameOverlayState.activityNameIndex;
                Context context3 = this.context;
                // Unlike the other settings branches, this one does not dismiss the dialog. It
                // only passes the stored context to gotoOverlaySetting.
                AllowPermissionsActivity.gotoOverlaySetting(context3);
                return;
            case 4:
                Context context4 = this.context;
                PaymentStatusNotifier paymentNotifier = PaymentStatusNotifier.INSTANCE;
                // Tracking happens before the dismiss. This branch, case 5 and the default differ
                // only in the status label sent with fix_now: account_hold, paused or
                // grace_period.
                FireBaseTracker.getInstance(AppGlobals.appContext).trackPaymentStatusPopupAction("account_hold", "fix_now");
                dialogInterface.dismiss();
                PaymentStatusNotifier.INSTANCE.openSubscriptionSettings(context4);
                return;
            case 5:
                Context context5 = this.context;
                PaymentStatusNotifier paymentNotifier2 = PaymentStatusNotifier.INSTANCE;
                FireBaseTracker.getInstance(AppGlobals.appContext).trackPaymentStatusPopupAction("paused", "fix_now");
                dialogInterface.dismiss();
                PaymentStatusNotifier.INSTANCE.openSubscriptionSettings(context5);
                return;
            default:
                Context context6 = this.context;
                PaymentStatusNotifier paymentNotifier3 = PaymentStatusNotifier.INSTANCE;
                FireBaseTracker.getInstance(AppGlobals.appContext).trackPaymentStatusPopupAction("grace_period", "fix_now");
                dialogInterface.dismiss();
                PaymentStatusNotifier.INSTANCE.openSubscriptionSettings(context6);
                return;
        }
    }
}
