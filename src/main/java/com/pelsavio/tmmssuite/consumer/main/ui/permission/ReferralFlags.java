package com.pelsavio.tmmssuite.consumer.main.ui.permission;

/**
 * One step of the permission wizard (AllowPermissionsActivity): which permission it asks for
 * (type, e.g. 2 usage access, 3 phone and location, 7 storage, 8 SMS, 9 location, 16 all files,
 * 17 call screening, 18 call log, 19 contacts, 20 notifications, 21 data collection notice) and
 * whether it is granted (status 2) or still required (status 1).
 */
public final class ReferralFlags {
    public static final int STATUS_REQUIRED = 1;
    public static final int STATUS_GRANTED = 2;

    public final int type;
    public int status = STATUS_REQUIRED;

    public ReferralFlags(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PermissionStep(type=" + type + ", status=" + status + ")";
    }
}
