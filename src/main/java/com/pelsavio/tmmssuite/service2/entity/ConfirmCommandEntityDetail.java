/*
 * Identifier pair sent with ConfirmCommand and serialised as TransactionID and UniqueID. It has
 * the same two keys as the AcceptedCommand detail but no Command field.
 */
package com.pelsavio.tmmssuite.service2.entity;

import com.google.gson.annotations.SerializedName;

public final class ConfirmCommandEntityDetail {
    @SerializedName("TransactionID")
    public String transactionId;
    @SerializedName("UniqueID")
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
