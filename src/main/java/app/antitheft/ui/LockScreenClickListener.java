/*
 * Hides the lock-screen service's popup dialog when clicked; the view argument is ignored, so the
 * same listener can be attached to any button of that dialog.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;

public final class LockScreenClickListener implements View.OnClickListener {
    public final LockScreenUIService service;

    public LockScreenClickListener(LockScreenUIService lockScreenUIService) {
        this.service = lockScreenUIService;
    }

    @Override
    public void onClick(View view) {
        LockScreenUIService lockScreenUIService = this.service;
        String str = LockScreenUIService.TAG;
        lockScreenUIService.hidePopupDialog();
    }
}
