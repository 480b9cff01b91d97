package oidc

import net.openid.appauth.EndSessionRequest
import net.openid.appauth.EndSessionResponse
import org.json.JSONObject

/** The stored sign-in session (AppAuth's auth state as app.oidc keeps it). */
typealias SessionState = app.oidc.AuthState

/** AppAuth's end-session (sign-out) response. */
typealias SignOutResponse = EndSessionResponse

/**
 * The response to the end-session [request], carrying the state the server echoed (built with
 * [builder], a builder for that request). The builder parameter keeps this function apart from
 * EndSessionResponse's own (package-private) two-argument constructor.
 */
fun SignOutResponse(
    request: EndSessionRequest,
    state: String?,
    builder: EndSessionResponse.Builder = EndSessionResponse.Builder(request)
): SignOutResponse = builder.setState(state).build()

/** Reads an end-session request back from its JSON form. */
object SignOutRequest {
    @JvmStatic
    fun fromJson(json: JSONObject): EndSessionRequest = EndSessionRequest.jsonDeserialize(json)
}
