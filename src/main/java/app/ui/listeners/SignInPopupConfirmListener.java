/*
 * Forwards the confirm tap to the popup's submitPassword, the same call the key listener makes on
 * Enter, so both paths submit alike.
 */
package app.ui.listeners;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.login.ui.SignInPopupActivity;

/**
 * Submits the password entered in the sign-in popup.
 */
public final class SignInPopupConfirmListener implements View.OnClickListener {
    public final SignInPopupActivity activity;

    public SignInPopupConfirmListener(SignInPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitPassword();
    }
}
