/*
 * Carries only the quietClose flag for a session ended by the user; it is false unless set, and
 * the setter returns this for chaining.
 */
package com.pelsavio.landedor_sdk.event;

public class evTerminateSessionByUser {
    private boolean quietClose;

    public boolean isQuietClose() {
        return quietClose;
    }

    public evTerminateSessionByUser setQuietClose(boolean quietClose) {
        this.quietClose = quietClose;
        return this;
    }
}
