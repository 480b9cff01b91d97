/*
 * Response extending BaseResp with a download URL and an upload URL. Neither field is annotated,
 * so under Gson's default policy each uses its field name as its key.
 */
package com.pelsavio.landedor_sdk.entity;

public class GetFileUrlResp extends BaseResp {
    String downloadUrl;

    String uploadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public GetFileUrlResp setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public GetFileUrlResp setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
        return this;
    }
}
