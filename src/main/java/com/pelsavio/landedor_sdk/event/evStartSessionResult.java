/*
 * Reports how a session start went: whether it succeeded, a reason, the token and session token,
 * and whether the session was restored. All of these are set through chained setters.
 */
package com.pelsavio.landedor_sdk.event;

public class evStartSessionResult {

    /**
     * Both flags default to false, so a result built without setSuccess or setRestored reads as a
     * failed, non-restored start.
     */
    private boolean bSuccess;
    private String reason;
    private String sessionToken;
    private String token;
    private boolean bRestored;

    public String getReason() {
        return reason;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isRestored() {
        return bRestored;
    }

    public boolean isSuccess() {
        return bSuccess;
    }

    public evStartSessionResult setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public evStartSessionResult setRestored(boolean bRestored) {
        this.bRestored = bRestored;
        return this;
    }

    public evStartSessionResult setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
        return this;
    }

    public evStartSessionResult setSuccess(boolean bSuccess) {
        this.bSuccess = bSuccess;
        return this;
    }

    public evStartSessionResult setToken(String token) {
        this.token = token;
        return this;
    }
}
