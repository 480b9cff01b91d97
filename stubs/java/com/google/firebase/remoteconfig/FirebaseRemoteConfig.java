/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig of Firebase Remote Config
 * (firebase-config, not served here). It keeps the defaults the app sets (a map, or an XML
 * resource of <entry><key/><value/></entry> as the real one reads) and answers the getters from
 * the active values. There is no config server to reach: a fetch fails with a client exception, so
 * the active values stay the defaults, as on a device that cannot reach Firebase.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
	public static final String DEFAULT_VALUE_FOR_STRING = "";
	public static final long DEFAULT_VALUE_FOR_LONG = 0L;
	public static final double DEFAULT_VALUE_FOR_DOUBLE = 0d;
	public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

	private static FirebaseRemoteConfig instance;

	private final Map<String, String> defaults = new HashMap<>();
	private final Map<String, String> activated = new HashMap<>();
	private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null) {
			instance = new FirebaseRemoteConfig();
		}
		return instance;
	}

	public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
		this.settings = settings;
		return Tasks.forResult(null);
	}

	public synchronized FirebaseRemoteConfigSettings getConfigSettings() {
		return settings;
	}

	public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
		for (Map.Entry<String, Object> e : defaults.entrySet()) {
			this.defaults.put(e.getKey(), String.valueOf(e.getValue()));
		}
		return Tasks.forResult(null);
	}

	/** Reads the defaults from an XML resource of entry/key/value elements. */
	public Task<Void> setDefaultsAsync(int resourceId) {
		Context context = applicationContext();
		if (context == null) {
			return Tasks.forException(new FirebaseRemoteConfigClientException("no application context for the defaults resource"));
		}
		Map<String, Object> values = new HashMap<>();
		try {
			XmlResourceParser parser = context.getResources().getXml(resourceId);
			String tag = null;
			String key = null;
			String value = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (event == XmlPullParser.END_TAG) {
					if ("entry".equals(parser.getName())) {
						if (key != null && value != null) {
							values.put(key, value);
						}
						key = null;
						value = null;
					}
					tag = null;
				} else if (event == XmlPullParser.TEXT && tag != null) {
					if ("key".equals(tag)) {
						key = parser.getText();
					} else if ("value".equals(tag)) {
						value = parser.getText();
					}
				}
				event = parser.next();
			}
			parser.close();
		} catch (Exception e) {
			return Tasks.forException(e);
		}
		return setDefaultsAsync(values);
	}

	/** No server: fails, leaving the active values as they are. */
	public Task<Void> fetch() {
		return Tasks.forException(new FirebaseRemoteConfigClientException("The remote config server cannot be reached."));
	}

	public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
		return fetch();
	}

	public Task<Boolean> activate() {
		return Tasks.forResult(false);
	}

	public Task<Boolean> fetchAndActivate() {
		return Tasks.forException(new FirebaseRemoteConfigClientException("The remote config server cannot be reached."));
	}

	private synchronized String value(String key) {
		String v = activated.get(key);
		return v != null ? v : defaults.get(key);
	}

	public String getString(String key) {
		String v = value(key);
		return v != null ? v : DEFAULT_VALUE_FOR_STRING;
	}

	public boolean getBoolean(String key) {
		String v = value(key);
		if (v == null) {
			return DEFAULT_VALUE_FOR_BOOLEAN;
		}
		String s = v.trim().toLowerCase();
		return s.equals("1") || s.equals("true") || s.equals("t") || s.equals("yes") || s.equals("y") || s.equals("on");
	}

	public long getLong(String key) {
		try {
			return Long.parseLong(value(key).trim());
		} catch (Exception e) {
			return DEFAULT_VALUE_FOR_LONG;
		}
	}

	public double getDouble(String key) {
		try {
			return Double.parseDouble(value(key).trim());
		} catch (Exception e) {
			return DEFAULT_VALUE_FOR_DOUBLE;
		}
	}

	public synchronized Set<String> getKeysByPrefix(String prefix) {
		Set<String> keys = new HashSet<>();
		for (String k : defaults.keySet()) if (k.startsWith(prefix == null ? "" : prefix)) keys.add(k);
		for (String k : activated.keySet()) if (k.startsWith(prefix == null ? "" : prefix)) keys.add(k);
		return keys;
	}

	public synchronized Map<String, String> getAll() {
		Map<String, String> all = new HashMap<>(defaults);
		all.putAll(activated);
		return all;
	}

	private static Context applicationContext() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
