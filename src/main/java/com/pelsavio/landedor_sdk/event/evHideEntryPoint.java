/*
 * Holds one boolean; the constructor always overwrites its true initializer.
 */
package com.pelsavio.landedor_sdk.event;

public class evHideEntryPoint {
    public evHideEntryPoint(boolean hide) {
        this.hide = hide;
    }


    public boolean getHide() {
        return  hide;
    }
    boolean hide = true;
}
