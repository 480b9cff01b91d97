/*
 * Key handler for the sign-in popup that treats a press of Enter or D-pad center as a submit. It
 * hides the soft keyboard from the password field's window and then calls submitPassword.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelsavio.tmmssuite.consumer.login.ui.SignInPopupActivity;

/**
 * Listener for Enter and D-pad center keys.
 */
public final class SignInPopupKeyListener implements View.OnKeyListener {
    public final SignInPopupActivity activity;

    public SignInPopupKeyListener(SignInPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down counts, so one press submits once rather than on both down and up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                // Close keyboard before sign in.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(activity.passwordEdit.getWindowToken(), 0);
                }
                activity.submitPassword();
                // Returning true consumes the key; every other key returns false and reaches the
                // view as usual.
                return true;
            }
        }
        return false;
    }
}
