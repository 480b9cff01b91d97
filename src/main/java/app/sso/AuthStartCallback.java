/*
 * Receives the outcome of fetching the OIDC service configuration and starts the browser
 * authorization step. On success it stores the config in AppAuth.authConfig, picks the client id
 * and account from reauth, sets scope, a forced login prompt and a JSON login hint, creates the
 * shared authorization service if needed, and starts AuthorizationManagementActivity for a result.
 * On failure it logs, tracks, finishes the activity and, for a reauth with a non-empty configKey,
 * reports failure to the matching AppAuth.verifyCallbacks entry. Any Throwable, including a
 * checked JSONException from JSONObject.put, is rethrown unchecked.
 */
package app.sso;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import kotlin.jvm.functions.Function6;
import app.main.SupportUtils;
import app.notify.NotifyHelpers;
import app.oidc.AuthConfigCallback;
import net.openid.appauth.AuthorizationRequest;
import app.oidc.AuthRequestBuilder;
import app.oidc.AuthServiceConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationManagementActivity;

import org.json.JSONObject;

public final class AuthStartCallback implements AuthConfigCallback {

    public final AppAuthHandleActivity activity;
    public final String authType;
    public final String configKey;
    public final String accountEmail;
    public final String inputAccessKey;
    public final boolean reauth;
    public final boolean forcePrompt;
    public final String caid;
    /**
     * Passed through unchanged to authorizationRequestIntent.
     */
    public final boolean launchFlag;

    public AuthStartCallback(AppAuthHandleActivity activity, String configKey, String accountEmail, String inputAccessKey, String authType, String caid, boolean reauth, boolean forcePrompt, boolean launchFlag) {
        this.activity = activity;
        this.reauth = reauth;
        this.configKey = configKey;
        this.forcePrompt = forcePrompt;
        this.accountEmail = accountEmail;
        this.inputAccessKey = inputAccessKey;
        this.authType = authType;
        this.launchFlag = launchFlag;
        this.caid = caid;
    }

    @Override
    public void onConfigurationFetched(AuthServiceConfig config, AuthorizationException ex) {
        try {
            boolean launchFlag = this.launchFlag;
            AppAuthHandleActivity activity = this.activity;
            Intent intent = null;

            // Both conditions must hold. A null config without an exception also takes the failure
            // branch, where ex is then null.
            if (ex == null && config != null) {
                AppAuth.authConfig = config;
                String account;
                // For a reauth, the account currently stored by NetworkJobManager is used instead
                // of the supplied email.
                if (this.reauth) {
                    account = NetworkJobManager.getInstance(AppGlobals.appContext).getAccount();
                } else {
                    account = this.accountEmail;
                }

                Uri redirectUri = Uri.parse("app.example.sso://auth/callback");
                String clientId;
                if (!this.reauth) {
                    clientId = "YOUR_CLIENT_ID";
                } else {
                    clientId = "YOUR_REAUTH_CLIENT_ID";
                }

                AuthRequestBuilder rb = new AuthRequestBuilder(config, clientId, redirectUri);
                if (TextUtils.isEmpty("openid offline_access")) {
                    rb.scope = null;
                } else {
                    // Splitting on runs of spaces gives the two scope tokens, which
                    // NotifyHelpers.joinScopes combines into the request scope.
                    String[] tokens = "openid offline_access".split(" +");
                    rb.scope = NotifyHelpers.joinScopes((List) Arrays.asList(tokens == null ? new String[0] : tokens));
                }

                SupportUtils.requireNonNullString("login", "prompt must be null or non-empty");
                rb.prompt = "login";
                JSONObject j = new JSONObject();
                // caid takes precedence: when both are present, only caid goes into the hint. For
                // example, caid "C1" with any account gives
                // {"caid":"C1","default_page":"re_auth"}.
                boolean hasCaid = this.caid != null && this.caid.length() != 0;
                boolean hasAccount = account != null && account.length() != 0;
                if (hasCaid) {
                    j.put("caid", this.caid);
                } else if (hasAccount) {
                    j.put("email", account);
                }

                String defaultPage = this.authType;
                // The page is "re_auth" whenever either identifier is present; otherwise it is
                // authType.
                if (hasAccount || hasCaid) {
                    defaultPage = "re_auth";
                }

                j.put("default_page", defaultPage);
                String s;
                // default_page is normally the one entry that is always set. But org.json's put
                // with a null value removes the key, so a null authType with no caid or account
                // leaves j empty and the hint null.
                if (j.length() != 0) {
                    s = j.toString();
                } else {
                    s = null;
                }

                if (s != null) {
                    SupportUtils.requireNonNullString(s, "login hint must be null or not empty");
                }

                rb.loginHint = s;
                // The service is created once and kept in AppAuth.emojiLoader, so later calls
                // reuse it.
                if (AppAuth.emojiLoader == null) {
                    AppAuth.emojiLoader = new androidx.emoji2.text.AppAuthService(activity.getApplicationContext());
                }

                String currentAccount = NetworkJobManager.getInstance(activity.getApplicationContext()).getAccount();
                boolean accountChanged = false;
                // True only when both accounts are non-empty and differ. It then forces the prompt
                // even if forcePrompt is false.
                if (account != null && !account.isEmpty()
                        && currentAccount != null && !currentAccount.isEmpty()
                        && !currentAccount.equals(account)) {
                    accountChanged = true;
                }

                TmmsLogger2.errorTagged("AppAuth", "perform authorization request.");
                androidx.emoji2.text.AppAuthService service = AppAuth.emojiLoader;
                if (service != null) {
                    AuthorizationRequest request = rb.build();
                    boolean prompt = this.forcePrompt || accountChanged;
                    Intent authIntent = service.authorizationRequestIntent(request, service.tabs().build(), prompt, account, launchFlag);
                    intent = AuthorizationManagementActivity.createStartForResultIntent((Context) service.context, request, authIntent);
                }

                if (intent != null) {
                    TelemetryCollectionManager.oauthPageView();

                    // The input access key is stored on the activity's own launch intent, not on
                    // the authorization intent.
                    Intent startIntent = activity.getIntent();
                    if (startIntent != null) {
                        startIntent.putExtra("k_input_ak", this.inputAccessKey);
                    }

                    // The request code tells the result handler whether this was a reauth (5046)
                    // or a first sign-in (5043).
                    activity.startActivityForResult(intent, this.reauth ? 5046 : 5043);
                }
            } else {
                FireBaseTracker.getInstance(AppGlobals.appContext).trackOIDCFailure("fetch_issuer", ex);
                TmmsLogger2.errorTagged("AppAuth", "failed to fetch configuration. " + ex);
                // The activity is finished before the verify callback runs.
                activity.finish();
                if (this.reauth) {
                    String key = this.configKey;
                    boolean keyMissing = true;
                    if (key != null) {
                        boolean isEmpty = true;
                        if (key.length() != 0) {
                            isEmpty = false;
                        }

                        if (!isEmpty) {
                            keyMissing = false;
                        }
                    }

                    // The verify callback is looked up only for a reauth whose configKey is
                    // non-null and non-empty.
                    if (!keyMissing) {
                        Function6 verifyCallback = (Function6) AppAuth.verifyCallbacks.get(key);
                        if (verifyCallback != null) {
                            Boolean verified = Boolean.FALSE;
                            String accountBeforeVerify = AppAuth.prefs.getString("account_before_verify", null);
                            String msg = "null OIDC config.";
                            // msg keeps the fallback text when ex is null or its errorDescription
                            // is null.
                            if (ex != null && (msg = ex.errorDescription) == null) {
                                msg = "null OIDC config.";
                            }

                            // For example, a null ex produces the message "relaunch auth:null OIDC
                            // config." with code 51004 and verified set to FALSE.
                            verifyCallback.invoke((String) null, verified, accountBeforeVerify, (String) null, "relaunch auth:" + msg, 51004);
                        }
                    }
                }
            }

        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Lets checked exceptions pass through without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast lets the original Throwable escape as-is. The RuntimeException return
        // type lets callers write throw for flow analysis.
        throw (T) thrown;
    }
}
