package app.media;

import okhttp3.MediaType;

/**
 * Media types of request bodies.
 */
public final class MediaTypeUtils {
    private MediaTypeUtils() {
    }

    /**
     * The media type for a Content-Type value such as "application/json", or null when it is not
     * well-formed.
     */
    public static MediaType parse(String contentType) {
        if (contentType == null) {
            return null;
        }
        return MediaType.parse(contentType);
    }
}
