package app.oidc;

import net.openid.appauth.AuthorizationException;

/**
 * Receives the OpenID Connect discovery configuration fetched by
 * {@link AuthServiceConfig#fetchFromIssuer}: the configuration on success, or the error.
 */
public interface AuthConfigCallback {
    void onConfigurationFetched(AuthServiceConfig config, AuthorizationException ex);
}
