package app.oidc

import android.net.Uri
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues

/** AppAuth's authorization request and response, under the names the sign-in code uses. */
typealias AuthorizationRequest = net.openid.appauth.AuthorizationRequest
typealias AuthorizationResponse = net.openid.appauth.AuthorizationResponse

/** The client id of the sign-in requests (the one AuthStartCallback signs in with). */
const val AUTH_CLIENT_ID = "YOUR_CLIENT_ID"

/** A code-flow authorization request to the configured server for this app's client. */
fun AuthorizationRequest(config: AuthorizationServiceConfiguration, redirectUri: Uri): AuthorizationRequest =
    net.openid.appauth.AuthorizationRequest.Builder(config, AUTH_CLIENT_ID, ResponseTypeValues.CODE, redirectUri).build()

/** An authorization response to [request] that carries no code or token of its own. */
fun AuthorizationResponse(request: AuthorizationRequest): AuthorizationResponse =
    net.openid.appauth.AuthorizationResponse.Builder(request).build()
