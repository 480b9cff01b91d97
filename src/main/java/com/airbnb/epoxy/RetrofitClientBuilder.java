package com.airbnb.epoxy;

import java.util.ArrayList;
import java.util.List;

import headers.HttpClientWrapper;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The builder of the program's Retrofit clients (app.async.ServiceModule.buildConfig makes one).
 * factories holds the converter (and call adapter) factories, client the HTTP client (a
 * headers.HttpClientWrapper, or an OkHttpClient); baseUrl(url) sets the base URL and build() builds
 * the Retrofit.
 */
public final class RetrofitClientBuilder {
	/** The base URL. */
	public String baseUrl;
	/** The HTTP client. */
	public Object client;
	/** The converter and call adapter factories, in order. */
	public final Object factories = new ArrayList<Object>();

	public RetrofitClientBuilder() {
	}

	/** Sets the base URL. */
	public RetrofitClientBuilder baseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
		return this;
	}

	/** Builds the client. */
	public Retrofit build() {
		Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl);
		Object client = this.client;
		if (client instanceof HttpClientWrapper) {
			builder.client(((HttpClientWrapper) client).client);
		} else if (client instanceof OkHttpClient) {
			builder.client((OkHttpClient) client);
		}
		for (Object factory : (List<?>) factories) {
			if (factory instanceof Converter.Factory) {
				builder.addConverterFactory((Converter.Factory) factory);
			} else if (factory instanceof CallAdapter.Factory) {
				builder.addCallAdapterFactory((CallAdapter.Factory) factory);
			}
		}
		return builder.build();
	}
}
