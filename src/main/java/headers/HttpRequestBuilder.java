package headers;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The builder of the program's HTTP requests (every network job holds one): the target url, the
 * method with its body, and the headers, made into an okhttp3.Request by build().
 */
public class HttpRequestBuilder {

	public HttpUrl url;
	public String method = "GET";
	public RequestBody body;
	public final Headers.Builder headers = new Headers.Builder();

	public HttpRequestBuilder() {
	}

	/** Sets the target; a ws/wss address is taken as its http/https form, as okhttp does. */
	public HttpRequestBuilder url(String address) {
		if (address == null) {
			throw new NullPointerException("url == null");
		}
		if (address.regionMatches(true, 0, "ws:", 0, 3)) {
			address = "http:" + address.substring(3);
		} else if (address.regionMatches(true, 0, "wss:", 0, 4)) {
			address = "https:" + address.substring(4);
		}
		this.url = HttpUrl.get(address);
		return this;
	}

	public HttpRequestBuilder url(HttpUrl address) {
		if (address == null) {
			throw new NullPointerException("url == null");
		}
		this.url = address;
		return this;
	}

	public HttpRequestBuilder setUrl(String address) {
		return url(address);
	}

	public HttpRequestBuilder setUrl(HttpUrl address) {
		return url(address);
	}

	/** Sets the header, replacing the values it had. */
	public HttpRequestBuilder header(String name, String value) {
		headers.set(name, value);
		return this;
	}

	public HttpRequestBuilder setHeader(String name, String value) {
		return header(name, value);
	}

	public HttpRequestBuilder c(String name, String value) {
		return header(name, value);
	}

	/** Adds a value to the header, keeping the values it had. */
	public HttpRequestBuilder addHeader(String name, String value) {
		headers.add(name, value);
		return this;
	}

	public HttpRequestBuilder e(String name, String value) {
		return addHeader(name, value);
	}

	public HttpRequestBuilder removeHeader(String name) {
		headers.removeAll(name);
		return this;
	}

	/**
	 * Sets the method and its body. GET and HEAD take no body; POST, PUT, PATCH, PROPPATCH and
	 * REPORT need one.
	 */
	public HttpRequestBuilder method(String name, RequestBody requestBody) {
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("method.length() == 0");
		}
		boolean needsBody = name.equals("POST") || name.equals("PUT") || name.equals("PATCH")
				|| name.equals("PROPPATCH") || name.equals("REPORT");
		if (requestBody == null && needsBody) {
			throw new IllegalArgumentException("method " + name + " must have a request body.");
		}
		if (requestBody != null && (name.equals("GET") || name.equals("HEAD"))) {
			throw new IllegalArgumentException("method " + name + " must not have a request body.");
		}
		this.method = name;
		this.body = requestBody;
		return this;
	}

	public HttpRequestBuilder setMethod(String name, RequestBody requestBody) {
		return method(name, requestBody);
	}

	public HttpRequestBuilder get() {
		return method("GET", null);
	}

	public HttpRequestBuilder post(RequestBody requestBody) {
		return method("POST", requestBody);
	}

	public HttpRequestBuilder put(RequestBody requestBody) {
		return method("PUT", requestBody);
	}

	public HttpRequestBuilder delete(RequestBody requestBody) {
		return method("DELETE", requestBody);
	}

	/** Gives the request a body: sent as a POST. */
	public HttpRequestBuilder body(RequestBody requestBody) {
		return post(requestBody);
	}

	public Request build() {
		if (url == null) {
			throw new IllegalStateException("url == null");
		}
		return new Request.Builder()
				.url(url)
				.headers(headers.build())
				.method(method, body)
				.build();
	}
}
