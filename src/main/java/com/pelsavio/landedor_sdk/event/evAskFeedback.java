/*
 * Holds a seq plus an optional message, URL and array of option keys; the constructor takes only
 * the seq and leaves the rest null, and the chainable setters fill them in afterwards.
 */
package com.pelsavio.landedor_sdk.event;

public class evAskFeedback {

    private String seq;
    private String msg;
    private String url;
    private String[] optionKeys;

    public evAskFeedback(String seq) {
        this.seq = seq;
        this.msg = null;
        this.url = null;
        this.optionKeys = null;
    }


    public String getMsg() {
        return msg;
    }

    public String[] getOptionKeys() {
        return optionKeys;
    }

    public String getSeq() {
        return seq;
    }

    public String getUrl() {
        return url;
    }


    public evAskFeedback setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * The array is kept by reference, so later changes the caller makes to it are visible through
     * getOptionKeys.
     */
    public evAskFeedback setOptionKeys(String[] optionKeys) {
        this.optionKeys = optionKeys;
        return this;
    }

    public evAskFeedback setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public evAskFeedback setUrl(String url) {
        this.url = url;
        return this;
    }
}
