/*
 * Wraps one boolean set by the constructor, which always replaces the false initializer;
 * setOffDuty changes it later and returns this.
 */
package com.pelsavio.landedor_sdk.event;

public class evOffDutyCheck {
    boolean isOffDuty = false;

    public evOffDutyCheck(boolean offDuty) {
        this.isOffDuty = offDuty;
    }

    public boolean isOffDuty() {
        return isOffDuty;
    }

    public evOffDutyCheck setOffDuty(boolean offDuty) {
        this.isOffDuty = offDuty;
        return this;
    }
}
