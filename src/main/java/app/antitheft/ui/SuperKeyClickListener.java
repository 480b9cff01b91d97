/*
 * Handles the lock screen's super key button in two independent steps. When AppAuth is enabled, it
 * shows the key input dialog and wires its cancel and OK buttons to HideViewClickListener and
 * UnlockClickListener2. Whether or not AppAuth is enabled, it then asks NetworkJobManager to fetch
 * a super key. That request is rate-limited through the static LockScreenUIService.startTime.
 */
package app.antitheft.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.sso.AppAuth;
import app.expandlist.ClickListenerWrapper;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.uicomponent.EditTextDisableAutofill;

public final class SuperKeyClickListener implements View.OnClickListener {
    public final LockScreenUIService service;

    public SuperKeyClickListener(LockScreenUIService lockScreenUIService) {
        this.service = lockScreenUIService;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (AppAuth.isEnabled()) {
            LockScreenUIService lockScreenUIService = this.service;
            lockScreenUIService.inputDialogLayout.setVisibility(0);
            EditTextDisableAutofill editTextDisableAutofill = (EditTextDisableAutofill) lockScreenUIService.contentView.findViewById(R.id.security_key_input_edittext);
            View findViewById = (LinearLayout) lockScreenUIService.contentView.findViewById(R.id.input_dialog_button_cancel);
            View findViewById2 = (LinearLayout) lockScreenUIService.contentView.findViewById(R.id.input_dialog_button_ok);
            findViewById.setOnClickListener(new ClickListenerWrapper(new HideViewClickListener(lockScreenUIService)));
            // The OK listener receives the EditText found here and reads the key text only when OK
            // is clicked, not now.
            findViewById2.setOnClickListener(new ClickListenerWrapper(new UnlockClickListener2(lockScreenUIService, editTextDisableAutofill)));
        }
        LockScreenUIService lockScreenUIService2 = this.service;
        String str = LockScreenUIService.TAG;
        // Locking on the service makes the check and update of startTime one step between
        // concurrent clicks. startTime is static, so the 30-second window is shared by every
        // service instance.
        synchronized (lockScreenUIService2) {
            long currentTimeMillis = System.currentTimeMillis();
            // at most one super key request every 30 seconds
            if (Math.abs(currentTimeMillis - LockScreenUIService.startTime) <= 30000) {
                // With startTime 100000 and now 125000 the gap is 25000, so this toast shows and
                // nothing is sent. Math.abs also blocks a request when the clock has moved back by
                // up to 30000 ms.
                lockScreenUIService2.showToast(lockScreenUIService2.getString(R.string.send_super_key_too_frequent));
            } else {
                // The time is stored only when a request is actually sent, so repeated early
                // clicks do not push the window further out.
                LockScreenUIService.startTime = currentTimeMillis;
                NetworkJobManager.getInstance(lockScreenUIService2).startRetriveSuperKey(false);
            }
        }
    }
}
