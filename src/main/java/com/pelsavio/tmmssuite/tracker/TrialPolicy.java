package com.pelsavio.tmmssuite.tracker;

import com.pelsavio.tmmssuite.service.NetworkJobManager;

import app.core2.AppGlobals;

/**
 * The kind of trial the device gets: the opt-out trial (OOT) runs a week, the classic one a month;
 * and whether this is the CESSP build, whose expiry texts differ.
 */
public final class TrialPolicy {
    private TrialPolicy() {
    }

    public static boolean isWeekTrial() {
        return ABTest.isOptOutTrial();
    }

    public static boolean isMonthTrial() {
        return !ABTest.isOptOutTrial();
    }

    public static boolean isCesspBuild() {
        return AppGlobals.appContext != null && NetworkJobManager.getInstance(AppGlobals.appContext).isCESSP();
    }
}
