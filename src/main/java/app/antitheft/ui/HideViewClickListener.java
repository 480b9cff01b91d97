/*
 * Cancel handler for the lock screen's security key input dialog. It only sets inputDialogLayout
 * to GONE (8), so typed text stays in the field and the lock view stays in place.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;

public final class HideViewClickListener implements View.OnClickListener {
    public final LockScreenUIService service;

    public HideViewClickListener(LockScreenUIService lockScreenUIService) {
        this.service = lockScreenUIService;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.service.inputDialogLayout.setVisibility(8);
    }
}
