/*
 * Turns the lock-screen service's shared popup into a two-button confirmation asking whether to
 * send the debug log. It shows the dialog layers and hides the input, toast, single-button and
 * sending-bar views. It then sets the debug-log title and message and rebinds the cancel and OK
 * buttons.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.expandlist.ClickListenerWrapper;

public final class DebugLogAlertClickListener implements View.OnClickListener {
    public final LockScreenUIService service;

    public DebugLogAlertClickListener(LockScreenUIService service2) {
        this.service = service2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        LockScreenUIService service2 = this.service;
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
        service2.dialogTitle.setText(service2.getString(R.string.send_debug_log_alert_dialog_title));
        service2.dialogMessage.setText(service2.getString(R.string.send_debug_log_alert_dialog_message));
        service2.sendingBar.setVisibility(8);
        // The listeners are replaced on every click because the same buttons also serve other
        // popups, such as the security-key one. Cancel goes to LockScreenStartListener and OK goes
        // to SupportFileSendListener.
        service2.cancelButton.setOnClickListener(new ClickListenerWrapper(new LockScreenStartListener(service2)));
        service2.okButton.setOnClickListener(new ClickListenerWrapper(new SupportFileSendListener(service2)));
    }
}
