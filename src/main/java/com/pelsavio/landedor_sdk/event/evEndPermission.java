/*
 * Stores a seq taken by the constructor, with the message, URL and option-key array starting null;
 * the getters return the stored values unchanged and the fluent setters return this.
 */
package com.pelsavio.landedor_sdk.event;

public class evEndPermission {

    private String seq;
    private String msg;
    private String url;
    private String[] optionKeys;

    /**
     * Sets only the seq; a null seq is stored without any check.
     */
    public evEndPermission(String seq) {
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


    public evEndPermission setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public evEndPermission setOptionKeys(String[] optionKeys) {
        this.optionKeys = optionKeys;
        return this;
    }

    public evEndPermission setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public evEndPermission setUrl(String url) {
        this.url = url;
        return this;
    }


}
