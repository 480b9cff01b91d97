/*
 * Turns the LockScreenActivity's in-window dialog views into a two-button prompt about sending a
 * debug log, then wires up its buttons. The handler only switches visibilities, sets title and
 * message from string resources and installs listeners. Closing and sending happen later in
 * LockScreenCloseClickListener and SendFileToCtisClickListener, each wrapped in
 * ClickListenerWrapper.
 */
package app.antitheft.ui;

import android.view.View;

import app.expandlist.ClickListenerWrapper;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class DebugLogPromptClickListener implements View.OnClickListener {
    public final LockScreenActivity activity;

    public DebugLogPromptClickListener(LockScreenActivity lockScreenActivity) {
        this.activity = lockScreenActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        LockScreenActivity lockScreenActivity = this.activity;
        // 0 is View.VISIBLE and 8 is View.GONE. The toast body, the single-button row and the
        // progress bar are hidden, so only the prompt layout with two buttons shows.
        lockScreenActivity.dialogLayout.setVisibility(0);
        lockScreenActivity.dialogBackground.setVisibility(0);
        lockScreenActivity.dialogBody.setVisibility(0);
        lockScreenActivity.toastBody.setVisibility(8);
        lockScreenActivity.dialogTitle.setVisibility(0);
        lockScreenActivity.dialogDivider.setVisibility(0);
        lockScreenActivity.dialogMessage.setVisibility(0);
        lockScreenActivity.singleButtonLayout.setVisibility(8);
        lockScreenActivity.doubleButtonLayout.setVisibility(0);
        lockScreenActivity.dialogTitle.setText(lockScreenActivity.getString(R.string.send_debug_log_alert_dialog_title));
        lockScreenActivity.dialogMessage.setText(lockScreenActivity.getString(R.string.send_debug_log_alert_dialog_message));
        lockScreenActivity.sendingProgressBar.setVisibility(8);
        // setOnClickListener replaces any listener left from an earlier use of these shared button
        // views, so the buttons always act on this prompt.
        lockScreenActivity.cancelButtonLayout.setOnClickListener(new ClickListenerWrapper(new LockScreenCloseClickListener(lockScreenActivity)));
        lockScreenActivity.okButtonLayout.setOnClickListener(new ClickListenerWrapper(new SendFileToCtisClickListener(lockScreenActivity)));
    }
}
