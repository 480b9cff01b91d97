/*
 * Holds a seq, message, URL and option-key array, all null after construction; a caller sets
 * whichever it needs through the setters, each of which returns this so they can be chained.
 */
package com.pelsavio.landedor_sdk.event;

public class evCollectDebugLogFinish {

    private String seq;
    private String msg;
    private String url;
    private String[] optionKeys;

    /**
     * Takes no arguments, so getSeq returns null until setSeq is called; the explicit nulls equal
     * the field defaults.
     */
    public evCollectDebugLogFinish() {
        this.seq = null;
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


    public evCollectDebugLogFinish setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public evCollectDebugLogFinish setOptionKeys(String[] optionKeys) {
        this.optionKeys = optionKeys;
        return this;
    }

    public evCollectDebugLogFinish setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public evCollectDebugLogFinish setUrl(String url) {
        this.url = url;
        return this;
    }

}
