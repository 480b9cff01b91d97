package com.pelsavio.landedor_sdk.entity;

import u6.b_2;

/**
 * Request that sends product, language, version, license and user identity along with the shared
 * BaseRequest fields.
 */
public class BroadcastReceiveRequest extends BaseRequest {
    @b_2("language")
    private String language;

    @b_2("license")
    private String license;

    @b_2("product")
    private String product;

    @b_2("uid")
    private String uid;

    @b_2("version")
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
