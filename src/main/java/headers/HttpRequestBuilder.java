package headers;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds one HTTP request of the app (OkHttp's request builder, with the url open as a field as
 * the network jobs set it): url, method with body, and headers. {@link #build()} gives the
 * OkHttp request that {@link HttpClientWrapper#newCall} runs.
 */
public final class HttpRequestBuilder {

    /** The request's URL; set directly or by {@link #url(String)}. */
    public HttpUrl url;
    private String method = "GET";
    private RequestBody body;
    private final Headers.Builder headers = new Headers.Builder();

    public HttpRequestBuilder() {
    }

    public HttpRequestBuilder url(String value) {
        this.url = HttpUrl.get(value);
        return this;
    }

    public HttpRequestBuilder url(HttpUrl value) {
        this.url = value;
        return this;
    }

    public HttpRequestBuilder setUrl(String value) {
        return url(value);
    }

    /** Adds a header, keeping others of the same name. */
    public HttpRequestBuilder addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    /** Sets a header, replacing others of the same name. */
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

    public HttpRequestBuilder e(String name, String value) {
        return addHeader(name, value);
    }

    public HttpRequestBuilder method(String name, RequestBody requestBody) {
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

    /** The body of a POST. */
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
