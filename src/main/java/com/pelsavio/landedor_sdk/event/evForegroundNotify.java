/*
 * Wraps one boolean; the constructor always overwrites the field's true initializer, so that
 * default never survives construction.
 */
package com.pelsavio.landedor_sdk.event;

public class evForegroundNotify {
    boolean enableNotify = true;
    public evForegroundNotify(boolean enable) {
        this.enableNotify = enable;
    }
    public boolean isEnableNotify() {
        return enableNotify;
    }
    public void setEnableNotify(boolean enableNotify) {
        this.enableNotify = enableNotify;
    }
}
