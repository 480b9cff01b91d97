package app.sso

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse

/**
 * Hands a token response on to the callback the caller registered with AppAuth (kind 0: the
 * access-token requests).
 */
class AuthCallback(private val callerId: String?, private val kind: Int) : AuthorizationService.TokenResponseCallback {
    override fun onTokenRequestCompleted(response: TokenResponse?, ex: AuthorizationException?) {
        val id = callerId ?: return
        when (kind) {
            0 -> AppAuth.accessTokenCallbacks[id]?.onTokenRequestCompleted(response, ex)
        }
    }
}
