package com.pelsavio.tmmssuite.service2.entity;

import serialization.JsonName;

public final class RegDestinationIdResult {
    @JsonName("RegisterDestinationIDResponse")
    private RegDestinationIdResultDetail detail;

    public final RegDestinationIdResultDetail getDetail() {
        return this.detail;
    }

    public final void setDetail(RegDestinationIdResultDetail detail) {
        this.detail = detail;
    }
}
