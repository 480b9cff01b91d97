/*
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics of Firebase Crashlytics
 * (firebase-crashlytics, not served here). There is no report server to reach: the stand-in keeps
 * the breadcrumb log lines (the last 64 kB, as the real one does) and the non-fatal exceptions
 * recorded in this run, and writes each to logcat.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {

	private static final String TAG = "FirebaseCrashlytics";
	private static final int MAX_LOG_CHARS = 64 * 1024;
	private static final int MAX_EXCEPTIONS = 8;
	private static FirebaseCrashlytics instance;

	private final ArrayDeque<String> logLines = new ArrayDeque<>();
	private int logChars;
	private final ArrayDeque<Throwable> exceptions = new ArrayDeque<>();
	private String userId;
	private boolean collectionEnabled = true;

	private FirebaseCrashlytics() {
	}

	public static synchronized FirebaseCrashlytics getInstance() {
		if (instance == null) {
			instance = new FirebaseCrashlytics();
		}
		return instance;
	}

	/** Adds a line to the log kept with the next report, dropping the oldest past 64 kB. */
	public synchronized void log(String message) {
		if (message == null) {
			return;
		}
		String line = System.currentTimeMillis() + " " + message;
		logLines.addLast(line);
		logChars += line.length();
		while (logChars > MAX_LOG_CHARS && !logLines.isEmpty()) {
			logChars -= logLines.removeFirst().length();
		}
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, message);
		}
	}

	/** Records a non-fatal exception; the oldest is dropped past eight. */
	public synchronized void recordException(Throwable throwable) {
		if (throwable == null) {
			Log.w(TAG, "A null value was passed to recordException. Ignoring.");
			return;
		}
		if (!collectionEnabled) {
			return;
		}
		if (exceptions.size() >= MAX_EXCEPTIONS) {
			exceptions.removeFirst();
		}
		exceptions.addLast(throwable);
		Log.w(TAG, "non-fatal exception recorded", throwable);
	}

	public synchronized void setUserId(String id) {
		userId = id;
	}

	public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
		collectionEnabled = enabled;
	}

	public synchronized List<String> getLogLines() {
		return new ArrayList<>(logLines);
	}

	public synchronized List<Throwable> getRecordedExceptions() {
		return new ArrayList<>(exceptions);
	}
}
