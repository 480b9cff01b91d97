/*
 * Inner part of the AcceptedCommand response: the JSON key ReturnCode fills code and Response
 * fills response. Both are kept as strings exactly as received, with no parsing or checks here.
 */
package com.pelsavio.tmmssuite.service2.entity;

import com.google.gson.annotations.SerializedName;

public final class AcceptedCommandResultDetail {
    @SerializedName("ReturnCode")
    public String code;
    @SerializedName("Response")
    public String response;

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getResponse() {
        return this.response;
    }

    public final void setResponse(String response) {
        this.response = response;
    }
}
