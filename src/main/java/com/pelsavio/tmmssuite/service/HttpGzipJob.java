/*
 * A POST job that adds one helper passing a JSON Content-Type pair to the inherited
 * requestBuilder; its constructor hands every argument to HTTPPostJob unchanged.
 */
package com.pelsavio.tmmssuite.service;

public abstract class HttpGzipJob extends HTTPPostJob {

    public HttpGzipJob(Boolean isLDPStatusChange, Boolean isCheckLicense, Boolean isHandleOtherStage, String paramJobID, String body, String contentType, String url, String startJobIntentAction) {
        super(isLDPStatusChange, isCheckLicense, isHandleOtherStage, paramJobID, body, contentType, url, startJobIntentAction);
    }

    public void setSendEmailHeader() {
        requestBuilder.c("Content-Type", "application/json");
    }

}
