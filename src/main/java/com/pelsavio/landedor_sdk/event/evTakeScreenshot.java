/*
 * Carries the state of a screenshot request: whether permission was granted, whether a capture is
 * still needed, the seq it answers and the resulting URL. All of these are set through chained
 * setters.
 */
package com.pelsavio.landedor_sdk.event;

public class evTakeScreenshot {
    /**
     * These fields are package-private and stay false or null until a setter runs.
     */
    boolean isGranted;
    String seq;
    boolean needTakeScreen;
    String resultUrl;

    public String getResultUrl() {
        return resultUrl;
    }

    public String getSeq() {
        return seq;
    }

    public boolean isGranted() {
        return isGranted;
    }

    public boolean isNeedTakeScreen() {
        return needTakeScreen;
    }

    public evTakeScreenshot setGranted(boolean granted) {
        isGranted = granted;
        return this;
    }

    public evTakeScreenshot setNeedTakeScreen(boolean needTakeScreen) {
        this.needTakeScreen = needTakeScreen;
        return this;
    }

    public evTakeScreenshot setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
        return this;
    }

    public evTakeScreenshot setSeq(String seq) {
        this.seq = seq;
        return this;
    }
}
