package com.pelsavio.tmmssuite.tracker;

import app.core2.AppGlobals;

/**
 * Small tracking helpers: the vendor id the analytics carry (kept by {@link VidTracker}) and the
 * user properties about the features the user has on.
 */
public final class TrackerHelper {

    private TrackerHelper() {
    }

    public static String getVid() {
        return VidTracker.getVid();
    }

    public static void updateVid(String vid) {
        VidTracker.setVid(vid);
    }

    /** Records whether app lock is on, as an analytics user property. */
    public static void setAppLockEnabled(boolean enabled) {
        if (AppGlobals.appContext != null) {
            FireBaseTracker.getInstance(AppGlobals.appContext).setProperty("app_lock_enabled", String.valueOf(enabled));
        }
    }
}
