/*
 * Carries a seq required at construction and a message, URL and option-key array that start null;
 * each setter assigns one field and returns this, so calls chain after new.
 */
package com.pelsavio.landedor_sdk.event;

public class evRequestPermission {
    private String seq;
    private String msg;
    private String url;
    private String[] optionKeys;

    public evRequestPermission(String seq) {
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


    public evRequestPermission setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * The caller's array is stored, not copied, so it is shared with whoever later calls
     * getOptionKeys.
     */
    public evRequestPermission setOptionKeys(String[] optionKeys) {
        this.optionKeys = optionKeys;
        return this;
    }

    public evRequestPermission setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public evRequestPermission setUrl(String url) {
        this.url = url;
        return this;
    }
}
