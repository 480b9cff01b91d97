package com.pelsavio.tmmssuite.service;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * A request that sends its own method name with an entity body; only getMethod differs from the
 * base request.
 */
public class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {
    /**
     * This exact string is the method line sent on the wire, so the server must accept it.
     */
    public static final String METHOD_NAME = "REQUEST_DELETE";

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
