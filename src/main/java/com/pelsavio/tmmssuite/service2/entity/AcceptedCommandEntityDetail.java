package com.pelsavio.tmmssuite.service2.entity;

import serialization.JsonName;

public final class AcceptedCommandEntityDetail {
    @JsonName("Command")
    public String command;
    @JsonName("TransactionID")
    public String transactionId;
    @JsonName("UniqueID")
    public String uniqueId;

    public final String getCommand() {
        return this.command;
    }

    public final void setCommand(String command) {
        this.command = command;
    }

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
