/*
 * Key listener that dismisses the pre-install popup when the back key is pressed and consumes only
 * that key.
 */
package app.zenderen;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View popupView = PreInstallPopup.popupView;
            PreInstallPopup.dismiss();
            return true;
        }
        // Returning false for any other key lets the view's normal key handling run.
        return false;
    }
}
