/*
 * Click handler that asks LockScreenUIService to hide its popup dialog. It keeps no state beyond
 * the service reference.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;

public final class ServiceClickListener implements View.OnClickListener {
    public final LockScreenUIService service;

    public ServiceClickListener(LockScreenUIService lockScreenUIService) {
        this.service = lockScreenUIService;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String str = LockScreenUIService.TAG;
        this.service.hidePopupDialog();
    }
}
