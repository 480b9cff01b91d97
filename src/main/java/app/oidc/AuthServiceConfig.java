package app.oidc;

import android.net.Uri;

import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.AuthorizationServiceDiscovery;

/**
 * The sign-in server's endpoints (authorization, token, end session, registration), as AppAuth's
 * configuration; fetched from the issuer's discovery document.
 */
public class AuthServiceConfig extends AuthorizationServiceConfiguration {

    public AuthServiceConfig(Uri authorizationEndpoint, Uri tokenEndpoint, Uri registrationEndpoint, Uri endSessionEndpoint) {
        super(authorizationEndpoint, tokenEndpoint, registrationEndpoint, endSessionEndpoint);
    }

    public AuthServiceConfig(AuthorizationServiceDiscovery discoveryDoc) {
        super(discoveryDoc);
    }

    /** Keeps the discovery document when the configuration came from one. */
    public static AuthServiceConfig of(AuthorizationServiceConfiguration config) {
        if (config == null) {
            return null;
        }
        if (config instanceof AuthServiceConfig) {
            return (AuthServiceConfig) config;
        }
        if (config.discoveryDoc != null) {
            return new AuthServiceConfig(config.discoveryDoc);
        }
        return new AuthServiceConfig(config.authorizationEndpoint, config.tokenEndpoint,
                config.registrationEndpoint, config.endSessionEndpoint);
    }

    /**
     * Reads "<issuer>/.well-known/openid-configuration" on a background thread; the callback runs
     * on the main thread with the configuration, or with null and the error.
     */
    public static void fetchFromIssuer(Uri issuerUri, final AuthConfigCallback callback) {
        AuthorizationServiceConfiguration.fetchFromIssuer(issuerUri,
                (serviceConfiguration, ex) -> callback.onConfigurationFetched(of(serviceConfiguration), ex));
    }
}
