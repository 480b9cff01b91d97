/*
 * Handles the result of the token exchange. On success it persists the new tokens unless this is a
 * verify request, then relaunches AppAuthHandleActivity with an action flag, the input access key
 * and, for verify, the account id claim and caller details, and afterwards caches account info. On
 * failure it tracks the error, reports a non-fatal exception unless the user cancelled, and shows
 * a non-cancelable dialog. That dialog's message depends on whether the cause reports clock skew.
 */
package app.sso;

import android.content.Intent;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import net.openid.appauth.AuthorizationException;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import dialog.AlertDialogBuilder;
import app.oidc.AuthState;
import app.oidc.TokenClaims;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.AuthorizationService.TokenResponseCallback;
import app.util.LogHelper;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class TokenRequestCallback implements TokenResponseCallback {
    /**
     * Selects verify mode: the saved auth state is left untouched and the relaunch intent carries
     * verify-specific extras.
     */
    public final boolean isVerify;
    public final AppAuthHandleActivity activity;
    public final String inputAccessKey;
    public final String callerId;
    public final boolean finishAfterVerify;

    public TokenRequestCallback(AppAuthHandleActivity activity, String inputAccessKey, String callerId, boolean isVerify, boolean finishAfterVerify) {
        this.isVerify = isVerify;
        this.activity = activity;
        this.inputAccessKey = inputAccessKey;
        this.callerId = callerId;
        this.finishAfterVerify = finishAfterVerify;
    }

    @Override
    public final void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException ex) {
        AppAuthHandleActivity activity = this.activity;

        if (tokenResponse != null) {
            TmmsLogger2.errorTagged("AppAuth", "Token request completed successfully, do persistence.");
            AuthState authState;
            if (!this.isVerify) {
                authState = AppAuth.loadAuthState();
                // The current saved state is loaded, updated with this response and written back,
                // so earlier fields not replaced by the response are kept.
                authState.update(tokenResponse, ex);
                AppAuth.saveAuthState(authState);
            }

            Intent startMain = new Intent(activity, AppAuthHandleActivity.class);
            startMain.putExtra("flag_action", this.isVerify ? "a_on_verify_token_result" : "a_on_token_result");
            String inputAccessKey = this.inputAccessKey;
            if (inputAccessKey != null) {
                boolean isEmpty = true;
                if (inputAccessKey.length() != 0) {
                    isEmpty = false;
                }

                // An empty access key is not put on the intent at all.
                if (!isEmpty) {
                    startMain.putExtra("k_input_ak", inputAccessKey);
                }
            }

            if (this.isVerify) {
                String caid = null;

                // Any parse failure leaves caid null, and the extra is still added below with a
                // null value.
                try {
                    String value = tokenResponse.idToken;
                    if (value != null) {
                        // The claim value is turned into text with toString, so a numeric claim
                        // becomes its decimal string.
                        Object accountId = TokenClaims.parse(value).claims.get("ConsumerAccountID");
                        if (accountId != null) {
                            value = accountId.toString();
                        } else {
                            value = null;
                        }

                        caid = value;
                    }
                } catch (Exception ignored) {
                }

                startMain.putExtra("f_verified_account", caid);
                startMain.putExtra("k_verify_cb_caller_id", this.callerId);
                startMain.putExtra("k_finish_after_verify_done", this.finishAfterVerify);
            }

            activity.startActivity(startMain);
            Intent pendingIntent = AppAuth.pendingIntent;
            // The account info is cached after the activity has been started, not before.
            AppAuth.cacheAccountInfo(false);
        } else {
            FireBaseTracker.getInstance(AppGlobals.appContext).trackOIDCFailure("req_token", ex);
            String message;
            messageBlock:
            {
                if (ex != null) {
                    message = ex.errorDescription;
                } else {
                    message = null;
                }

                // An exact match on the cancellation text skips non-fatal reporting; any other
                // description, or null, is reported.
                if (!RuntimeHelpers.b(message, "User cancelled flow")) {
                    int code;
                    if (ex != null) {
                        code = ex.code;
                    } else {
                        code = 0;
                    }

                    // The code is offset by 30000. For example, ex.code 3 gives 30003, and a null
                    // ex gives 30000.
                    Exception exp = new Exception("Login Failure", new Throwable(LogHelper.concatWithCode("Login Error Code:", code + 30000)));
                    FireBaseTracker.trackNonFetalException(exp);
                }

                TmmsLogger2.errorTagged("AppAuth", "Token request failed, with " + ex + '.');
                boolean timeInvalid = false;
                if (ex != null) {
                    // The clock-skew test uses the message of ex's cause, not its
                    // errorDescription, and reuses the message variable.
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                        message = cause.getMessage();
                    } else {
                        message = null;
                    }

                    if (RuntimeHelpers.b(message, "Issued at time is more than 10 minutes before or after the current time")) {
                        timeInvalid = true;
                    }
                }

                if (timeInvalid) {
                    message = activity.getString(R.string.auth_local_time_invalid);
                    // Breaking out keeps the localized time message without any error code
                    // appended.
                    break messageBlock;
                }

                message = activity.getString(R.string.normal_error);
                message = message + '\n' + '\n' + "ERROR_CODE: TOKEN_REQUEST_";
                Integer errorCode;
                if (ex != null) {
                    errorCode = ex.code;
                } else {
                    errorCode = null;
                }

                // For example, ex.code 2 gives "…ERROR_CODE: TOKEN_REQUEST_2". A null ex appends
                // "null", because a null Integer concatenates as that text.
                message = message + errorCode;
            }

            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(R.string.went_wrong);
            builder.message = message;
            // The dialog cannot be cancelled. Its OK button uses action 0 of DialogClickHandler,
            // which dismisses progress and finishes the activity.
            builder.cancelable = false;
            builder.setPositiveButton(R.string.ok, new DialogClickHandler(this.activity, 0));
            builder.create().show();
        }

    }
}
