package app.http;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Small OkHttp helpers of the network jobs.
 */
public final class HttpUtils {
    private HttpUtils() {
    }

    /**
     * A request body holding the text in the given media type (UTF-8 unless the type names a
     * charset).
     */
    public static RequestBody createBody(String content, MediaType mediaType) {
        return RequestBody.create(content == null ? "" : content, mediaType);
    }

    /**
     * The parsed http or https URL, or null when the text is not one.
     */
    public static HttpUrl parseUrl(String url) {
        if (url == null) {
            return null;
        }
        return HttpUrl.parse(url);
    }
}
