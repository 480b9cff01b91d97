package com.bumptech.glide.manager;

/**
 * What writing one scan result did: a is set while the app is on the trusted list, b when its
 * privacy findings were (re)written, c the id of the scan history row written for it (null when
 * none was).
 */
public final class ScanResultWriteOutcome {
    public final int kind;
    public boolean a;
    public boolean b;
    public Object c;

    public ScanResultWriteOutcome(int kind) {
        this.kind = kind;
    }
}
