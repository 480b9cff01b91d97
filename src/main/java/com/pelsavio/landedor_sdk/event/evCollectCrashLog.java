/*
 * Carries a seq and a URL, both supplied to the constructor, plus a message and an option-key
 * array that stay null until their setters run; every setter returns this for chaining.
 */
package com.pelsavio.landedor_sdk.event;

public class evCollectCrashLog {

    private String seq;
    private String msg;
    private String url;
    private String[] optionKeys;

    /**
     * Either argument may be null and is stored as given; nothing here checks them.
     */
    public evCollectCrashLog(String seq, String url) {
        this.seq = seq;
        this.msg = null;
        this.url = url;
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


    public evCollectCrashLog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public evCollectCrashLog setOptionKeys(String[] optionKeys) {
        this.optionKeys = optionKeys;
        return this;
    }

    public evCollectCrashLog setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public evCollectCrashLog setUrl(String url) {
        this.url = url;
        return this;
    }


}
