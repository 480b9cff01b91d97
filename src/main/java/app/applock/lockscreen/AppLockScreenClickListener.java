/*
 * Routes clicks on the app lock screen by the action code given at construction. Code 0 opens the
 * forgot-password flow, 1 cancels through the presenter, and any other code submits the typed
 * password.
 */
package app.applock.lockscreen;

import android.view.View;

import app.applock2.AppLockPrefs;

import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenView;
import com.pelsavio.uicomponent.EditTextDisableAutofill;

public final class AppLockScreenClickListener implements View.OnClickListener {
    public final int action;
    public final AppLockScreenView screen;

    public AppLockScreenClickListener(AppLockScreenView screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        AppLockScreenView screen = this.screen;
        switch (action) {
            case 0:
                int maxRetryCount = AppLockScreenView.MAX_RETRY_COUNT;
                // Lock type 0 opens the forget-password page, and any other lock type shows the
                // forgot-password dialog instead. A Throwable from either path is printed and
                // swallowed, so a failing click leaves the lock screen up rather than crashing the
                // listener.
                try {
                    if (AppLockPrefs.getLockType() == 0) {
                        AppLockScreenView.openForgetPasswordPage(screen);
                    } else {
                        screen.showForgetPasswordDialog();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return;

            case 1:
                int maxRetryCount2 = AppLockScreenView.MAX_RETRY_COUNT;
                // Cancelling is left wholly to the presenter; this listener does nothing else for
                // it.
                screen.getPresenter().onCancelClicked();
                return;

            default:
                int maxRetryCount3 = AppLockScreenView.MAX_RETRY_COUNT;
                // The password is read from the field bound as passwordInput and validated with the
                // flag true.
                String text = ((EditTextDisableAutofill) screen.getViewHolder().passwordInput).getText().toString();
                screen.getPresenter().checkPassword(text, true);
                return;
        }
    }
}
