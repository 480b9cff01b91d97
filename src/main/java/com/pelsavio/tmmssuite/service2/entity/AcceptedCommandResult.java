package com.pelsavio.tmmssuite.service2.entity;

import serialization.JsonName;

public final class AcceptedCommandResult {
    @JsonName("AcceptedCommandResponse")
    public AcceptedCommandResultDetail detail;

    public final AcceptedCommandResultDetail getDetail() {
        return this.detail;
    }

    public final void setDetail(AcceptedCommandResultDetail detail) {
        this.detail = detail;
    }
}
