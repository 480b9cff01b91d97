package com.pelsavio.tmmssuite.service2.entity;

import serialization.JsonName;

public final class ConfirmCommandEntity {
    @JsonName("ConfirmCommandRequest")
    public ConfirmCommandEntityDetail detail;

    public final ConfirmCommandEntityDetail getDetail() {
        return this.detail;
    }

    public final void setDetail(ConfirmCommandEntityDetail detail) {
        this.detail = detail;
    }
}
