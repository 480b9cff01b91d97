/*
 * Carries one boolean, false until setConnected is called; setConnected returns this for chaining.
 */
package com.pelsavio.landedor_sdk.event;

public class evRemoteStateChanged {
    private boolean connected;

    public boolean getConnected() {
        return connected;
    }

    public evRemoteStateChanged setConnected(boolean connected) {
        this.connected = connected;
        return this;
    }

}
