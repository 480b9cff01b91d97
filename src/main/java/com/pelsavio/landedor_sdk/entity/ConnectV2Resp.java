/*
 * Connection response holding a session id, a session token, a token, a status string and an
 * initArg block. The initArg block echoes device settings such as folders, locale, SN and version.
 * Gson fills the fields by their annotated keys, and the setters return void, so they are not
 * chainable.
 */
package com.pelsavio.landedor_sdk.entity;

import com.google.gson.annotations.SerializedName;

public class ConnectV2Resp {
    @SerializedName("initArg")
    private InitArg initArg;

    /**
     * sessionId is a boxed Integer, so it is null when the response omits the key. Assigning that
     * null to an int throws NullPointerException on unboxing.
     */
    @SerializedName("sessionId")
    private Integer sessionId;

    /**
     * This field has the same name as the sessionToken field that BaseRequest and AckMsgRequest
     * carry in outgoing requests.
     */
    @SerializedName("sessionToken")
    private String sessionToken;

    @SerializedName("status")
    private String status;

    @SerializedName("token")
    private String token;

    public InitArg getInitArg() {
        return initArg;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public void setInitArg(InitArg initArg) {
        this.initArg = initArg;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * This is a separate class from ConnectV2Request.InitArg and keeps only six of its keys.
     * Gson's default deserialization ignores any other key in the incoming initArg object.
     */
    public static class InitArg {
        @SerializedName("downloadFolder")
        private String downloadFolder;

        @SerializedName("locale")
        private String locale;

        @SerializedName("SN")
        private String sN;

        @SerializedName("tempFolder")
        private String tempFolder;

        @SerializedName("uploadFolder")
        private String uploadFolder;

        @SerializedName("version")
        private String version;

        public String getDownloadFolder() {
            return downloadFolder;
        }

        public String getLocale() {
            return locale;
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

        public String getVersion() {
            return version;
        }

        public void setDownloadFolder(String downloadFolder) {
            this.downloadFolder = downloadFolder;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public void setSN(String sN) {
            this.sN = sN;
        }

        public void setTempFolder(String tempFolder) {
            this.tempFolder = tempFolder;
        }

        public void setUploadFolder(String uploadFolder) {
            this.uploadFolder = uploadFolder;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
