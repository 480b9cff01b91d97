/*
 * Turns the lock screen's in-page dialog into a forgot-password notice. It shows the dialog
 * layout, background, body and message with the single-button row, and hides the toast, title,
 * divider, two-button row and progress bar. The message is the forget_password_hint string with
 * the account URL from ServiceUtil filled into its format slot.
 */
package app.antitheft.ui;

import android.view.View;

import app.expandlist.ClickListenerWrapper;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.ServiceUtil;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final LockScreenActivity activity;

    @Override
    public void onClick(final View view) {
        this.activity.dialogLayout.setVisibility(0);
        this.activity.dialogBackground.setVisibility(0);
        this.activity.dialogBody.setVisibility(0);
        this.activity.toastBody.setVisibility(8);
        this.activity.dialogTitle.setVisibility(8);
        this.activity.dialogDivider.setVisibility(8);
        this.activity.dialogMessage.setVisibility(0);
        this.activity.singleButtonLayout.setVisibility(0);
        this.activity.doubleButtonLayout.setVisibility(8);
        this.activity.sendingProgressBar.setVisibility(8);
        final String string = String.format(this.activity.getString(R.string.forget_password_hint), ServiceUtil.getMyAccountUrl(this.activity, false));
        this.activity.dialogMessage.setText(string);
        // setOnClickListener replaces the previous listener, so repeated clicks leave one wrapped
        // ShowActionClickListener on the button, not several.
        this.activity.singleButtonLayout.setOnClickListener(new ClickListenerWrapper(new ShowActionClickListener(this.activity)));
    }

    public ForgotPasswordClickListener(final LockScreenActivity activity) {
        this.activity = activity;
    }
}
