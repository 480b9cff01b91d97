package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for Firebase Performance Monitoring's URLConnection wrapper (firebase-perf, not served
 * here). The real class wraps the connection to time it and report a network trace; this one
 * hands back the connection itself and records nothing, so the request runs unchanged.
 */
public class FirebasePerfUrlConnection {
	private FirebasePerfUrlConnection() {
	}

	public static Object instrument(Object connection) {
		return connection;
	}

	public static InputStream openStream(URL url) throws IOException {
		return url.openStream();
	}

	public static Object getContent(URL url) throws IOException {
		return url.getContent();
	}
}
