/*
 * Holds the seq, sessionToken and url fields that the other request types here inherit.
 * setSessionToken and setUrl return BaseRequest, so a chain that calls them cannot then call a
 * subclass setter without a cast.
 */
package com.pelsavio.landedor_sdk.entity;

public class BaseRequest {

    private String seq;

    private String sessionToken;

    private String url;

    public String getSeq() {
        return seq;
    }

    public String getSessionToken() {
        return sessionToken;
    }


    public String getUrl() {
        return url;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public BaseRequest setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
        return this;
    }

    public BaseRequest setUrl(String url) {
        this.url = url;
        return this;
    }

}
