/*
 * Holds a seq, a message and a URL, all null after the no-argument constructor, so even the seq
 * must come from setSeq; each setter returns this so the three can be set in one chain.
 */
package com.pelsavio.landedor_sdk.event;

public class evRequestPermissionTimeout {

    private String seq;
    private String msg;
    private String url;

    public evRequestPermissionTimeout() {
        this.seq = null;
        this.msg = null;
        this.url = null;
    }


    public String getMsg() {
        return msg;
    }

    public String getSeq() {
        return seq;
    }

    public String getUrl() {
        return url;
    }


    public evRequestPermissionTimeout setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public evRequestPermissionTimeout setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public evRequestPermissionTimeout setUrl(String url) {
        this.url = url;
        return this;
    }
}
