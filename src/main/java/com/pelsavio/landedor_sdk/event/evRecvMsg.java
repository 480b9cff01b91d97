/*
 * Holds an int message type plus text, file, image and video strings; msgType starts at 0 and the
 * strings at null until set, and every setter returns this so a received message can be assembled
 * in one chain.
 */
package com.pelsavio.landedor_sdk.event;

public class evRecvMsg {
    int msgType;
    String msg;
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
    public String getVideoUrl() {
        return videoUrl;
    }
    public evRecvMsg setFileUrl(String url) {
        this.fileUrl = url;
        return this;
    }
    public evRecvMsg setImageUrl(String url) {
        this.imageUrl = url;
        return this;
    }
    public evRecvMsg setMsg(String msg) {
        this.msg = msg;
        return this;
    }
    /**
     * Any int is accepted; nothing here checks the value.
     */
    public evRecvMsg setMsgType(int msgType) {
        this.msgType = msgType;
        return this;
    }
    public evRecvMsg setVideoUrl(String url) {
        this.videoUrl = url;
        return this;
    }
}
