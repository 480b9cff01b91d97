/*
 * Chat message request that adds language, product, version and a content object to the
 * BaseRequest fields. MsgContent extends BaseMsgContent, so each message also carries asSeqStatus.
 * It holds wording, file, image and video URLs, a type code, a timestamp, an error reason, a stop
 * flag and optional client details built once as a ClientInfo.
 */
package com.pelsavio.landedor_sdk.entity;

import com.google.gson.annotations.SerializedName;

public class SendMsgRequest extends BaseRequest {
    MsgContent content;

    String language;

    String product;

    String version;

    public MsgContent getContent() {
        return content;
    }

    public String getLanguage() {
        return language;
    }

    public String getProduct() {
        return product;
    }

    public String getVersion() {
        return version;
    }

    public void setContent(MsgContent content) {
        this.content = content;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Constructed with an asSeqStatus value, with the remaining setters returning MsgContent.
     * setClientInfo returns void, so it needs its own statement, e.g. c.setWording(w).setType(1);
     * c.setClientInfo(info);.
     */
    public static class MsgContent extends BaseMsgContent {
        public MsgContent(String asSeqStatus) {
            super(asSeqStatus);
        }

        String errorReason;

        String filename;

        String fileurl;

        String imageurl;

        String pcState;

        /**
         * timestamp is a boxed Long, so until it is set it stays null and Gson by default leaves
         * it out of the JSON.
         */
        Long timestamp;

        String videourl;

        String wording;

        /**
         * The JSON key is the lower-case clientinfo while the field is clientInfo, and this class
         * has no getter for it.
         */
        @SerializedName("clientinfo")
        ClientInfo clientInfo;

        /**
         * stopremote is null until setStopRemote is called. Because that setter takes a primitive,
         * it then stores TRUE or FALSE.
         */
        Boolean stopremote;

        /**
         * type is a primitive int, so Gson always writes it, as 0 when it was never set.
         */
        int type;

        public String getErrorReason() {
            return errorReason;
        }

        public String getFilename() {
            return filename;
        }

        public String getFileurl() {
            return fileurl;
        }

        public String getImageurl() {
            return imageurl;
        }

        public String getPcState() {
            return pcState;
        }

        /**
         * Boolean.TRUE.equals returns false for null, so this gives false both before any
         * setStopRemote call and after setStopRemote(false).
         */
        public boolean getStopRemote() {
            return Boolean.TRUE.equals(stopremote);
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public int getType() {
            return type;
        }

        public String getVideourl() {
            return videourl;
        }

        public String getWording() {
            return wording;
        }

        public void setClientInfo(ClientInfo clientInfo) {
            this.clientInfo = clientInfo;
        }

        public MsgContent setErrorReason(String errorReason) {
            this.errorReason = errorReason;
            return this;
        }

        public MsgContent setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        public MsgContent setFileurl(String fileurl) {
            this.fileurl = fileurl;
            return this;
        }

        public MsgContent setImageurl(String imageurl) {
            this.imageurl = imageurl;
            return this;
        }

        public MsgContent setPcState(String pcState) {
            this.pcState = pcState;
            return this;
        }

        public MsgContent setStopRemote(boolean stopRemote) {
            this.stopremote = stopRemote;
            return this;
        }

        public MsgContent setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public MsgContent setType(int type) {
            this.type = type;
            return this;
        }

        public MsgContent setVideourl(String videourl) {
            this.videourl = videourl;
            return this;
        }

        public MsgContent setWording(String wording) {
            this.wording = wording;
            return this;
        }
    }

    /**
     * Client details sent under clientinfo with the keys email, customerType, SN, productID and
     * channelSkuID. It has no getters or setters, so the constructor is the only place in this
     * class that sets its five fields.
     */
    public static class ClientInfo {
        @SerializedName("email")
        private String email;

        @SerializedName("customerType")
        private String customerType;

        @SerializedName("SN")
        private String sn;

        @SerializedName("productID")
        private String productID;

        @SerializedName("channelSkuID")
        private String channelSkuID;

        public ClientInfo(String email, String customerType, String sn, String productID, String channelSkuID) {
            this.email = email;
            this.customerType = customerType;
            this.sn = sn;
            this.productID = productID;
            this.channelSkuID = channelSkuID;
        }
    }
}
