/*
 * Routes clicks on the OIDC app lock screen by the mode given at construction. Mode 0 starts the
 * forgot-password flow, 1 cancels through the presenter, and any other mode submits the text of
 * binding.bottomBar as the password.
 */
package app.applock.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.applock2.AppLockPrefs;
import app.prefs.AppPrefs;

import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.ApplockScreenViewOIDC;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.ForgetPasswordWebViewActivity;

public final class OidcClickListener implements View.OnClickListener {
    public final int mode;
    public final ApplockScreenViewOIDC screen;

    public OidcClickListener(ApplockScreenViewOIDC screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        ApplockScreenViewOIDC screen = this.screen;
        switch (mode) {
            case 0:
                int stateNone = ApplockScreenViewOIDC.STATE_NONE;
                try {
                    if (AppLockPrefs.getLockType() == 0) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(screen.getContext(), ForgetPasswordWebViewActivity.class);
                        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which Android requires when the
                        // starting context is not an Activity.
                        mIntent.addFlags(268435456);
                        Context context = screen.getContext();

                        context.startActivity(mIntent);
                        // need_sync_passwd is set only after startActivity returns. If starting
                        // throws, the catch below skips this line and the flag keeps its old
                        // value.
                        AppPrefs.store.putBoolean("need_sync_passwd", true);
                    } else {
                        screen.showForgotDialog();
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                return;

            case 1:
                int stateNone2 = ApplockScreenViewOIDC.STATE_NONE;
                // Cancelling is handed wholly to the presenter.
                screen.presenter.onCancelClicked();
                return;

            default:
                int stateNone3 = ApplockScreenViewOIDC.STATE_NONE;
                String text = screen.binding.bottomBar.getText().toString();
                // Submitting passes true as the second argument, the same as the Enter key path in
                // OidcKeyListener.
                screen.presenter.checkPassword(text, true);
                return;
        }
    }
}
