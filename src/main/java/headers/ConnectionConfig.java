package headers;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * The settings of an HTTP client before it is made (OkHttp's client builder, with its fields
 * open as the app's code sets them): timeouts, retry on connection failure, and the TLS socket
 * factory, trust manager and host name check of certificate pinning.
 */
public final class ConnectionConfig {

    public long connectTimeoutMillis = 10_000L;
    public long readTimeoutMillis = 10_000L;
    public long writeTimeoutMillis = 10_000L;
    public boolean retryOnConnectionFailure = true;
    /** The same flag under the name some callers set. */
    public boolean retryOnFailure = true;
    public HostnameVerifier hostnameVerifier;
    public SSLSocketFactory sslSocketFactory;
    public X509TrustManager trustManager;
    /** Cleared when the TLS settings change, so pooled routes are not reused; kept for the callers. */
    public Object routeCache;
    /** The certificate chain cleaner made from the trust manager; kept for the callers. */
    public Object chainCleaner;

    public ConnectionConfig() {
    }

    /** The settings of an existing client, to make a changed copy. */
    public ConnectionConfig(HttpClientWrapper client) {
        if (client != null && client.config != null) {
            ConnectionConfig c = client.config;
            connectTimeoutMillis = c.connectTimeoutMillis;
            readTimeoutMillis = c.readTimeoutMillis;
            writeTimeoutMillis = c.writeTimeoutMillis;
            retryOnConnectionFailure = c.retryOnConnectionFailure;
            retryOnFailure = c.retryOnFailure;
            hostnameVerifier = c.hostnameVerifier;
            sslSocketFactory = c.sslSocketFactory;
            trustManager = c.trustManager;
        }
    }

    public ConnectionConfig connectTimeout(long timeout, TimeUnit unit) {
        connectTimeoutMillis = unit.toMillis(timeout);
        return this;
    }

    public ConnectionConfig readTimeout(long timeout, TimeUnit unit) {
        readTimeoutMillis = unit.toMillis(timeout);
        return this;
    }

    public ConnectionConfig writeTimeout(long timeout, TimeUnit unit) {
        writeTimeoutMillis = unit.toMillis(timeout);
        return this;
    }

    /** One limit for connect, read and write. */
    public ConnectionConfig setTimeout(long timeout, TimeUnit unit) {
        return connectTimeout(timeout, unit).readTimeout(timeout, unit).writeTimeout(timeout, unit);
    }

    /** The OkHttp client with these settings. */
    public OkHttpClient build() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(retryOnConnectionFailure && retryOnFailure);
        if (sslSocketFactory != null && trustManager != null) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        }
        if (hostnameVerifier != null) {
            builder.hostnameVerifier(hostnameVerifier);
        }
        return builder.build();
    }
}
