/*
 * Gson wrapper for the ConfirmCommand request body, nesting the two identifiers under the key
 * ConfirmCommandRequest before Retrofit posts it.
 */
package com.pelsavio.tmmssuite.service2.entity;

import com.google.gson.annotations.SerializedName;

public final class ConfirmCommandEntity {
    @SerializedName("ConfirmCommandRequest")
    public ConfirmCommandEntityDetail detail;

    public final ConfirmCommandEntityDetail getDetail() {
        return this.detail;
    }

    public final void setDetail(ConfirmCommandEntityDetail detail) {
        this.detail = detail;
    }
}
