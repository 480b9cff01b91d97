package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Stand-in for Firebase Performance Monitoring's OkHttp wrapper (firebase-perf, not served here).
 * The real class times the call and reports a network trace; this one runs the call the same way
 * and records nothing.
 */
public class FirebasePerfOkHttpClient {
	private FirebasePerfOkHttpClient() {
	}

	public static Response execute(Call call) throws IOException {
		return call.execute();
	}

	public static void enqueue(Call call, Callback callback) {
		call.enqueue(callback);
	}
}
