package com.pelsavio.tmmssuite.tracker;

import android.content.Context;

import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core2.AppGlobals;

/**
 * The once-a-day report, sent from the daily licence alarm: the licence type the device has that
 * day (trial, paid, free, expired) goes to analytics, at most once per calendar day.
 */
public final class DailyTracker {
    private static final String STORE_ID = "daily_tracker";
    private static final String KEY_LAST_DAY = "last_flush_day";

    private DailyTracker() {
    }

    public static synchronized void flush() {
        Context context = AppGlobals.appContext;
        if (context == null) {
            return;
        }
        MMKV store = MMKV.mmkvWithID(STORE_ID);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (store != null && today.equals(store.getString(KEY_LAST_DAY, null))) {
            return;
        }
        NetworkJobManager njm = NetworkJobManager.getInstance(context);
        String licenseType;
        if (billing.LicenseUtils.isLicenseExpired(context)) {
            licenseType = "expired";
        } else if (njm.isTrial()) {
            licenseType = "trial";
        } else if (njm.isFullLicense()) {
            licenseType = "paid";
        } else {
            licenseType = "free";
        }
        FireBaseTracker.getInstance(context).trackEvent("Daily", "license_type", licenseType);
        if (store != null) {
            store.putString(KEY_LAST_DAY, today);
        }
    }
}
