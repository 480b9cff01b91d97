/*
 * Completion callback handed to AppAuth.startEndSession by the setup-account dialog's click
 * listener. The error and response are cast to AuthorizationException and EndSessionResponse, so
 * null passes but another type throws. Neither value changes the outcome: mode 0 starts login with
 * 112, and any other mode calls startLoginWithMode with 112 and 28. Both branches return
 * UnitValue.INSTANCE.
 */
package app.account.ui;

import com.pelsavio.tmmssuite.consumer.createaccount.ui.SetUpAccountDialog;

import net.openid.appauth.AuthorizationException;

import functions.SuspendFunction2;
import notification.NotificationHelper;
import net.openid.appauth.EndSessionResponse;
import runtime.UnitValue;

public final class SetUpAccountDialogCallback implements SuspendFunction2 {
    public final int mode;
    public final SetUpAccountDialog dialog;

    @Override
    public final Object invoke(Object error, Object response) {
        UnitValue unit = UnitValue.INSTANCE;
        SetUpAccountDialog host = this.dialog;
        switch (this.mode) {
            case 0: {
                AuthorizationException e = (AuthorizationException) error;
                EndSessionResponse result = (EndSessionResponse) response;
                String TAG = SetUpAccountDialog.TAG;
                NotificationHelper.startLogin(112, host);
                return unit;
            }
            default: {
                AuthorizationException e = (AuthorizationException) error;
                EndSessionResponse result = (EndSessionResponse) response;
                String TAG = SetUpAccountDialog.TAG;
                // Mode 1 is built by the create-account button when AppAuth says OIDC is in use.
                NotificationHelper.startLoginWithMode(host, 112, 28);
                return unit;
            }
        }
    }

    public SetUpAccountDialogCallback(SetUpAccountDialog dialog, int mode) {
        super();
        this.mode = mode;
        this.dialog = dialog;
    }
}
