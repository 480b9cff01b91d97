/*
 * Gson target for the AcceptedCommand response, which wraps its data under
 * AcceptedCommandResponse; if that key is absent, detail stays null after parsing.
 */
package com.pelsavio.tmmssuite.service2.entity;

import com.google.gson.annotations.SerializedName;

public final class AcceptedCommandResult {
    @SerializedName("AcceptedCommandResponse")
    public AcceptedCommandResultDetail detail;

    public final AcceptedCommandResultDetail getDetail() {
        return this.detail;
    }

    public final void setDetail(AcceptedCommandResultDetail detail) {
        this.detail = detail;
    }
}
