package com.pelsavio.tmmssuite.service2.entity;

import serialization.JsonName;

public final class AcceptedCommandResultDetail {
    @JsonName("ReturnCode")
    public String code;
    @JsonName("Response")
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
