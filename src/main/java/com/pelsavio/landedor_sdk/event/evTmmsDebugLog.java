/*
 * Asks for Tmms debug-log collection to start or end, a choice fixed at construction. It can also
 * carry a message, seq, option keys and URL, set afterwards through chained setters.
 */
package com.pelsavio.landedor_sdk.event;

public class evTmmsDebugLog {
    /**
     * No setter exists for this flag, so the begin or end choice cannot change after the object is
     * built.
     */
    private boolean mIsBeginCollect;
    private String msg;
    private String seq;
    private String[] optionKeys;
    private String url;

    /**
     * true starts collection and false ends it. LandeDorManager clears the old log before a
     * start.
     */
    public evTmmsDebugLog(boolean isBegin) {
        this.mIsBeginCollect=isBegin;


    }

    public boolean getBeginCollect(){
        return mIsBeginCollect;
    }


    public String getMsg() {
        return msg;
    }

    public String[] getOptionKeys() {
        return optionKeys;
    }

    public String getSeq() {
        return seq;
    }

    public String getUrl() {
        return url;
    }

    public evTmmsDebugLog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public evTmmsDebugLog setOptionKeys(String[] optionKeys) {
        this.optionKeys = optionKeys;
        return this;
    }

    public evTmmsDebugLog setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public evTmmsDebugLog setUrl(String url) {
        this.url = url;
        return this;
    }
}
