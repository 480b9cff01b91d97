/*
 * Gson wrapper for the RegisterDestinationID request, placing the registration detail under the
 * key RegisterDestinationIDRequest in the posted JSON.
 */
package com.pelsavio.tmmssuite.service2.entity;

import com.google.gson.annotations.SerializedName;

public final class RegDestinationIdEntity{
    @SerializedName("RegisterDestinationIDRequest")
    public RegDestinationIdEntityDetail detail;

    public final RegDestinationIdEntityDetail getDetail() {
        return this.detail;
    }

    public final void setDetail(RegDestinationIdEntityDetail detail) {
        this.detail = detail;
    }
}
