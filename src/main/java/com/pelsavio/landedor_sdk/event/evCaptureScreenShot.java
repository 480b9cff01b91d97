/*
 * Carries a seq given at construction and a message, URL and option-key array that start null;
 * each setter returns this, so a caller can write new
 * evCaptureScreenShot(seq).setMsg(m).setUrl(u).
 */
package com.pelsavio.landedor_sdk.event;

public class evCaptureScreenShot {

    private String seq;
    private String msg;
    private String url;
    private String[] optionKeys;

    /**
     * Only seq comes from the argument; the explicit nulls match the field defaults and keep the
     * three optional values absent until set.
     */
    public evCaptureScreenShot(String seq) {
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


    public evCaptureScreenShot setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public evCaptureScreenShot setOptionKeys(String[] optionKeys) {
        this.optionKeys = optionKeys;
        return this;
    }

    public evCaptureScreenShot setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public evCaptureScreenShot setUrl(String url) {
        this.url = url;
        return this;
    }
}
