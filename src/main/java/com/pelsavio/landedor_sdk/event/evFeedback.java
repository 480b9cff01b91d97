/*
 * Holds a comment, a rating kept as a String, and a seq, all null until set; each setter returns
 * this, so the three can be filled in one chain.
 */
package com.pelsavio.landedor_sdk.event;

public class evFeedback {
    String comment;
    String rating;
    String seq;

    public String getComment() {
        return comment;
    }

    public String getRating() {
        return rating;
    }

    public String getSeq() {
        return seq;
    }
    public evFeedback setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public evFeedback setRating(String rating) {
        this.rating = rating;
        return this;
    }

    public evFeedback setSeq(String seq) {
        this.seq = seq;
        return this;
    }
}
