/*
 * Accumulates process-wide usage counts for browser and VPN URL checks, VPN handshake messages and
 * per-message IM tallies, then reports and clears them. Each counting method and trackAll lock on
 * the class object, so an increment cannot land between a report and its reset; the two handshake
 * counters are atomics instead. trackAll sends the current values through FireBaseTracker, clears
 * the URL and IM tallies via reset, then sends and zeroes the handshake counts.
 */
package com.pelsavio.tmmssuite.tracker;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TrackerCounters {

	public static int browserUrlCount = 0, browserUrlFlaggedCount = 0, browserThreatCount = 0, browserSafeCount = 0;
	public static int vpnUrlCount = 0, vpnSafeCount = 0, vpnThreatCount = 0;
	public static final AtomicInteger clientHelloCount = new AtomicInteger(0);
	public static final AtomicInteger clientHelloReplyCount = new AtomicInteger(0);

	/**
	 * Map from message string to Integer occurrences; raw types, so the casts in the count methods
	 * expect only Integers to be stored here.
	 */
	public static final HashMap imCounts = new HashMap();
	public static final HashMap imDetailCounts = new HashMap();

	public static synchronized void trackAll(Context context) {
		FireBaseTracker.getInstance(context).trackBrowserUrlInfo(browserUrlCount, browserUrlFlaggedCount, browserThreatCount, browserSafeCount);
		FireBaseTracker.getInstance(context).trackVpnUrlInfo(vpnUrlCount, vpnThreatCount, vpnSafeCount);
		FireBaseTracker.getInstance(context).trackImInfo(imCounts, imDetailCounts);
		// reset does not touch the atomic handshake counters, so they are reported and zeroed
		// separately below.
		reset();
		FireBaseTracker.getInstance(context).trackVpnClientHelloInfo(clientHelloCount.get(),
				clientHelloReplyCount.get());
		clientHelloCount.set(0);
		clientHelloReplyCount.set(0);
	}

	public static void reset() {
		synchronized (TrackerCounters.class) {
			browserUrlCount = browserUrlFlaggedCount = browserThreatCount = browserSafeCount = 0;
			vpnUrlCount = vpnSafeCount = vpnThreatCount = 0;

			imCounts.clear();
			imDetailCounts.clear();
		}
	}

	/**
	 * A VPN URL only increments vpnUrlCount; the flagged argument counts for browser URLs alone.
	 */
	public static void countUrl(boolean isVpn, boolean flagged) {
		synchronized (TrackerCounters.class) {
			if (isVpn) {
				vpnUrlCount++;
			} else {
				browserUrlCount++;
				if (flagged) {
					browserUrlFlaggedCount++;
				}
			}
		}
	}

	public static void countImDetail(String message) {
		synchronized (TrackerCounters.class) {
			Integer count = (Integer)imDetailCounts.get(message);
			// An absent key starts at 1, otherwise the stored value goes up by one: a second
			// countImDetail("x") stores 2.
			imDetailCounts.put(message, count != null ? Integer.valueOf(count.intValue() + 1) : Integer
					.valueOf(1));
		}
	}

	public static void countIm(String message) {
		synchronized (TrackerCounters.class) {
			Integer count = (Integer)imCounts.get(message);
			imCounts.put(message, count != null ? Integer.valueOf(count.intValue() + 1) : Integer
					.valueOf(1));
		}
	}

	public static void countSafeUrl(boolean isVpn) {
		synchronized (TrackerCounters.class) {
			if (isVpn){
				vpnSafeCount++;
			} else {
				browserSafeCount++;
			}
		}
	}

	public static void countThreatUrl(boolean isVpn) {
		synchronized (TrackerCounters.class) {
			if (isVpn){
				vpnThreatCount++;
			} else {
				browserThreatCount++;
			}
		}
	}
}
