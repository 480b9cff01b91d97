package app.async;

import com.airbnb.epoxy.r_2;
import com.google.gson.j_2;

import converters.JsonConverterFactory;

import headers.ConnectionConfig;
import headers.HttpClientWrapper;

import java.util.List;

/**
 * Builds a client configuration object wired to a JSON converter and an HTTP client wrapper.
 */
public abstract class ServiceModule {
    public static final int initialValue;
    static {initialValue = 0;
        ConnectionConfig config = new ConnectionConfig();
        new HttpClientWrapper(config);
    }
    /**
     * Each call makes a fresh config; the converter is appended to model.e before the client is
     * attached to model.c.
     */
    public static final r_2 buildConfig(HttpClientWrapper client) {
        r_2 model = new r_2();
        j_2 gson = new j_2();
        JsonConverterFactory adapter = new JsonConverterFactory(gson);
        ((List) model.e).add(adapter);
        ConnectionConfig config = new ConnectionConfig(client);
        model.c = new HttpClientWrapper(config);
        return model;
    }
}
