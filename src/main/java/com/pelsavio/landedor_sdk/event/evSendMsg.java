/*
 * Holds outgoing text plus optional file, image and video URLs and two flags; the strings start
 * null, both flags start false, and each setter returns this so a message is assembled in one
 * chain.
 */
package com.pelsavio.landedor_sdk.event;

public class evSendMsg {
    private String msg;
    private String fileUrl;
    private String imageUrl;
    private String videoUrl;
    /**
     * The explicit false equals the default and holds until setSilentMode is called.
     */
    private boolean silentMode = false;
    private boolean stopRemote;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMsg() {
        return msg;
    }

    public boolean getSilentMode() {
        return silentMode;
    }

    public boolean getStopRemote() {return stopRemote;}

    public String getVideoUrl() {
        return videoUrl;
    }

    public evSendMsg setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    public evSendMsg setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public evSendMsg setMsg(String msg) {
        this.msg = msg;
        return this;
    }
    public evSendMsg setSilentMode(boolean b) {
        silentMode = b;
        return this;
    }

    /**
     * Takes a Boolean object and unboxes it into the primitive field.
     */
    public evSendMsg setStopRemote(Boolean stopRemote) {
        this.stopRemote = stopRemote;
        return this;
    }

    public evSendMsg setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

}
