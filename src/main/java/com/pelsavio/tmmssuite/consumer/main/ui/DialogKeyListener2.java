/*
 * Key listener shared by several dialogs; the type chosen at construction decides how the target
 * is cast and what a key press does. Types 0 and 2 dismiss the dialog on the search or back key.
 * Type 0 then returns the purchase screen to its main entry, and type 2 starts the promotion
 * screen's fake sign-in. Type 1 hands the dialog to a callback on back, and any other type
 * finishes an activity on back.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import functions.Callback;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.main.ui.oot.OOTPromotionActivity;
import app.icon.AppUtils;

public final class DialogKeyListener2 implements DialogInterface.OnKeyListener {

    public final int type;
    public final Object target;

    public DialogKeyListener2(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        int i2 = this.type;
        boolean z = true;
        Object obj = this.target;
        switch (i2) {
            case 0:
                PremiumFeaturesPurchaseActivity premiumFeaturesPurchaseActivity = (PremiumFeaturesPurchaseActivity) obj;
                String str = PremiumFeaturesPurchaseActivity.tag;
                premiumFeaturesPurchaseActivity.getClass();
                // 84 is the search key, 4 the back key
                if (keyEvent.getKeyCode() != 84 && keyEvent.getKeyCode() != 4) {
                    z = false;
                }
                // Returning true reports the key as consumed; for any other key, false lets the
                // dialog's normal handling continue.
                if (z) {
                    dialogInterface.dismiss();
                    premiumFeaturesPurchaseActivity.returnToMainEntry();
                }
                return z;
            case 1:
                RuntimeHelpers.j((Callback) obj, "$backCb");
                RuntimeHelpers.j(dialogInterface, "dialog");
                RuntimeHelpers.j(keyEvent, "event");
                // The callback runs on a back key but false is still returned, so the dialog's own
                // back handling also runs. The key action is not checked, so both the down and up
                // events of one press reach the callback.
                if (keyEvent.getKeyCode() != 4) {
                    return false;
                }
                ((Callback) obj).invoke(dialogInterface);
                return false;
            case 2:
                OOTPromotionActivity oOTPromotionActivity = (OOTPromotionActivity) obj;
                RuntimeHelpers.j(oOTPromotionActivity, "this$0");
                RuntimeHelpers.j(dialogInterface, "dialog");
                RuntimeHelpers.j(keyEvent, "event");
                if (keyEvent.getKeyCode() != 84 && keyEvent.getKeyCode() != 4) {
                    z = false;
                }
                if (z) {
                    dialogInterface.dismiss();
                    int value = OOTPromotionActivity.DEFAULT_VALUE;
                    oOTPromotionActivity.startFakeSignIn();
                }
                return z;
            default:
                Activity activity = (Activity) obj;
                int flags = AppUtils.flags;
                // This branch tests the listener's key-code argument rather than the event. A null
                // activity still has the back key reported as consumed, without anything being
                // finished.
                if (i == 4) {
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    z = false;
                }
                return z;
        }
    }
}
