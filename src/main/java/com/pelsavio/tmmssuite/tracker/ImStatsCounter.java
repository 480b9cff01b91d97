/*
 * Counts messages sent and received by four instant-messaging packages and hands the totals to
 * FireBaseTracker on flush. The counters are static fields but are guarded by locking the INSTANCE
 * object, so callers are expected to go through INSTANCE. flushStats reports the current totals
 * and then zeroes them, so each report covers the period since the previous successful flush.
 */
package com.pelsavio.tmmssuite.tracker;

import app.core2.AppGlobals;

import java.util.Set;

public final class ImStatsCounter {
    /**
     * This lock object is the only thing the synchronized blocks share, because the counters
     * themselves are static.
     */
    public static final ImStatsCounter INSTANCE = new ImStatsCounter();
    /**
     * Filled in the static block below with the same four package names the switch statements
     * handle, so a name that passes the membership check always matches a case.
     */
    public static final Set imPackageNames;
    public static int signalReceivedCount;
    public static int signalSentCount;
    public static int talkReceivedCount;
    public static int talkSentCount;
    public static int telegramReceivedCount;
    public static int telegramSentCount;
    public static int viberReceivedCount;
    public static int viberSentCount;

    /**
     * Unknown packages return before taking the lock, so unrelated apps cost only a set lookup.
     */
    public final void countSent(String pkgName) {

        if (!imPackageNames.contains(pkgName)) {
            return;
        }
        synchronized (this) {
            switch (pkgName) {
                case "com.google.android.talk":
                    ++talkSentCount;
                    break;
                case "com.viber.voip":
                    ++viberSentCount;
                    break;
                case "org.telegram.messenger":
                    ++telegramSentCount;
                    break;
                case "org.thoughtcrime.securesms":
                    ++signalSentCount;
                    break;
            }
        }
    }

    public final void countReceived(String pkgName) {
        if (!imPackageNames.contains(pkgName)) {
            return;
        }
        synchronized (this) {
            switch (pkgName) {
                case "com.google.android.talk":
                    ++talkReceivedCount;
                    break;
                case "com.viber.voip":
                    ++viberReceivedCount;
                    break;
                case "org.telegram.messenger":
                    ++telegramReceivedCount;
                    break;
                case "org.thoughtcrime.securesms":
                    ++signalReceivedCount;
                    break;
            }
        }
    }

    /**
     * If the tracker call throws, the catch skips the reset, so the counts carry over into the
     * next flush instead of being lost.
     */
    public final void flushStats() {
        try {
            // The argument order is sent counts for talk, telegram, viber and signal, then
            // received counts in the same order.
            FireBaseTracker.getInstance(AppGlobals.appContext).trackSpecialIMStats(talkSentCount, telegramSentCount, viberSentCount, signalSentCount, talkReceivedCount, telegramReceivedCount, viberReceivedCount, signalReceivedCount);

            synchronized (this) {
                talkSentCount = 0;
                telegramSentCount = 0;
                viberSentCount = 0;
                signalSentCount = 0;

                talkReceivedCount = 0;
                telegramReceivedCount = 0;
                viberReceivedCount = 0;
                signalReceivedCount = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    static {
        // Runs after INSTANCE is built; the constructor does not touch the set, so that ordering
        // is harmless.
        imPackageNames = kotlin.collections.SetsKt.setOf(new String[]{"com.google.android.talk", "org.telegram.messenger",
                "com.viber.voip", "org.thoughtcrime.securesms"});
    }
}
