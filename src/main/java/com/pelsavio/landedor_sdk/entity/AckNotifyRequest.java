/*
 * Builds a notification-acknowledgement body from the BaseRequest fields plus a nested content
 * object. The content object holds a code and a Timestamp of four optional Long values. The
 * Content and Timestamp setters return this, so a body can be built as new
 * Content().setCode(c).setTimestamp(new Timestamp().setUserClick(t)).
 */
package com.pelsavio.landedor_sdk.entity;

import com.google.gson.annotations.SerializedName;

public class AckNotifyRequest extends BaseRequest {
    @SerializedName("content")
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        @SerializedName("code")
        private String code;

        @SerializedName("timestamp")
        private Timestamp timestamp;

        public String getCode() {
            return code;
        }

        public Timestamp getTimestamp() {
            return timestamp;
        }

        public Content setCode(String code) {
            this.code = code;
            return this;
        }

        public Content setTimestamp(Timestamp timestamp) {
            this.timestamp = timestamp;
            return this;
        }
    }

    /**
     * Every field here is a boxed Long, so an unset value stays null rather than 0. By default,
     * Gson leaves null fields out of the JSON it writes.
     */
    public static class Timestamp {
        @SerializedName("gotNotification")
        private Long gotNotification;

        /**
         * The keys postIssue-end and postIssue-start contain a hyphen, which no Java identifier
         * can hold, so only the annotation can give these fields those names.
         */
        @SerializedName("postIssue-end")
        private Long postIssueEnd;

        @SerializedName("postIssue-start")
        private Long postIssueStart;

        @SerializedName("userClick")
        private Long userClick;

        public Long getGotNotification() {
            return gotNotification;
        }

        public Long getPostIssueEnd() {
            return postIssueEnd;
        }

        public Long getPostIssueStart() {
            return postIssueStart;
        }

        public Long getUserClick() {
            return userClick;
        }

        public Timestamp setGotNotification(Long gotNotification) {
            this.gotNotification = gotNotification;
            return this;
        }

        public Timestamp setPostIssueEnd(Long postIssueEnd) {
            this.postIssueEnd = postIssueEnd;
            return this;
        }

        public Timestamp setPostIssueStart(Long postIssueStart) {
            this.postIssueStart = postIssueStart;
            return this;
        }

        public Timestamp setUserClick(Long userClick) {
            this.userClick = userClick;
            return this;
        }
    }
}
