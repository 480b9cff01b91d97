package oidc

import net.openid.appauth.EndSessionRequest
import net.openid.appauth.EndSessionResponse
import org.json.JSONObject

/** The stored sign-in session (AppAuth's auth state as app.oidc keeps it). */
typealias SessionState = app.oidc.AuthState

/** AppAuth's end-session (sign-out) response. */
typealias SignOutResponse = EndSessionResponse

/** The response to the end-session [request], carrying the state the server echoed. */
fun SignOutResponse(request: EndSessionRequest, state: String?): SignOutResponse =
    EndSessionResponse.Builder(request).setState(state).build()

/** Reads an end-session request back from its JSON form. */
object SignOutRequest {
    @JvmStatic
    fun fromJson(json: JSONObject): EndSessionRequest = EndSessionRequest.jsonDeserialize(json)
}
