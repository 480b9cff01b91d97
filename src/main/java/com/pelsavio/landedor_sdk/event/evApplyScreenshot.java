/*
 * Holds a seq and a result URL, both null until set; each setter returns this, so the two can be
 * filled in one chained expression.
 */
package com.pelsavio.landedor_sdk.event;

public class evApplyScreenshot {
    String resultUrl;
    String seq;
    public String getResultUrl() {
        return resultUrl;
    }
    public String getSeq() {
        return seq;
    }
    public evApplyScreenshot setResultUrl(String url) {
        this.resultUrl = url;
        return this;
    }
    public evApplyScreenshot setSeq(String seq) {
        this.seq = seq;
        return this;
    }
}
