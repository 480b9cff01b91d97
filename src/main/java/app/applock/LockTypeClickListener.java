/*
 * Handles a tap on a lock-type row in a dialog. It colors the tapped row, then opens the pattern
 * lock screen for type 0 or the PIN code screen for any other type. Finally it dismisses the
 * dialog.
 */
package app.applock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelsavio.tmmssuite.consumer.parentalControls.page.APPLockPatternActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.APPLockPincodeActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;


public final class LockTypeClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final RelativeLayout layout;
    public final Context context;
    /**
     * 0 selects the pattern activity; every other value selects the PIN code activity.
     */
    public final int lockType;

    @Override
    public final void onClick(View view) {
        int type = this.lockType;
        Dialog dialog = this.dialog;
        View layout = this.layout;
        Context context = this.context;
        // The two branches differ only in the activity class they start.
        switch (type) {
            case 0: {
                com.google.gson.internal.bind.RuntimeHelpers.j(context, "$context");
                // The row gets the click color before the new screen starts.
                layout.setBackgroundColor(context.getResources().getColor(R.color.app_lock_layout_click));
                Intent intent = new Intent();
                intent.addFlags(268435456);
                intent.setClass(context, APPLockPatternActivity.class);
                context.startActivity(intent);
                // Dismissing comes after startActivity, so if starting the activity throws, the
                // dialog stays open.
                dialog.dismiss();
            }
            break;
            default: {
                com.google.gson.internal.bind.RuntimeHelpers.j(context, "$context");
                layout.setBackgroundColor(context.getResources().getColor(R.color.app_lock_layout_click));
                Intent intent = new Intent();
                intent.addFlags(268435456);
                intent.setClass(context, APPLockPincodeActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        }
    }

    /**
     * Takes the row to color, the context used for colors and launching, the dialog to close and
     * the lock type.
     */
    public LockTypeClickListener(RelativeLayout relativeLayout, Context context, Dialog dialog, int lockType) {
        super();
        this.lockType = lockType;
        this.layout = relativeLayout;
        this.context = context;
        this.dialog = dialog;
    }

}
