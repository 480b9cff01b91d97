/*
 * Collects the values used to start a session: two tokens, a uuid, fcmRegToken and a support code.
 * They are filled through setters that return this for chaining and read back through plain
 * getters.
 */
package com.pelsavio.landedor_sdk.event;

import android.text.TextUtils;

public class evStartSession {
    private String token;
    private String sessionToken;
    private String uuid;
    private String fcmRegToken;
    private String supportCode;

    public String getFcmRegToken() {
        return fcmRegToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getSupportCode() {
        return supportCode;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public evStartSession setFcmRegToken(String fcmRegToken) {
        this.fcmRegToken = fcmRegToken;
        return this;
    }

    public evStartSession setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
        return this;
    }

    public evStartSession setSupportCode(String supportCode) {
        // Null or empty input is ignored so an earlier code survives; for example,
        // setSupportCode("A1").setSupportCode("") leaves "A1".
        if (TextUtils.isEmpty(supportCode)) {
            return this;
        }

        this.supportCode = supportCode;
        return this;
    }

    public evStartSession setToken(String token) {
        this.token = token;
        return this;
    }

    public evStartSession setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }
}
