/*
 * Server-status response with a maintain flag, a status string and a busy object holding bot and
 * human busy flags.
 */
package com.pelsavio.landedor_sdk.entity;

import com.google.gson.annotations.SerializedName;

public class ServerStatusResp {
    @SerializedName("busy")
    private Busy busy;

    /**
     * maintain is boxed, so a missing key gives null, not false.
     */
    @SerializedName("maintain")
    private Boolean maintain;

    @SerializedName("status")
    private String status;


    public Busy getBusy() {
        return busy;
    }

    public Boolean getMaintain() {
        return maintain;
    }

    public String getStatus() {
        return status;
    }

    public void setBusy(Busy busy) {
        this.busy = busy;
    }

    public void setMaintain(Boolean maintain) {
        this.maintain = maintain;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Uses the same bot_busy and human_busy keys as BaseResp.BusinessStatus but is a separate
     * class. Both flags are boxed Boolean, so they read null when the key is missing.
     */
    public static class Busy {
        @SerializedName("bot_busy")
        private Boolean botBusy;

        @SerializedName("human_busy")
        private Boolean humanBusy;

        public Boolean getBotBusy() {
            return botBusy;
        }

        public Boolean getHumanBusy() {
            return humanBusy;
        }

        public void setBotBusy(Boolean botBusy) {
            this.botBusy = botBusy;
        }

        public void setHumanBusy(Boolean humanBusy) {
            this.humanBusy = humanBusy;
        }
    }
}
