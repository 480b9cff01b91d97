/*
 * Built from a seq and a URL at once, with the message and option keys left null; each setter
 * overwrites one field and returns the same object, so updates chain.
 */
package com.pelsavio.landedor_sdk.event;

public class evCollectDebugLog {

    private String seq;
    private String msg;
    private String url;
    private String[] optionKeys;

    public evCollectDebugLog(String seq, String url) {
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


    public evCollectDebugLog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * The array reference is stored directly, so later edits by the caller show up through
     * getOptionKeys.
     */
    public evCollectDebugLog setOptionKeys(String[] optionKeys) {
        this.optionKeys = optionKeys;
        return this;
    }

    public evCollectDebugLog setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public evCollectDebugLog setUrl(String url) {
        this.url = url;
        return this;
    }

}
