package oidc;

import android.net.Uri;

import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenRequest;

import java.util.Collections;
import java.util.Map;

/**
 * The fields of a token request (code exchange) filled in one by one, then built into AppAuth's
 * TokenRequest.
 */
public final class TokenExchangeBuilder {
    public AuthorizationServiceConfiguration configuration;
    public String clientId;
    public String grantType;
    public Uri redirectUri;
    public String codeVerifier;
    public String authorizationCode;
    public String refreshToken;
    public String scope;
    public String nonce;
    public Map<String, String> additionalParameters = Collections.emptyMap();

    public TokenExchangeBuilder(AuthorizationServiceConfiguration configuration, String clientId) {
        this.configuration = configuration;
        this.clientId = clientId;
    }

    public TokenRequest build() {
        TokenRequest.Builder builder = new TokenRequest.Builder(configuration, clientId)
                .setRedirectUri(redirectUri)
                .setCodeVerifier(codeVerifier)
                .setAuthorizationCode(authorizationCode)
                .setRefreshToken(refreshToken)
                .setNonce(nonce)
                .setAdditionalParameters(additionalParameters);
        if (grantType != null) {
            // with none set, AppAuth infers it from the code or refresh token given
            builder.setGrantType(grantType);
        }
        if (scope != null) {
            builder.setScope(scope);
        }
        return builder.build();
    }
}
