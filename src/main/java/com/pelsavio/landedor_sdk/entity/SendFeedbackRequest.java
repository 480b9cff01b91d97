/*
 * Feedback request that adds a content object with comment and rating strings. The content extends
 * BaseMsgContent, so it also carries asSeqStatus.
 */
package com.pelsavio.landedor_sdk.entity;

public class SendFeedbackRequest extends BaseRequest {
    MsgContent content;

    public MsgContent getContent() {
        return content;
    }

    public void setContent(MsgContent content) {
        this.content = content;
    }

    public static class MsgContent extends BaseMsgContent {

        /**
         * asSeqStatus must be given at construction, after which comment and rating chain through
         * setters that return MsgContent.
         */
        public MsgContent(String asSeqStatus) {
            super(asSeqStatus);
        }

        private String comment;

        private String rating;

        public String getComment() {
            return comment;
        }

        public String getRating() {
            return rating;
        }

        public MsgContent setComment(String comment) {
            this.comment = comment;
            return this;
        }

        public MsgContent setRating(String rating) {
            this.rating = rating;
            return this;
        }
    }
}
