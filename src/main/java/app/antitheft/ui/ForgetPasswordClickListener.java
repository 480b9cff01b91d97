/*
 * Closes the service's popup dialog; it is the single button's action for the forget-password hint
 * that ForgetPasswordHintClickListener shows.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;

public final class ForgetPasswordClickListener implements View.OnClickListener {
    public final LockScreenUIService service;

    public ForgetPasswordClickListener(LockScreenUIService service2) {
        this.service = service2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        String str = LockScreenUIService.TAG;
        this.service.hidePopupDialog();
    }
}
