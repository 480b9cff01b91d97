/*
 * Pairs a seq and a status; the constructor takes seq first, then status, and assigns each to its
 * matching field, while the setters return this for chaining.
 */
package com.pelsavio.landedor_sdk.event;

public class evPostStatus {

    String status;
    String seq;

    public evPostStatus(String seq, String status) {
        this.status = status;
        this.seq = seq;
    }
    public String getSeq() {
        return seq;
    }
    public String getStatus() {
        return status;
    }

    public evPostStatus setSeq(String seq) {
        this.seq = seq;
        return this;
    }
    public evPostStatus setStatus(String status) {
        this.status = status;
        return this;
    }

}
