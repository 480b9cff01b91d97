/*
 * Pairs a status with a seq, both given to the constructor in that order; the setters replace
 * either one and return this for chaining.
 */
package com.pelsavio.landedor_sdk.event;

public class evFeedbackCallback {
    String status;
    String seq;

    public evFeedbackCallback(String status, String seq) {
        this.status = status;
        this.seq = seq;
    }
    public String getSeq() {
        return seq;
    }
    public String getStatus() {
        return status;
    }
    public evFeedbackCallback setSeq(String seq) {
        this.seq = seq;
        return this;
    }
    public evFeedbackCallback setStatus(String status) {
        this.status = status;
        return this;
    }
}
