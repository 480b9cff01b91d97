package com.pelsavio.tmmssuite.service2.entity;

import serialization.JsonName;

public final class AcceptedCommandEntity {

    @JsonName("AcceptedCommandRequest")
    public AcceptedCommandEntityDetail detail;

    public final AcceptedCommandEntityDetail getDetail() {
        return this.detail;
    }

    public final void setDetail(AcceptedCommandEntityDetail detail) {
        this.detail = detail;
    }
}
