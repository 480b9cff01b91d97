package net;

import okhttp3.HttpUrl;

/** Reads an http or https address; anything else gives null. */
public final class UrlParser {

    private UrlParser() {
    }

    public static HttpUrl parse(String url) {
        if (url == null) {
            return null;
        }
        return HttpUrl.parse(url);
    }
}
