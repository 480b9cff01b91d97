package com.pelsavio.tmmssuite.tracker;

/** Whether the lost device is being tracked (location reported on request from the portal). */
public final class TrackerState {
    private static volatile boolean tracking;

    private TrackerState() {
    }

    public static boolean isTracking() {
        return tracking;
    }

    public static void setTracking(boolean value) {
        tracking = value;
    }
}
