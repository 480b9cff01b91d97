/*
 * Connection request body holding client, session and timing identifiers. It also holds an initArg
 * block describing the device, user, locale and working folders, and a pushArg block naming a
 * user. The top-level setters for mode, token and uuid return this and can be chained, while the
 * others return void. InitArg and PushArg are built separately through their own chained setters
 * and then attached with setInitArg and setPushArg, and Gson writes them under the initArg and
 * pushArg keys.
 */
package com.pelsavio.landedor_sdk.entity;

import com.google.gson.annotations.SerializedName;

public class ConnectV2Request {
    /**
     * This field is boxed, so when it is never set it stays null and Gson's default settings leave
     * bRecover out of the output instead of writing false.
     */
    @SerializedName("bRecover")
    private Boolean bRecover;

    /**
     * category is an Integer, so it serializes as a JSON number, unlike the string fields around
     * it.
     */
    @SerializedName("category")
    private Integer category;

    @SerializedName("clientId")
    private String clientId;

    @SerializedName("desc")
    private String desc;

    @SerializedName("filePath")
    private String filePath;

    @SerializedName("initArg")
    private InitArg initArg;

    private String mode;

    @SerializedName("pushArg")
    private PushArg pushArg;

    @SerializedName("session")
    private String session;

    /**
     * timestamp is held as a String, not a number, so the caller's text is written as given, with
     * nothing here formatting or checking it.
     */
    @SerializedName("timestamp")
    private String timestamp;

    private String token;

    @SerializedName("url")
    private String url;

    @SerializedName("uuid")
    private String uuid;

    /**
     * Gson reads the bRecover field directly, so renaming this getter leaves the JSON key
     * unchanged.
     */
    public Boolean getBRecover() {
        return bRecover;
    }

    public Integer getCategory() {
        return category;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDesc() {
        return desc;
    }

    public String getFilePath() {
        return filePath;
    }

    public InitArg getInitArg() {
        return initArg;
    }

    public String getMode() {
        return mode;
    }

    public PushArg getPushArg() {
        return pushArg;
    }

    public String getSession() {
        return session;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBRecover(Boolean bRecover) {
        this.bRecover = bRecover;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setInitArg(InitArg initArg) {
        this.initArg = initArg;
    }

    public ConnectV2Request setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public void setPushArg(PushArg pushArg) {
        this.pushArg = pushArg;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public ConnectV2Request setToken(String token) {
        this.token = token;
        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ConnectV2Request setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    /**
     * Device and user description sent under initArg. OS, botRequest, customerType, deviceBrand,
     * deviceModel, deviceType, email and productID have no annotation and take their keys from the
     * naming policy, while the rest are annotated. Every setter returns this, so a full block can
     * be built in one chain such as new InitArg().setOS(os).setLocale(l).setVersion(v).
     */
    public static class InitArg {
        private String OS;

        /**
         * botRequest is the only numeric field in InitArg, and when left unset it stays null
         * rather than 0.
         */
        private Integer botRequest;

        private String customerType;

        private String deviceBrand;

        private String deviceModel;

        private String deviceType;

        @SerializedName("downloadFolder")
        private String downloadFolder;

        private String email;

        @SerializedName("locale")
        private String locale;

        private String productID;

        /**
         * The Java field is sN while the JSON key is SN, the same key used by
         * ConnectV2Resp.InitArg and SendMsgRequest.ClientInfo.
         */
        @SerializedName("SN")
        private String sN;

        @SerializedName("tempFolder")
        private String tempFolder;

        @SerializedName("uploadFolder")
        private String uploadFolder;

        @SerializedName("user")
        private String user;

        @SerializedName("version")
        private String version;

        public Integer getBotRequest() {
            return botRequest;
        }

        public String getCustomerType() {
            return customerType;
        }

        public String getDeviceBrand() {
            return deviceBrand;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getDownloadFolder() {
            return downloadFolder;
        }

        public String getEmail() {
            return email;
        }

        public String getLocale() {
            return locale;
        }

        /**
         * OS is the only upper-case field name in this class, and under Gson's default policy it
         * is also the key.
         */
        public String getOS() {
            return this.OS;
        }

        public String getProductID() {
            return productID;
        }

        public String getSN() {
            return sN;
        }

        public String getTempFolder() {
            return tempFolder;
        }

        public String getUploadFolder() {
            return uploadFolder;
        }

        public String getUser() {
            return user;
        }

        public String getVersion() {
            return version;
        }

        public InitArg setBotRequest(Integer botRequest) {
            this.botRequest = botRequest;
            return this;
        }

        public InitArg setCustomerType(String customerType) {
            this.customerType = customerType;
            return this;
        }

        public InitArg setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
            return this;
        }

        public InitArg setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public InitArg setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public InitArg setDownloadFolder(String downloadFolder) {
            this.downloadFolder = downloadFolder;
            return this;
        }

        public InitArg setEmail(String email) {
            this.email = email;
            return this;
        }

        public InitArg setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public InitArg setOS(String OS) {
            this.OS = OS;
            return this;
        }

        public InitArg setProductID(String productID) {
            this.productID = productID;
            return this;
        }

        public InitArg setSN(String sN) {
            this.sN = sN;
            return this;
        }

        public InitArg setTempFolder(String tempFolder) {
            this.tempFolder = tempFolder;
            return this;
        }

        public InitArg setUploadFolder(String uploadFolder) {
            this.uploadFolder = uploadFolder;
            return this;
        }

        public InitArg setUser(String user) {
            this.user = user;
            return this;
        }

        public InitArg setVersion(String version) {
            this.version = version;
            return this;
        }
    }

    /**
     * Holds only a user string, sent under pushArg. setUser returns this, so the block can be
     * built and attached in one expression, e.g. req.setPushArg(new PushArg().setUser(u)).
     */
    public static class PushArg {
        @SerializedName("user")
        private String user;

        public String getUser() {
            return user;
        }

        public PushArg setUser(String user) {
            this.user = user;
            return this;
        }
    }
}
