/*
 * Assembles a RetrofitClientBuilder whose factory list gains a JsonConverterFactory over a new
 * JsonMapper, and whose client is derived from the caller's HttpClientWrapper.
 */
package app.async;

import com.airbnb.epoxy.RetrofitClientBuilder;
import com.google.gson.JsonMapper;

import converters.JsonConverterFactory;

import headers.ConnectionConfig;
import headers.HttpClientWrapper;

import java.util.List;

public abstract class ServiceModule {
    public static final int initialValue;
    static {initialValue = 0;
        ConnectionConfig config = new ConnectionConfig();
        new HttpClientWrapper(config);
    }
    /**
     * Each call makes a fresh config; the converter is appended to model.factories before the client
     * is attached to model.client.
     */
    public static final RetrofitClientBuilder buildConfig(HttpClientWrapper client) {
        RetrofitClientBuilder model = new RetrofitClientBuilder();
        JsonMapper gson = new JsonMapper();
        JsonConverterFactory adapter = new JsonConverterFactory(gson);
        ((List) model.factories).add(adapter);
        // The argument is not stored as is. It goes into a new ConnectionConfig, and a fresh
        // wrapper around that config becomes model.client, so the returned client is never the
        // caller's own object.
        ConnectionConfig config = new ConnectionConfig(client);
        model.client = new HttpClientWrapper(config);
        return model;
    }
}
