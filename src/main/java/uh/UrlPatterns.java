package uh;

import java.util.regex.Pattern;

/** Finds URLs in text read from the screen. */
public final class UrlPatterns {
    private UrlPatterns() {}

    /**
     * A URL with a scheme (http, https, ftp, rtsp), or a bare host name with a known form
     * (www.example.com, example.co.jp), with an optional port, path, query and fragment.
     */
    public static final Pattern URL_PATTERN = Pattern.compile(
            "(?i)\\b(?:(?:https?|ftp|rtsp)://[^\\s<>\"']+"
                    + "|(?:[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?\\.)+[a-z]{2,63}"
                    + "(?::\\d{1,5})?(?:[/?#][^\\s<>\"']*)?)");
}
