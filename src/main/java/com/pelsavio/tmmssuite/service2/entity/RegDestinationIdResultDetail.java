package com.pelsavio.tmmssuite.service2.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a RegisterDestinationIDResponse: the server's return code and its message.
 */
public final class RegDestinationIdResultDetail {
    @SerializedName("ReturnCode")
    public String code;
    @SerializedName("Response")
    public String errMsg;

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getErrMsg() {
        return this.errMsg;
    }

    public final void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
