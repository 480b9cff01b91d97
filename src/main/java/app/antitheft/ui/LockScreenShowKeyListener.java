/*
 * Turns the lock screen's shared dialog into a two-button confirmation for sending the super key.
 * On a click it shows the dialog layers, title, divider and message, and hides the toast body, the
 * single-button row and the progress bar. It then sets the title and message strings and rebinds
 * both buttons: cancel goes to LockScreenUnlockListener and OK to SuperKeyRequestClickListener,
 * each wrapped in ClickListenerWrapper.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.expandlist.ClickListenerWrapper;

public final class LockScreenShowKeyListener implements View.OnClickListener {

    public final LockScreenActivity activity;

    public LockScreenShowKeyListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogLayout.setVisibility(View.VISIBLE);
        activity.dialogBackground.setVisibility(View.VISIBLE);
        activity.dialogBody.setVisibility(View.VISIBLE);
        activity.toastBody.setVisibility(View.GONE);
        activity.dialogTitle.setVisibility(View.VISIBLE);
        activity.dialogDivider.setVisibility(View.VISIBLE);
        activity.dialogMessage.setVisibility(View.VISIBLE);
        activity.singleButtonLayout.setVisibility(View.GONE);
        activity.doubleButtonLayout.setVisibility(View.VISIBLE);
        activity.dialogTitle.setText(activity.getString(R.string.send_super_key_dialog_title));
        activity.dialogMessage.setText(activity.getString(R.string.send_super_key_dialog_content));
        activity.sendingProgressBar.setVisibility(View.GONE);
        // The buttons are rebound on every click, replacing whatever listeners the shared layouts
        // held from the dialog's previous use.
        activity.cancelButtonLayout.setOnClickListener(new ClickListenerWrapper(new LockScreenUnlockListener(activity)));
        activity.okButtonLayout.setOnClickListener(new ClickListenerWrapper(new SuperKeyRequestClickListener(activity)));
    }
}
