/*
 * Request that adds a content object with desc and url strings to the BaseRequest fields.
 */
package com.pelsavio.landedor_sdk.entity;

public class PostTukaRequest extends BaseRequest {
    Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Content.url is its own field inside content and is separate from the url inherited from
     * BaseRequest, so setting one leaves the other unchanged.
     */
    public static class Content {
        String desc;

        String url;

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public Content setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Content setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
