/*
 * Handles Enter on the OIDC lock screen. Mode 0 sends the text of binding.contentFrame to
 * checkPin; other modes send binding.bottomBar to checkPassword.
 */
package app.applock.lockscreen;

import android.view.KeyEvent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.ApplockScreenViewOIDC;

public final class OidcKeyListener implements View.OnKeyListener {
    public final int mode;
    public final ApplockScreenViewOIDC screen;

    public OidcKeyListener(ApplockScreenViewOIDC screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        int mode = this.mode;
        ApplockScreenViewOIDC screen = this.screen;
        switch (mode) {
            case 0:
                int stateNone = ApplockScreenViewOIDC.STATE_NONE;
                // Only a key-down Enter (keycode 66, action 0) submits, so one press triggers one
                // check.
                if (keyCode == 66 && event.getAction() == 0) {
                    String text = screen.binding.contentFrame.getText().toString();
                    screen.presenter.checkPin(text);
                }
                // false is returned in every case, leaving the key event unconsumed for the
                // field's own handling.
                return false;
            default:
                int stateNone2 = ApplockScreenViewOIDC.STATE_NONE;
                if (keyCode == 66 && event.getAction() == 0) {
                    String text = screen.binding.bottomBar.getText().toString();
                    screen.presenter.checkPassword(text, true);
                }
                return false;
        }
    }
}
