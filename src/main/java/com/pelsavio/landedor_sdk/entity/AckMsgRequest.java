/*
 * Holds a list of sequence strings to acknowledge, plus a session token and URL that are set
 * through chainable setters.
 */
package com.pelsavio.landedor_sdk.entity;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AckMsgRequest {

    /**
     * This public field has a plural Java name but the singular JSON key "seq", and Gson writes it
     * as a JSON array.
     */
    @SerializedName("seq")
    public ArrayList<String> seqs;

    private String sessionToken;

    private String url;

    public ArrayList<String> getSeqs() {
        return seqs;
    }

    public void setSeqs(ArrayList<String> seqs) {
        this.seqs = seqs;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public AckMsgRequest setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public AckMsgRequest setUrl(String url) {
        this.url = url;
        return this;
    }
}
