/*
 * Base for message content that holds one asSeqStatus string, which subclasses must pass through
 * the only constructor.
 */
package com.pelsavio.landedor_sdk.entity;

public class BaseMsgContent {

    String asSeqStatus;

    public BaseMsgContent(String asSeqStatus) {
        this.asSeqStatus = asSeqStatus;
    }

    public String getAsSeqStatus() {
        return asSeqStatus;
    }

    public BaseMsgContent setAsSeqStatus(String asSeqStatus) {
        this.asSeqStatus = asSeqStatus;
        return this;
    }
}
