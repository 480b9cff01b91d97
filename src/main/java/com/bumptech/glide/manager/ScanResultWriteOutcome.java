package com.bumptech.glide.manager;

/**
 * What writing one scan result did: trusted is set while the app is on the trusted list,
 * privacyUpdated when its privacy findings were (re)written, historyId the id of the scan history
 * row written for it (null when none was).
 */
public final class ScanResultWriteOutcome {
    public final int kind;
    public boolean trusted;
    public boolean privacyUpdated;
    public Object historyId;

    public ScanResultWriteOutcome(int kind) {
        this.kind = kind;
    }
}
