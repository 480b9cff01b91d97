package com.airbnb.epoxy;

import java.util.ArrayList;
import java.util.List;

import headers.HttpClientWrapper;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The builder of the program's Retrofit clients (app.async.ServiceModule.buildConfig makes one). e
 * holds the converter (and call adapter) factories, c the HTTP client (a headers.HttpClientWrapper,
 * or an OkHttpClient); a(url) sets the base URL and b() builds the Retrofit.
 */
public final class RetrofitClientBuilder {
	/** The base URL. */
	public String a;
	/** The HTTP client. */
	public Object c;
	/** The converter and call adapter factories, in order. */
	public final Object e = new ArrayList<Object>();

	public RetrofitClientBuilder() {
	}

	/** Sets the base URL. */
	public RetrofitClientBuilder a(String baseUrl) {
		this.a = baseUrl;
		return this;
	}

	/** Builds the client. */
	public Retrofit b() {
		Retrofit.Builder builder = new Retrofit.Builder().baseUrl(a);
		Object client = c;
		if (client instanceof HttpClientWrapper) {
			builder.client(((HttpClientWrapper) client).client);
		} else if (client instanceof OkHttpClient) {
			builder.client((OkHttpClient) client);
		}
		for (Object factory : (List<?>) e) {
			if (factory instanceof Converter.Factory) {
				builder.addConverterFactory((Converter.Factory) factory);
			} else if (factory instanceof CallAdapter.Factory) {
				builder.addCallAdapterFactory((CallAdapter.Factory) factory);
			}
		}
		return builder.build();
	}
}
