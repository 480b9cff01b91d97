/*
 * Wraps one ThreatInfo scan target, stored by the constructor without any check.
 */
package app.holder;

import app.file.ThreatInfo;

public final class ScanTargetHolder {
    public final ThreatInfo target;

    public ScanTargetHolder(ThreatInfo target) {
        super();
        this.target = target;
    }
}
