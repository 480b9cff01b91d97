/*
 * Gson wrapper for the AcceptedCommand request body: serialising it nests the detail object under
 * the single key AcceptedCommandRequest.
 */
package com.pelsavio.tmmssuite.service2.entity;

import com.google.gson.annotations.SerializedName;

public final class AcceptedCommandEntity {

    @SerializedName("AcceptedCommandRequest")
    public AcceptedCommandEntityDetail detail;

    public final AcceptedCommandEntityDetail getDetail() {
        return this.detail;
    }

    public final void setDetail(AcceptedCommandEntityDetail detail) {
        this.detail = detail;
    }
}
