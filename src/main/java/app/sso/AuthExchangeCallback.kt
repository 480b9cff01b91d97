/*
 * Handles the result of an OpenID token request, with kind choosing whether the owner is a caller
 * id string or the sign-in activity. Both paths merge the response into the stored auth state,
 * save it and persist it through GroupViewHolder. The caller-id path then forwards the result to
 * the callback registered for that id. The activity path starts an auth key job on success or
 * restarts the auth flow on failure.
 */
package app.sso

import app.coroutine.AppScope
import app.core2.AppGlobals
import app.core2.GroupViewHolder
import app.core2.TmmsLogger2
import net.openid.appauth.AuthorizationService.TokenResponseCallback as AuthCompletionCallback
import net.openid.appauth.TokenResponse as BoastHandlerState
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException

class AuthExchangeCallback(private val owner: Any, private val kind: Int) : AuthCompletionCallback {
    override fun onTokenRequestCompleted(tokenResponse: BoastHandlerState?, ex: AuthorizationException?) {
        when (kind) {
            0 -> {
                val callerId = owner as String
                val authState = AppAuth.loadAuthState().apply {
                    update(tokenResponse, ex)
                }
                // The log lines and persistAuthState below read the state back through
                // loadAuthState, so the save has to come first.
                AppAuth.saveAuthState(authState)
                // Token values are never written to the log, only whether they are present.
                TmmsLogger2.errorTagged(
                    "AppAuth", "afterExchange, " + "refreshToken=" +
                        (if (AppAuth.loadAuthState().refreshToken.isNullOrEmpty()) "<empty>" else "<redacted>")
                )
                TmmsLogger2.errorTagged(
                    "AppAuth", "afterExchange, " + "accessToken=" +
                        (if (AppAuth.loadAuthState().accessToken.isNullOrEmpty()) "<empty>" else "<redacted>")
                )

                // Only a failing request is reported to the tracker.
                ex?.let {
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackOIDCFailure(
                        "ex_token", it
                    )
                }

                GroupViewHolder.persistAuthState(AppGlobals.appContext, AppAuth.loadAuthState())

                // After 300 ms, the original response and exception go to the callback stored
                // under callerId on the main dispatcher; if no callback is stored under that id,
                // nothing is delivered.
                AppScope.appScope2().launch(Dispatchers.IO) {
                    delay(300)
                    AppScope.appScope2().launch(Dispatchers.Main) { AppAuth.accessTokenCallbacks[callerId]?.onTokenRequestCompleted(tokenResponse, ex) }
                }
            }
            else -> {
                val activity = owner as AppAuthHandleActivity

                if (tokenResponse != null && ex == null) {
                    TmmsLogger2.debugMessage("signInWithAccessToken response : $tokenResponse")
                    val authState = AppAuth.loadAuthState().apply {
                        update(tokenResponse, ex)
                    }
                    AppAuth.saveAuthState(authState)
                    // AuthActivityHandler compares incoming events against this job id to pick out
                    // this request's results.
                    activity.pendingJobId =
                        NetworkJobManager.getInstance(activity).startGetAuthKeyByAccessToken()
                    GroupViewHolder.persistAuthState(AppGlobals.appContext, AppAuth.loadAuthState())
                } else {
                    // A null response is reported as such even when an exception is also present.
                    val msg = if (tokenResponse == null) "signInWithAccessToken null response" else
                        "signInWithAccessToken error $ex"
                    TmmsLogger2.errorMessage(msg)
                    AppAuth.startAuthFlow(activity)
                }
            }
        }
    }
}
