/*
 * Carries a seq given at construction and a message, URL and option keys that start null; each
 * setter replaces one value and returns this, so calls can be chained after new.
 */
package com.pelsavio.landedor_sdk.event;

public class evEnableDebugLog {
    private String seq;
    private String msg;
    private String url;
    private String[] optionKeys;

    public evEnableDebugLog(String seq) {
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


    public evEnableDebugLog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * No copy is made, so the array stays shared with the caller.
     */
    public evEnableDebugLog setOptionKeys(String[] optionKeys) {
        this.optionKeys = optionKeys;
        return this;
    }

    public evEnableDebugLog setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public evEnableDebugLog setUrl(String url) {
        this.url = url;
        return this;
    }


}
