/*
 * Receives the result of an OpenID token request and, on success, merges the token response into
 * the stored auth state before branching on mode. The mode decides how the held activity and
 * payload are read: 0 casts them to WelcomeActivity and a String token, 1 to the main entry screen
 * and an AlertDialog, and any other value to the SSO handling activity and a String. Each branch
 * starts background jobs through NetworkJobManager and keeps the values they return on the
 * activity.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.consumer.login.ui.WelcomeActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.SsoLoginActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.util.ArrayList;
import java.util.Map;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;
import app.sso.AppAuth;
import app.sso.ConfigValueProvider;

import net.openid.appauth.AuthorizationException;

import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;
import app.oidc.AuthState;
import app.oidc.TokenClaims;

// OpenID auth callback
public final class AuthResultCallback implements AuthorizationService.TokenResponseCallback {

    /**
     * Picks the branch in onTokenRequestCompleted and so the types that activity and payload must
     * have; a mismatch fails with ClassCastException.
     */
    public final int mode;
    public final TrackedActivity activity;
    /**
     * Mode 0 and the default branch read it as a token String, mode 1 as the dialog to dismiss,
     * which may be null.
     */
    public final Object payload;

    public AuthResultCallback(final TrackedActivity activity, Object payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onTokenRequestCompleted(TokenResponse response, AuthorizationException ex) {
        final int act = this.mode;
        final TrackedActivity context = this.activity;
        // Auth state is saved only when a response exists and there is no exception; on failure
        // the stored state is left as it was, and the switch below runs in both cases.
        if (response != null && ex == null) {
            AuthState authState = AppAuth.loadAuthState();
            authState.update(response, null);
            AppAuth.saveAuthState(authState);
        }

        switch (act) {
            case 0: {
                final WelcomeActivity w = (WelcomeActivity) context;
                String t = (String) payload;

                // Auto sign-in is flagged before the outcome is checked, so it is set on failure
                // too; the transfer dialog later passes it on.
                w.didAutoSignIn = true;
                // On token failure the fallback depends on stored data: with no activation code it
                // tries the client token, then the credential list, then the payload token's
                // claims; with a referrer account id it takes the trial check path; otherwise it
                // signs in with no credentials.
                if (ex != null) {
                    TelemetryCollectionManager.tokenFail();
                    String al = AppPrefs.sharedPrefs.getString("activation_code", "");
                    if (al == null || al.length() == 0) {
                        String CAID = ConfigValueProvider.getClientToken(w.getApplicationContext());
                        ArrayList listCAID = ConfigValueProvider.getCredentialList(w.getApplicationContext());
                        // Got client token, try get CAID
                        if (!CAID.equals("")) {
                            // A non-empty client token starts a credential query whose result
                            // arrives as the named success action; its return value is kept on the
                            // activity.
                            NetworkJobManager njm = NetworkJobManager.getInstance(w);
                            w.pendingSignInToken = njm.startQueryCredentialWithClientToken(CAID, "com.pelsavio.tmmssuite.QueryCredentialFromWelcomeActivity.succ");
                        } else {
                            if (! listCAID.isEmpty()) {
                                // Setting signInStarted lets WelcomeCallbackFunction launch the
                                // intro when the resulting auth event arrives.
                                w.signInStarted = true;
                                SsoLoginActivity.launchForPage(125, w);
                            } else {
                                String CAIDorOktaID = null;
                                String username = null;
                                try {
                                    // Reads email, and ConsumerAccountID plus Signature joined by
                                    // a dot, from the payload token's claims; id A and signature S
                                    // give A.S. A parse error or missing claim throws, is printed,
                                    // and leaves both values null or only the username set.
                                    TokenClaims ci = TokenClaims.parse(t);
                                    Map<String, Object> cm = ci.claimMap;
                                    username = cm.get("email").toString();
                                    CAIDorOktaID = cm.get("ConsumerAccountID").toString() + '.' + cm.get("Signature").toString();
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                                // When the claims gave no account id, the one stored from the
                                // install referrer is used, which may itself be empty.
                                if (TextUtils.isEmpty(CAIDorOktaID)) {
                                    CAIDorOktaID = PreferenceHelper.getInstance(w.getApplicationContext()).getCAIDByReferrer();
                                    TmmsLogger2.errorTagged("OnBoardingLog", "try get CAID from referrer: " + CAIDorOktaID);
                                }
                                w.signIn(username, CAIDorOktaID);
                            }
                        }
                    } else if (!TextUtils.isEmpty(PreferenceHelper.getInstance(w.getApplicationContext()).getCAIDByReferrer())) {
                        // Reached only with an activation code stored and a non-empty referrer
                        // account id.
                        PreferenceHelper.getInstance(AppGlobals.appContext).setShowSssLicenseFound(true);
                        // Fake sign-in for the trial check starts only when not logged in and no
                        // permission result is pending; the main or permission screen starts
                        // either way.
                        if (!w.networkJobManager.isLogin() && !w.hasPendingPermissionResult) {
                            TmmsLogger2.debugMessage("in WelcomeActivity, start fake sign");
                            TmmsLogger2.errorMessage("=====>>> check trial status. ====>>>>>>");
                            w.networkJobManager.startFakeSignIn(true);
                        }
                        w.startMainOrPermissions();
                    } else {
                        // With an activation code but no referrer id, sign-in proceeds with a null
                        // user and id.
                        w.signIn(null, null);
                    }
                } else {
                    // On token success the access token is exchanged for an auth key;
                    // WelcomeCallbackFunction later compares the stored return value with the
                    // account key of a query result.
                    NetworkJobManager njm = NetworkJobManager.getInstance(AppGlobals.appContext);
                    w.pendingAccessToken = njm.startGetAuthKeyByAccessToken();
                }
                break;
            }
            case 1: {
                final TmmsSuiteComMainEntry e = (TmmsSuiteComMainEntry) context;
                AlertDialog dialog = (AlertDialog) payload;

                // Only success acts here: the auth key job starts and the dialog, if given, is
                // dismissed; on error the dialog stays open and nothing else happens.
                if (ex == null) {
                    e.launchTarget = NetworkJobManager.getInstance(e.getApplicationContext()).startGetAuthKeyByAccessToken();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                }
                break;
            }
            default: {
                // SSO sign-in result: query the auth key on success, otherwise restart the auth flow.
                final AppAuthHandleActivity h = (AppAuthHandleActivity) context;
                String CAIDorOktaID = null;
                String t = (String) payload;
                // Unlike modes 0 and 1, success here also needs a non-null response; a null
                // response with no exception counts as failure.
                if (response != null && ex == null) {
                    TmmsLogger2.debugMessage("signInWithAccessTokenSSO response : " + response);
                    h.getIntent().putExtra("k_is_sso", true);
                    NetworkJobManager njm = NetworkJobManager.getInstance(h);
                    h.setPendingJobId(njm.startGetAuthKeyByAccessToken());
                    // Saves through ConfigValueProvider the auth state just updated above.
                    ConfigValueProvider.saveState(AppGlobals.appContext, AppAuth.loadAuthState());
                } else {
                    TelemetryCollectionManager.ssoFail();
                    // The account key built from the payload token goes to a new auth flow; if
                    // building it throws, the flow restarts with a null key.
                    try {
                        CAIDorOktaID = AppAuth.buildAccountKey(t);
                    } catch (Throwable es) {
                        es.printStackTrace();
                    }
                    String message = response == null ? "signInWithAccessTokenSSO null response" : "signInWithAccessTokenSSO error " + ex;
                    TmmsLogger2.errorMessage(message);
                    AppAuth.startAuthFlow(h, null, 0, null, null, null, CAIDorOktaID, 126);
                }
                break;
            }
        }
    }
}
