package network;

import java.net.HttpURLConnection;

/**
 * An opened HTTP request (AppHelper.openHttpConnection): the connection, already connected, from
 * which the caller reads the status and the body, and which it disconnects when done.
 */
public final class HttpResult {
	public final HttpURLConnection connection;

	public HttpResult(HttpURLConnection connection) {
		this.connection = connection;
	}
}
