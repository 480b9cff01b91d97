package app.feature

import android.net.Uri
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest

/**
 * The parts of a sign-in request to the configured server, filled in before the request is built:
 * for ending the session, the id token hint, the redirect, state, locales and extra parameters;
 * for a token exchange (the 6-argument form), the client, the grant and the subject token.
 */
class CallblockIntroBinding(@JvmField val configuration: AuthorizationServiceConfiguration) {
    @JvmField
    var idTokenHint: String? = null

    @JvmField
    var redirectUri: Uri? = null

    @JvmField
    var stateParam: String? = null

    @JvmField
    var localeParam: String? = null

    @JvmField
    val extraParams = HashMap<String, String>()

    @JvmField
    var clientId: String? = null

    @JvmField
    var grantType: String? = null

    constructor(
        configuration: AuthorizationServiceConfiguration,
        clientId: String,
        grantType: String,
        subjectTokenType: String,
        requestedTokenType: String,
        subjectToken: String?
    ) : this(configuration) {
        this.clientId = clientId
        this.grantType = grantType
        extraParams["subject_token_type"] = subjectTokenType
        extraParams["requested_token_type"] = requestedTokenType
        if (subjectToken != null) extraParams["subject_token"] = subjectToken
    }

    /** The token request of the 6-argument form. */
    fun build(): TokenRequest =
        TokenRequest.Builder(configuration, clientId ?: "")
            .apply { grantType?.let { setGrantType(it) } }
            .setAdditionalParameters(extraParams)
            .build()
}
