package com.pelsavio.landedor_sdk.event;

/**
 * Posted when the chat session's state changes: the session token and its new status, which
 * LandeDorManager hands to the host app's LandeDorInteractHandler.
 */
public class evSessionStatusChange {
    private final String token;
    private final int status;

    public evSessionStatusChange(String token, int status) {
        this.token = token;
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public int getStatus() {
        return status;
    }
}
