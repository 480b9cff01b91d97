package com.pelsavio.tmmssuite.license;

import android.content.Context;

import billing.LicenseUtils;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

/** Licence questions of the scan screens, answered from the stored licence (LicenseUtils). */
public final class LicenseManager {
    private LicenseManager() {
    }

    public static boolean isExpired(Context context) {
        return LicenseUtils.isLicenseExpired(context);
    }

    /** A basic (free) licence: the premium-only checks are left out for it. */
    public static boolean isBasicLicense(Context context) {
        return LicenseUtils.isFreeLicense(NetworkJobManager.getInstance(context));
    }

    /** A full, paid licence. */
    public static boolean isFullLicense(Context context) {
        return LicenseUtils.isPaid(context);
    }

    /** The limited edition: a free licence or an expired one. */
    public static boolean isFeatureLimited(Context context) {
        return LicenseUtils.isLimitedVersion(context);
    }

    /** The user saw the expiry notice: the licence is fetched again from the server. */
    public static void handleExpired(Context context) {
        LicenseUtils.getInstance(context).getLicense();
    }
}
