/*
 * Asks for confirmation to send the security key inside the lock-screen service's shared popup,
 * after recording a tracker event. The dialog is put in two-button form, with the title, divider
 * and message shown and the input, toast, single button and sending bar hidden.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.expandlist.ClickListenerWrapper;

public final class SendSuperKeyClickListener implements View.OnClickListener {
    public final LockScreenUIService service;

    public SendSuperKeyClickListener(LockScreenUIService service2) {
        this.service = service2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        LockScreenUIService service2 = this.service;
        FireBaseTracker.getInstance(service2.getApplicationContext()).trackLDPSendSecurityKey();
        service2.popupDialogLayout.setVisibility(0);
        service2.inputDialogLayout.setVisibility(8);
        service2.dialogBackground.setVisibility(0);
        service2.dialogBody.setVisibility(0);
        service2.toastBody.setVisibility(8);
        service2.dialogTitle.setVisibility(0);
        service2.dialogDivider.setVisibility(0);
        service2.dialogMessage.setVisibility(0);
        service2.singleButton.setVisibility(8);
        service2.doubleButton.setVisibility(0);
        service2.dialogTitle.setText(service2.getString(R.string.send_super_key_dialog_title));
        service2.dialogMessage.setText(service2.getString(R.string.send_super_key_dialog_content));
        service2.sendingBar.setVisibility(8);
        // Both buttons are rebound on each click because the debug-log popup reuses them. Cancel
        // goes to ServiceClickListener and OK goes to SuperKeyClickListener.
        service2.cancelButton.setOnClickListener(new ClickListenerWrapper(new ServiceClickListener(service2)));
        service2.okButton.setOnClickListener(new ClickListenerWrapper(new SuperKeyClickListener(service2)));
    }
}
