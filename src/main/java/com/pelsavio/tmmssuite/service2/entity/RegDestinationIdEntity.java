package com.pelsavio.tmmssuite.service2.entity;

import serialization.JsonName;

public final class RegDestinationIdEntity{
    @JsonName("RegisterDestinationIDRequest")
    public RegDestinationIdEntityDetail detail;

    public final RegDestinationIdEntityDetail getDetail() {
        return this.detail;
    }

    public final void setDetail(RegDestinationIdEntityDetail detail) {
        this.detail = detail;
    }
}
