/*
 * On click, asks the lock-screen service to hide its popup dialog and does nothing else, so its
 * behaviour matches LockScreenClickListener exactly.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;

public final class LockScreenRetryListener implements View.OnClickListener {
    public final LockScreenUIService service;

    public LockScreenRetryListener(LockScreenUIService lockScreenUIService) {
        this.service = lockScreenUIService;
    }

    @Override
    public void onClick(View view) {
        LockScreenUIService lockScreenUIService = this.service;
        String str = LockScreenUIService.TAG;
        lockScreenUIService.hidePopupDialog();
    }
}
