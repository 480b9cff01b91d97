/*
 * Request body that adds language, license, product, uid and version strings to the BaseRequest
 * fields. These five setters return BroadcastReceiveRequest and chain freely. Once setSessionToken
 * or setUrl is called, the chain's type becomes BaseRequest, so req.setUid(u).setUrl(x) compiles
 * while req.setUrl(x).setUid(u) does not.
 */
package com.pelsavio.landedor_sdk.entity;

import com.google.gson.annotations.SerializedName;

public class BroadcastReceiveRequest extends BaseRequest {
    @SerializedName("language")
    private String language;

    @SerializedName("license")
    private String license;

    @SerializedName("product")
    private String product;

    /**
     * Fields left unset stay null and, under Gson's default settings, are omitted from the JSON.
     */
    @SerializedName("uid")
    private String uid;

    @SerializedName("version")
    private String version;

    public String getLanguage() {
        return language;
    }

    public String getLicense() {
        return license;
    }

    public String getProduct() {
        return product;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public BroadcastReceiveRequest setLanguage(String language) {
        this.language = language;
        return this;
    }

    public BroadcastReceiveRequest setLicense(String license) {
        this.license = license;
        return this;
    }

    public BroadcastReceiveRequest setProduct(String product) {
        this.product = product;
        return this;
    }

    public BroadcastReceiveRequest setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public BroadcastReceiveRequest setVersion(String version) {
        this.version = version;
        return this;
    }
}
