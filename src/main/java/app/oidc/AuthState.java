package app.oidc;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.RegistrationResponse;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;

import app.sso.AppAuth;
import app.sso.AuthResultDispatcher;

/**
 * The signed-in session as AppAuth keeps it (last authorization response, last token response,
 * tokens), stored by {@link AppAuth} as JSON under "stateJson".
 */
public class AuthState extends net.openid.appauth.AuthState {

    public AuthState() {
        super();
    }

    /** The session right after the browser returned an authorization code. */
    public AuthState(AuthorizationResponse authResponse) {
        super(authResponse, null);
    }

    public AuthState(AuthorizationResponse authResponse, TokenResponse tokenResponse, AuthorizationException ex) {
        super(authResponse, tokenResponse, ex);
    }

    public AuthState(AuthorizationServiceConfiguration config) {
        super(config);
    }

    @Override
    public AuthorizationResponse getLastAuthorizationResponse() {
        return super.getLastAuthorizationResponse();
    }

    /** Records an authorization response as the last one, so a token refresh can be made from it. */
    public void setLastAuthorizationResponse(AuthorizationResponse response) {
        update(response, null);
    }

    /**
     * The access token: it is a JWT too, and carries the account claims when the id token is
     * missing or lacks them.
     */
    public String getFallbackIdToken() {
        return getAccessToken();
    }

    /**
     * Runs a token refresh when the access token has expired (or refresh was asked for) and hands
     * the fresh access token, or the error, to the dispatcher.
     */
    public void performRefresh(AuthorizationService service, final AuthResultDispatcher dispatcher) {
        performActionWithFreshTokens(service, (accessToken, idToken, ex) -> {
            if (ex == null) {
                // the refreshed tokens are kept for the next read of the state
                AppAuth.INSTANCE.saveAuthState(AuthState.this);
            }
            dispatcher.dispatch(accessToken, ex);
        });
    }

    public String toJson() {
        return jsonSerializeString();
    }

    public static AuthState jsonDeserialize(String json) throws JSONException {
        net.openid.appauth.AuthState stored = net.openid.appauth.AuthState.jsonDeserialize(json);
        AuthState state = stored.getAuthorizationServiceConfiguration() != null
                ? new AuthState(stored.getAuthorizationServiceConfiguration()) : new AuthState();
        RegistrationResponse registration = stored.getLastRegistrationResponse();
        if (registration != null) {
            state.update(registration);
        }
        if (stored.getLastAuthorizationResponse() != null) {
            state.update(stored.getLastAuthorizationResponse(), null);
        }
        if (stored.getLastTokenResponse() != null) {
            TokenResponse tokens = stored.getLastTokenResponse();
            if (tokens.refreshToken == null && stored.getRefreshToken() != null) {
                tokens = new TokenResponse.Builder(tokens.request)
                        .setTokenType(tokens.tokenType)
                        .setAccessToken(tokens.accessToken)
                        .setAccessTokenExpirationTime(tokens.accessTokenExpirationTime)
                        .setIdToken(tokens.idToken)
                        .setRefreshToken(stored.getRefreshToken())
                        .setScope(tokens.scope)
                        .setAdditionalParameters(tokens.additionalParameters)
                        .build();
            }
            state.update(tokens, null);
        }
        AuthorizationException ex = stored.getAuthorizationException();
        if (ex != null) {
            if (ex.type == AuthorizationException.TYPE_OAUTH_TOKEN_ERROR) {
                state.update((TokenResponse) null, ex);
            } else {
                state.update((AuthorizationResponse) null, ex);
            }
        }
        if (stored.getNeedsTokenRefresh()) {
            state.setNeedsTokenRefresh(true);
        }
        return state;
    }
}
