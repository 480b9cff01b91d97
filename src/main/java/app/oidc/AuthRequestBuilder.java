package app.oidc;

import android.net.Uri;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.CodeVerifierUtil;
import net.openid.appauth.ResponseTypeValues;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import android.util.Base64;

/**
 * The fields of a code-flow authorization request, filled in one by one; a new builder already
 * has a random state and nonce and a PKCE code verifier with its S256 challenge, as AppAuth gives.
 */
public final class AuthRequestBuilder {
    public AuthorizationServiceConfiguration configuration;
    public String clientId;
    public String responseType = ResponseTypeValues.CODE;
    public Uri redirectUri;
    public String scope;
    public String prompt;
    public String loginHint;
    public String state;
    public String nonce;
    public String codeVerifier;
    public String codeVerifierChallenge;
    public String codeVerifierChallengeMethod;
    public Map<String, String> additionalParameters = new HashMap<>();

    public AuthRequestBuilder(AuthorizationServiceConfiguration configuration, String clientId, Uri redirectUri) {
        this.configuration = configuration;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.state = randomState();
        this.nonce = randomState();
        this.codeVerifier = CodeVerifierUtil.generateRandomCodeVerifier();
        this.codeVerifierChallenge = CodeVerifierUtil.deriveCodeVerifierChallenge(codeVerifier);
        this.codeVerifierChallengeMethod = CodeVerifierUtil.getCodeVerifierChallengeMethod();
    }

    private static String randomState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
    }

    public AuthorizationRequest build() {
        AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(configuration, clientId, responseType, redirectUri)
                .setScope(scope)
                .setPrompt(prompt)
                .setLoginHint(loginHint)
                .setState(state)
                .setNonce(nonce)
                .setCodeVerifier(codeVerifier, codeVerifierChallenge, codeVerifierChallengeMethod)
                .setAdditionalParameters(additionalParameters);
        return builder.build();
    }
}
