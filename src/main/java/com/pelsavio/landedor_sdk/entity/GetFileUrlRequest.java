/*
 * Adds a file name to the BaseRequest fields. setFileName returns this, so it can chain before
 * setSessionToken or setUrl.
 */
package com.pelsavio.landedor_sdk.entity;

public class GetFileUrlRequest extends BaseRequest {
    String fileName;

    public String getFileName() {
        return fileName;
    }

    public GetFileUrlRequest setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }
}
