package com.pelsavio.tmmssuite.service2.entity;

import serialization.JsonName;

public final class ConfirmCommandEntityDetail {
    @JsonName("TransactionID")
    public String transactionId;
    @JsonName("UniqueID")
    public String uniqueId;

    public final String getTransactionId() {
        return this.transactionId;
    }

    public final void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public final String getUniqueId() {
        return this.uniqueId;
    }

    public final void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
