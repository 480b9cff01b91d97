/*
 * Handles the Enter key on the app lock screen. A key-down Enter submits either the password field
 * or the PIN field to the screen's presenter, depending on the mode fixed at construction.
 */
package app.applock.lockscreen;

import android.view.KeyEvent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenView;
import com.pelsavio.tmmssuite.util.PINView;
import com.pelsavio.uicomponent.EditTextDisableAutofill;

public final class AppLockKeyListener implements View.OnKeyListener {
    public final int mode;
    public final AppLockScreenView screen;

    public AppLockKeyListener(AppLockScreenView screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        int mode = this.mode;
        AppLockScreenView screen = this.screen;
        // Mode 0 submits the password input; every other mode value submits the PIN input.
        switch (mode) {
            case 0:
                int maxRetryCount = AppLockScreenView.MAX_RETRY_COUNT;
                // 66 is KeyEvent.KEYCODE_ENTER and action 0 is ACTION_DOWN, so each Enter press is
                // checked once and its key-up is ignored.
                if (keyCode == 66 && event.getAction() == 0) {
                    String text = ((EditTextDisableAutofill) screen.getViewHolder().passwordInput).getText().toString();
                    screen.getPresenter().checkPassword(text, true);
                }
                // Returning false leaves the event unconsumed, so the view still gets its normal
                // handling of the key.
                return false;
            default:
                int maxRetryCount2 = AppLockScreenView.MAX_RETRY_COUNT;
                if (keyCode == 66 && event.getAction() == 0) {
                    String text = ((PINView) screen.getViewHolder().pinInput).getText().toString();
                    screen.getPresenter().checkPin(text);
                }
                return false;
        }
    }
}
