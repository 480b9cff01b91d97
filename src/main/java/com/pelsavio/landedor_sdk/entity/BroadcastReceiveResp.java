/*
 * Response extending BaseResp with a busy object. Its flags report bot and human availability, an
 * off-duty state and whether to hide an entry point, and it also carries an off-work message.
 */
package com.pelsavio.landedor_sdk.entity;

import com.google.gson.annotations.SerializedName;

public class BroadcastReceiveResp extends BaseResp {
    @SerializedName("busy")
    private BroadcastReceiveRespBusy busy;

    public BroadcastReceiveRespBusy getBusy() {
        return busy;
    }

    public void setBusy(BroadcastReceiveRespBusy busy) {
        this.busy = busy;
    }

    /**
     * Unlike BaseResp.BusinessStatus and ServerStatusResp.Busy, these flags are primitive
     * booleans. A key absent from the JSON leaves false, never null, so an absent key and an
     * explicit false cannot be told apart.
     */
    public static class BroadcastReceiveRespBusy {

        /**
         * The fields keep the snake_case JSON names while the accessors use camelCase, so
         * getBotBusy reads bot_busy and getOffDuty reads offduty.
         */
        @SerializedName("bot_busy")
        private boolean bot_busy;

        @SerializedName("hideentrypoint")
        private boolean hideentrypoint;

        @SerializedName("human_busy")
        private boolean human_busy;

        @SerializedName("offduty")
        private boolean offduty;

        @SerializedName("offWorkMessage")
        private String offWorkMessage;

        public boolean getBotBusy() {
            return bot_busy;
        }

        public boolean getHideentrypoint() {
            return hideentrypoint;
        }

        public boolean getHumanBusy() {
            return human_busy;
        }

        public boolean getOffDuty() {
            return offduty;
        }

        public String getOffWorkMessage() {
            return offWorkMessage;
        }

        public void setBotBusy(boolean bot_busy) {
            this.bot_busy = bot_busy;
        }

        public void setHideentrypoint(boolean hideentrypoint) {
            this.hideentrypoint = hideentrypoint;
        }

        public void setHumanBusy(boolean human_busy) {
            this.human_busy = human_busy;
        }

        public void setOffDuty(boolean offduty) {
            this.offduty = offduty;
        }

        public void setOffWorkMessage(String offWorkMessage) {
            this.offWorkMessage = offWorkMessage;
        }
    }

}
