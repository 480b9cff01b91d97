/*
 * Runs when the AppAuth end session started from the setup-account page finishes. Whatever error
 * or response arrives, mode 0 starts login with 112 for the page, and any other mode starts login
 * with 112 and mode 28. The casts accept null but fail on other types. UnitValue.INSTANCE is
 * returned in both cases.
 */
package app.account.ui;

import com.pelsavio.tmmssuite.consumer.createaccount.ui.SetUpAccountPageActivity;

import net.openid.appauth.AuthorizationException;

import functions.SuspendFunction2;
import notification.NotificationHelper;
import net.openid.appauth.EndSessionResponse;
import runtime.UnitValue;

public final class SetUpAccountPageCallback implements SuspendFunction2 {
    public final int mode;
    public final SetUpAccountPageActivity activity;

    @Override
    public final Object invoke(Object error, Object response) {
        UnitValue unit = UnitValue.INSTANCE;
        SetUpAccountPageActivity host = this.activity;
        switch (this.mode) {
            case 0: {
                AuthorizationException e = (AuthorizationException) error;
                EndSessionResponse result = (EndSessionResponse) response;
                String TAG = SetUpAccountPageActivity.TAG;
                // Mode 0 comes from the sign-in path when there is neither a client token nor any
                // SSO account.
                NotificationHelper.startLogin(112, host);
                return unit;
            }
            default: {
                AuthorizationException e = (AuthorizationException) error;
                EndSessionResponse result = (EndSessionResponse) response;
                String TAG = SetUpAccountPageActivity.TAG;
                NotificationHelper.startLoginWithMode(host, 112, 28);
                return unit;
            }
        }
    }

    public SetUpAccountPageCallback(SetUpAccountPageActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }
}
