/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics of Google Analytics for Firebase
 * (firebase-analytics, not served here). There is no analytics server to reach: the stand-in keeps
 * what the app sets (collection on or off, the user id, the user properties, the current screen)
 * and records each event, while collection is on, in a bounded in-memory list and in logcat.
 * `a` is the measurement client the app reaches directly (zzL = collection enabled, zzN = user id,
 * zzO = user property) and `a(Bundle, String)` is logEvent in the app's compiled form.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

	private static final String TAG = "FA";
	private static final int MAX_EVENTS = 500;
	private static FirebaseAnalytics instance;

	public final Client a = new Client();

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (context == null) {
			throw new NullPointerException("context");
		}
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		a.logEvent(name, params);
	}

	public void a(Bundle params, String name) {
		a.logEvent(name, params);
	}

	public void setAnalyticsCollectionEnabled(boolean enabled) {
		a.zzL(enabled);
	}

	public void setUserId(String id) {
		a.zzN(id);
	}

	public void setUserProperty(String name, String value) {
		a.zzO(null, name, value, false);
	}

	public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
		synchronized (a) {
			a.screenName = screenName;
			a.screenClass = screenClassOverride != null ? screenClassOverride
					: (activity != null ? activity.getClass().getSimpleName() : null);
		}
		Bundle params = new Bundle();
		params.putString("screen_name", screenName);
		params.putString("screen_class", a.screenClass);
		a.logEvent("screen_view", params);
	}

	/** The measurement client: the state and the events recorded so far. */
	public static final class Client {

		private boolean collectionEnabled = true;
		private String userId;
		private final Map<String, Object> userProperties = new HashMap<>();
		private final List<Bundle> events = new ArrayList<>();
		String screenName;
		String screenClass;

		public synchronized void zzL(boolean enabled) {
			collectionEnabled = enabled;
		}

		public synchronized void zzN(String id) {
			userId = id;
		}

		public synchronized void zzO(String origin, String name, Object value, boolean fromApp) {
			if (name == null || name.length() == 0) {
				return;
			}
			if (value == null) {
				userProperties.remove(name);
			} else {
				userProperties.put(name, value);
			}
		}

		synchronized void logEvent(String name, Bundle params) {
			if (!collectionEnabled || name == null || name.length() == 0) {
				return;
			}
			Bundle event = params != null ? new Bundle(params) : new Bundle();
			event.putString("_event_name", name);
			if (userId != null) {
				event.putString("_user_id", userId);
			}
			if (events.size() >= MAX_EVENTS) {
				events.remove(0);
			}
			events.add(event);
			Log.d(TAG, "event " + name + " " + event);
		}

		public synchronized boolean isCollectionEnabled() {
			return collectionEnabled;
		}

		public synchronized String getUserId() {
			return userId;
		}

		public synchronized Map<String, Object> getUserProperties() {
			return new HashMap<>(userProperties);
		}

		public synchronized List<Bundle> getEvents() {
			return new ArrayList<>(events);
		}
	}
}
