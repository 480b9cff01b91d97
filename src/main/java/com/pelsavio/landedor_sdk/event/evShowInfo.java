/*
 * Holds a message to show: a short description, a longer detail, an ERROR or OK type and an
 * optional seq. The setters return the same instance, so calls can be chained.
 */
package com.pelsavio.landedor_sdk.event;

public class evShowInfo {
    public enum InfoType {
        ERROR,
        OK,
    }

    String desc, detail;
    InfoType type;
    /**
     * The constructor does not set this, so it stays null unless setSeq is called.
     */
    String seq;

    public evShowInfo(String desc, String detail, InfoType type) {
        this.desc = desc;
        this.detail = detail;
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetail() {
        return detail;
    }

    public String getSeq() {
        return seq;
    }

    public InfoType getType() {
        return type;
    }

    public evShowInfo setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public evShowInfo setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public evShowInfo setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public evShowInfo setType(InfoType type) {
        this.type = type;
        return this;
    }
}
