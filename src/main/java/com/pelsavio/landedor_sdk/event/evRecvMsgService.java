/*
 * Holds an int message type, text, a seq, a result URL and file, image and video URLs; msgType
 * defaults to 0 and every string to null until its setter runs.
 */
package com.pelsavio.landedor_sdk.event;

public class evRecvMsgService {
    int msgType;
    String msg;
    String seq;
    String resultUrl;
    String fileUrl;
    String imageUrl;
    String videoUrl;
    public int getMsgType() {
        return msgType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMsg() {
        return msg;
    }

    public String getResultUrl() {
        return resultUrl;
    }



    public String getSeq() {
        return seq;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public evRecvMsgService setFileUrl(String url) {
        this.fileUrl = url;
        return this;
    }

    public evRecvMsgService setImageUrl(String url) {
        this.imageUrl = url;
        return this;
    }

    public evRecvMsgService setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * Stored as given with no range check, so getMsgType returns whatever int was last set, or 0
     * if it was never set.
     */
    public evRecvMsgService setMsgType(int msgType) {
        this.msgType = msgType;
        return this;
    }

    /**
     * Separate from fileUrl, imageUrl and videoUrl; each URL has its own setter and none affects
     * another.
     */
    public evRecvMsgService setResultUrl(String url) {
        this.resultUrl = url;
        return this;
    }


    public evRecvMsgService setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public evRecvMsgService setVideoUrl(String url) {
        this.videoUrl = url;
        return this;
    }
}
