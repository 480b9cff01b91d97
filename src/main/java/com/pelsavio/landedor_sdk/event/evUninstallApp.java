/*
 * Carries an uninstall request identified by seq. The message, URL and option keys stay null
 * unless their chained setters are called.
 */
package com.pelsavio.landedor_sdk.event;

public class evUninstallApp {
    private String seq;
    private String msg;
    private String url;
    private String[] optionKeys;

    /**
     * Only seq is required; the explicit nulls match the defaults the fields would have anyway.
     */
    public evUninstallApp(String seq) {
        this.msg = null;
        this.url = null;
        this.optionKeys = null;
        this.seq = seq;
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

    public evUninstallApp setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public evUninstallApp setOptionKeys(String[] optionKeys) {
        this.optionKeys = optionKeys;
        return this;
    }

    public evUninstallApp setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public evUninstallApp setUrl(String url) {
        this.url = url;
        return this;
    }
}
