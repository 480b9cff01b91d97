/*
 * Shows the forget-password hint in the lock-screen service's shared popup after recording a
 * tracker event. The popup is put in a message-only, single-button form, with the title, divider,
 * input, toast, double-button row and sending bar hidden. The single button is bound to
 * ForgetPasswordClickListener, which closes the popup again.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.ServiceUtil;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.expandlist.ClickListenerWrapper;

public final class ForgetPasswordHintClickListener implements View.OnClickListener {
    public final LockScreenUIService service;

    public ForgetPasswordHintClickListener(LockScreenUIService service2) {
        this.service = service2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        LockScreenUIService service2 = this.service;
        FireBaseTracker.getInstance(service2.getApplicationContext()).trackLDPForgetPassword();
        service2.popupDialogLayout.setVisibility(0);
        service2.inputDialogLayout.setVisibility(8);
        service2.dialogBackground.setVisibility(0);
        service2.dialogBody.setVisibility(0);
        service2.toastBody.setVisibility(8);
        service2.dialogTitle.setVisibility(8);
        service2.dialogDivider.setVisibility(8);
        service2.dialogMessage.setVisibility(0);
        service2.singleButton.setVisibility(0);
        service2.doubleButton.setVisibility(8);
        service2.sendingBar.setVisibility(8);
        // The hint string is a format pattern that receives the account URL from
        // ServiceUtil.getMyAccountUrl, called with false as its second argument.
        String Hint = String.format(service2.getString(R.string.forget_password_hint), ServiceUtil.getMyAccountUrl(service2, false));
        service2.dialogMessage.setText(Hint);
        service2.singleButton.setOnClickListener(new ClickListenerWrapper(new ForgetPasswordClickListener(service2)));
    }
}
