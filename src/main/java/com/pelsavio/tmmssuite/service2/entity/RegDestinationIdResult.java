/*
 * Gson target for the RegisterDestinationID response; Gson fills the private detail field by
 * reflection from the key RegisterDestinationIDResponse.
 */
package com.pelsavio.tmmssuite.service2.entity;

import com.google.gson.annotations.SerializedName;

public final class RegDestinationIdResult {
    @SerializedName("RegisterDestinationIDResponse")
    private RegDestinationIdResultDetail detail;

    public final RegDestinationIdResultDetail getDetail() {
        return this.detail;
    }

    public final void setDetail(RegDestinationIdResultDetail detail) {
        this.detail = detail;
    }
}
