/*
 * Carries one int termination reason, which reads 0 unless setTerminateReason is called; the
 * setter returns this for chaining.
 */
package com.pelsavio.landedor_sdk.event;

public class evTerminateByTSEW {
    private int terminateReason;

    public int getTerminateReason() {
        return terminateReason;
    }

    public evTerminateByTSEW setTerminateReason(int terminateReason) {
        this.terminateReason = terminateReason;
        return this;
    }
}
