/*
 * Holds a seq, an agreement flag kept as a String rather than a boolean, and a result URL, all
 * null until set; each setter returns this for chaining.
 */
package com.pelsavio.landedor_sdk.event;

public class evConfirmPermission {
    private String seq;
    private String isAgree;
    private String resultUrl;

    public String getIsAgree() {
        return isAgree;
    }
    public String getResultUrl() {
        return resultUrl;
    }
    public String getSeq() {
        return seq;
    }
    public evConfirmPermission setIsAgress(String isAgree) {
        this.isAgree = isAgree;
        return this;
    }
    public evConfirmPermission setResultUrl(String url) {
        this.resultUrl = url;
        return this;
    }
    public evConfirmPermission setSeq(String seq) {
        this.seq = seq;
        return this;
    }
}
