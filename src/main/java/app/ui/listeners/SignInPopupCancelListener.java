/*
 * Cancel button handler for the sign-in popup that returns result code 102 with the popup's own
 * intent and closes it.
 */
package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.login.ui.SignInPopupActivity;

public final class SignInPopupCancelListener implements View.OnClickListener {
    public final SignInPopupActivity activity;

    public SignInPopupCancelListener(SignInPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final Activity context = activity;

        // The result is set before finish so the calling activity receives it.
        context.setResult(102, context.getIntent());
        context.finish();
    }
}
