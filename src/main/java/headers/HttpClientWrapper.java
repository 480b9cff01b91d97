package headers;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An HTTP client of the app: an OkHttp client made from a {@link ConnectionConfig}. Calls made by
 * {@link #newCall} run through OkHttp (and so through any stand-in server the settings point at).
 */
public final class HttpClientWrapper {

    public final ConnectionConfig config;
    public final OkHttpClient client;
    /** The client's dispatcher, whose worker threads run the asynchronous calls. */
    public final Engine engine;

    public HttpClientWrapper() {
        this(new ConnectionConfig());
    }

    public HttpClientWrapper(ConnectionConfig config) {
        this.config = config != null ? config : new ConnectionConfig();
        this.client = this.config.build();
        this.engine = new Engine(client);
    }

    public Call newCall(Request request) {
        return client.newCall(request);
    }

    /** Runs the request now, on this thread. */
    public Response execute(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    /** The dispatcher of a client. */
    public static final class Engine {
        private final OkHttpClient client;

        Engine(OkHttpClient client) {
            this.client = client;
        }

        /** Makes the dispatcher's worker pool ready, so the first call does not pay for it. */
        public ExecutorService start() {
            return client.dispatcher().executorService();
        }

        public void cancelAll() {
            client.dispatcher().cancelAll();
        }
    }
}
