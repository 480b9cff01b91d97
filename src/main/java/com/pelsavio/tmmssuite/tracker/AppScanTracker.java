/*
 * Forwards scan events and tagged log lines into the Crashlytics log, and turns scan-failure
 * events from the default EventBus into non-fatal exceptions via FireBaseTracker. One shared
 * instance comes from getInstance.
 */
package com.pelsavio.tmmssuite.tracker;

import app.core2.ScanEventReporter;
import app.core2.TmmsLogger2;
import app.core2.Tracker;
import app.holder.LocalScanEvent;
import app.holder.ScanExceptionEvent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AppScanTracker implements ScanEventReporter, Tracker {

	public static AppScanTracker instance;

	/**
	 * Constructing an instance subscribes it to the default EventBus, so every instance receives
	 * the two event types below.
	 */
	public AppScanTracker() {
		EventBus.getDefault().register(this);
	}

	/**
	 * The first null check skips the lock once the instance exists. The second check inside the
	 * lock stops two racing threads from each building, and so each registering, an instance.
	 */
	public static AppScanTracker getInstance() {
		if (instance == null) {
			synchronized (AppScanTracker.class) {
				if (instance == null) {
					instance = new AppScanTracker();
				}
			}
		}
		return instance;
	}

	@Override
	public final void reportScanEvent(int scanType, String providerType, String seType) {
		// Example: scanType 3, providerType "cloud", seType "x" produce the log line "3/cloud:x".
		FirebaseCrashlytics.getInstance().log(scanType+"/"+providerType+":"+seType);
	}

	/** Keeps the log line in the crash report's log, with its priority letter and tag. */
	@Override
	public final void log(int priority, String tag, String msg) {
		// Android priorities run from VERBOSE 2 to ASSERT 7, so subtracting 2 indexes this
		// six-letter string. The index is clamped to 0..5: priority 4 gives index 2 and "I", 9
		// gives "A", and 0 gives "V".
		String level = "VDIWEA".substring(Math.max(0, Math.min(5, priority - 2)), Math.max(0, Math.min(5, priority - 2)) + 1);
		FirebaseCrashlytics.getInstance().log(level + "/" + tag + ": " + msg);
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onMessageEvent(ScanExceptionEvent event) {
		// A fresh exception with a fixed message is reported, so every scan failure carries the
		// same message and stack. The event's own text reaches only the warning log.
		Exception exception = new Exception("Exception When Scan An App");
		TmmsLogger2.warnTagged("Scan", "Exception when scan app:" + event.toString());
		FireBaseTracker.trackNonFetalException(exception);
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onMessageEvent(LocalScanEvent event) {
		// Every LocalScanEvent reports the same fixed message and cause.
		Exception exception = new Exception("Always Local App Scan", new Throwable("Mars miss sample"));
		FireBaseTracker.trackNonFetalException(exception);
	}
}
