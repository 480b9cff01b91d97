/*
 * Carries a seq and an optional message, URL and option keys; the constructor sets only the seq,
 * and the setters, each returning this, let the rest be filled in a single chained expression.
 */
package com.pelsavio.landedor_sdk.event;

public class evCollectApk {

    private String seq;
    private String msg;
    private String url;
    private String[] optionKeys;

    public evCollectApk(String seq) {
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


    public evCollectApk setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * Stores the caller's array itself rather than a copy, so the getter hands back that same
     * array.
     */
    public evCollectApk setOptionKeys(String[] optionKeys) {
        this.optionKeys = optionKeys;
        return this;
    }

    public evCollectApk setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public evCollectApk setUrl(String url) {
        this.url = url;
        return this;
    }

}
