package app.oidc;

import android.net.Uri;

import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.AuthorizationServiceDiscovery;
import net.openid.appauth.connectivity.ConnectionBuilder;
import net.openid.appauth.connectivity.DefaultConnectionBuilder;

import com.pelsavio.tmmssuite.service.ServiceConfig;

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
        // The sign-in server as the setting server_stand_in points it (ServiceConfig), which may be
        // this machine's stand-in over plain HTTP; any other server is reached over HTTPS only.
        Uri issuer = Uri.parse(ServiceConfig.standInUrl(issuerUri.toString()));
        AuthorizationServiceConfiguration.fetchFromIssuer(issuer,
                (serviceConfiguration, ex) -> callback.onConfigurationFetched(of(serviceConfiguration), ex),
                CONNECTIONS);
    }

    /** Connections to the sign-in server: HTTPS, or plain HTTP to the stand-in that ServiceConfig points at. */
    public static final ConnectionBuilder CONNECTIONS =
            uri -> ServiceConfig.standInBase != null && uri.toString().startsWith(ServiceConfig.standInBase)
                    ? (java.net.HttpURLConnection) new java.net.URL(uri.toString()).openConnection()
                    : DefaultConnectionBuilder.INSTANCE.openConnection(uri);
}
