package com.pelsavio.tmmssuite.service;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * A DELETE request with an entity body; only getMethod differs from the base request.
 */
public class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {
    public static final String METHOD_NAME = "DELETE";

    public HttpDeleteWithBody() {
    }

    public HttpDeleteWithBody(String url) {
        // URI.create throws IllegalArgumentException on a malformed url.
        setURI(URI.create(url));
    }

    public HttpDeleteWithBody(URI uri) {
        setURI(uri);
    }

    @Override // org.apache.http.client.methods.HttpRequestBase, org.apache.http.client.methods.HttpUriRequest
    public String getMethod() {
        return METHOD_NAME;
    }
}
