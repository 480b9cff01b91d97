/*
 * Stand-in for Tencent's MMKV (com.tencent:mmkv), a key-value store whose engine is a native
 * library built for Android only, so it cannot load on the JVM. This class does the same work over
 * the platform's SharedPreferences: each MMKV id is one preferences file named "mmkv_" + id in the
 * application's context, so values persist like MMKV's. It keeps MMKV's public names
 * (initialize, defaultMMKV, mmkvWithID, encode/decode..., SharedPreferences and its Editor) and the
 * short names the program's code calls (x, B: mmkvWithID; t: initialize; w: defaultMMKV; d, e, g, j:
 * decodeBool, decodeInt, decodeLong, decodeString; o, p, q, r: encode int, long, String, boolean).
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
	public static final int SINGLE_PROCESS_MODE = 1;
	public static final int MULTI_PROCESS_MODE = 2;
	private static final String DEFAULT_ID = "mmkv.default";
	private static final Map<String, MMKV> instances = new HashMap<>();
	private static Context appContext;
	private static String rootDir;

	private final String id;
	private final SharedPreferences prefs;

	private MMKV(String id, SharedPreferences prefs) {
		this.id = id;
		this.prefs = prefs;
	}

	/** Binds the store to the application; returns the root folder of the stores. */
	public static String initialize(Context context) {
		synchronized (instances) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			rootDir = new File(appContext.getFilesDir(), "mmkv").getAbsolutePath();
			return rootDir;
		}
	}

	public static String t(Context context) {
		return initialize(context);
	}

	public static String getRootDir() {
		return rootDir;
	}

	private static Context context() {
		if (appContext == null) {
			// Before initialize: the running application, as the native MMKV needs no context per call.
			try {
				Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
				if (app != null) {
					initialize((Context) app);
				}
			} catch (Exception ignored) {
			}
		}
		if (appContext == null) {
			throw new IllegalStateException("You should Call MMKV.initialize() first.");
		}
		return appContext;
	}

	public static MMKV mmkvWithID(String mmapID) {
		return mmkvWithID(mmapID, SINGLE_PROCESS_MODE);
	}

	public static MMKV mmkvWithID(String mmapID, int mode) {
		synchronized (instances) {
			MMKV kv = instances.get(mmapID);
			if (kv == null) {
				kv = new MMKV(mmapID, context().getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
				instances.put(mmapID, kv);
			}
			return kv;
		}
	}

	public static MMKV x(String mmapID) {
		return mmkvWithID(mmapID);
	}

	public static MMKV B(String mmapID) {
		return mmkvWithID(mmapID);
	}

	public static MMKV defaultMMKV() {
		return mmkvWithID(DEFAULT_ID);
	}

	public static MMKV w() {
		return defaultMMKV();
	}

	public String mmapID() {
		return id;
	}

	// ---- MMKV encode / decode ----

	public boolean encode(String key, boolean value) {
		return prefs.edit().putBoolean(key, value).commit();
	}

	public boolean encode(String key, int value) {
		return prefs.edit().putInt(key, value).commit();
	}

	public boolean encode(String key, long value) {
		return prefs.edit().putLong(key, value).commit();
	}

	public boolean encode(String key, float value) {
		return prefs.edit().putFloat(key, value).commit();
	}

	public boolean encode(String key, double value) {
		return prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
	}

	public boolean encode(String key, String value) {
		if (value == null) {
			return prefs.edit().remove(key).commit();
		}
		return prefs.edit().putString(key, value).commit();
	}

	public boolean encode(String key, Set<String> value) {
		if (value == null) {
			return prefs.edit().remove(key).commit();
		}
		return prefs.edit().putStringSet(key, value).commit();
	}

	public boolean encode(String key, byte[] value) {
		if (value == null) {
			return prefs.edit().remove(key).commit();
		}
		return prefs.edit().putString(key, android.util.Base64.encodeToString(value, android.util.Base64.NO_WRAP)).commit();
	}

	public boolean decodeBool(String key) {
		return decodeBool(key, false);
	}

	public boolean decodeBool(String key, boolean defaultValue) {
		try {
			return prefs.getBoolean(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	public int decodeInt(String key) {
		return decodeInt(key, 0);
	}

	public int decodeInt(String key, int defaultValue) {
		try {
			return prefs.getInt(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	public long decodeLong(String key) {
		return decodeLong(key, 0L);
	}

	public long decodeLong(String key, long defaultValue) {
		try {
			return prefs.getLong(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	public float decodeFloat(String key) {
		return decodeFloat(key, 0f);
	}

	public float decodeFloat(String key, float defaultValue) {
		try {
			return prefs.getFloat(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	public double decodeDouble(String key) {
		return decodeDouble(key, 0d);
	}

	public double decodeDouble(String key, double defaultValue) {
		if (!prefs.contains(key)) {
			return defaultValue;
		}
		try {
			return Double.longBitsToDouble(prefs.getLong(key, 0L));
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	public String decodeString(String key) {
		return decodeString(key, null);
	}

	public String decodeString(String key, String defaultValue) {
		try {
			return prefs.getString(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	public Set<String> decodeStringSet(String key) {
		return decodeStringSet(key, null);
	}

	public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
		try {
			return prefs.getStringSet(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	public byte[] decodeBytes(String key) {
		String s = decodeString(key, null);
		return s == null ? null : android.util.Base64.decode(s, android.util.Base64.NO_WRAP);
	}

	public boolean containsKey(String key) {
		return prefs.contains(key);
	}

	public void removeValueForKey(String key) {
		prefs.edit().remove(key).commit();
	}

	public void removeValuesForKeys(String[] keys) {
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}

	public String[] allKeys() {
		Set<String> keys = prefs.getAll().keySet();
		return keys.toArray(new String[0]);
	}

	public long count() {
		return prefs.getAll().size();
	}

	public long totalSize() {
		return count();
	}

	public void clearAll() {
		prefs.edit().clear().commit();
	}

	public void sync() {
	}

	public void async() {
	}

	public void close() {
	}

	/** Copies every value of a SharedPreferences into this store; returns how many were taken. */
	public int importFromSharedPreferences(SharedPreferences from) {
		Map<String, ?> all = from.getAll();
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<String, ?> e : all.entrySet()) {
			Object v = e.getValue();
			if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
			else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
			else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
			else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
			else if (v instanceof String) editor.putString(e.getKey(), (String) v);
			else if (v instanceof Set) {
				Set<String> set = new HashSet<>();
				for (Object o : (Set<?>) v) set.add(String.valueOf(o));
				editor.putStringSet(e.getKey(), set);
			}
		}
		editor.commit();
		return all.size();
	}

	// ---- the short names the program's code calls (value or default first where it passes them so) ----

	public boolean d(String key, boolean defaultValue) {
		return decodeBool(key, defaultValue);
	}

	public boolean r(String key, boolean value) {
		return encode(key, value);
	}

	public boolean encodeBool(String key, boolean value) {
		return encode(key, value);
	}

	public int e(int defaultValue, String key) {
		return decodeInt(key, defaultValue);
	}

	public int f(String key) {
		return decodeInt(key, 0);
	}

	public boolean o(int value, String key) {
		return encode(key, value);
	}

	public boolean encodeInt(int value, String key) {
		return encode(key, value);
	}

	public long g(long defaultValue, String key) {
		return decodeLong(key, defaultValue);
	}

	public boolean p(long value, String key) {
		return encode(key, value);
	}

	public boolean encodeLong(long value, String key) {
		return encode(key, value);
	}

	public boolean q(String key, String value) {
		return encode(key, value);
	}

	public boolean encodeString(String key, String value) {
		return encode(key, value);
	}

	public String i(String key) {
		return decodeString(key, null);
	}

	public String j(String key, String defaultValue) {
		return decodeString(key, defaultValue);
	}

	public Set<String> k(String key, Set<String> defaultValue) {
		return decodeStringSet(key, defaultValue);
	}

	public boolean n(String key, Set<String> value) {
		return encode(key, value);
	}

	public boolean b(String key) {
		return containsKey(key);
	}

	public void y(String key) {
		removeValueForKey(key);
	}

	/** As the program calls it: drops the key's value (the callers reset an entry with it). */
	public boolean reKey(String key) {
		removeValueForKey(key);
		return true;
	}

	// ---- SharedPreferences ----

	@Override
	public Map<String, ?> getAll() {
		return prefs.getAll();
	}

	@Override
	public String getString(String key, String defValue) {
		return decodeString(key, defValue);
	}

	@Override
	public Set<String> getStringSet(String key, Set<String> defValues) {
		return decodeStringSet(key, defValues);
	}

	@Override
	public int getInt(String key, int defValue) {
		return decodeInt(key, defValue);
	}

	@Override
	public long getLong(String key, long defValue) {
		return decodeLong(key, defValue);
	}

	@Override
	public float getFloat(String key, float defValue) {
		return decodeFloat(key, defValue);
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		return decodeBool(key, defValue);
	}

	@Override
	public boolean contains(String key) {
		return prefs.contains(key);
	}

	@Override
	public SharedPreferences.Editor edit() {
		return this;
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		prefs.registerOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		prefs.unregisterOnSharedPreferenceChangeListener(listener);
	}

	// ---- SharedPreferences.Editor: every change is written at once, as MMKV does ----

	@Override
	public SharedPreferences.Editor putString(String key, String value) {
		encode(key, value);
		return this;
	}

	@Override
	public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
		encode(key, values);
		return this;
	}

	@Override
	public SharedPreferences.Editor putInt(String key, int value) {
		encode(key, value);
		return this;
	}

	@Override
	public SharedPreferences.Editor putLong(String key, long value) {
		encode(key, value);
		return this;
	}

	@Override
	public SharedPreferences.Editor putFloat(String key, float value) {
		encode(key, value);
		return this;
	}

	@Override
	public SharedPreferences.Editor putBoolean(String key, boolean value) {
		encode(key, value);
		return this;
	}

	@Override
	public SharedPreferences.Editor remove(String key) {
		removeValueForKey(key);
		return this;
	}

	@Override
	public SharedPreferences.Editor clear() {
		clearAll();
		return this;
	}

	@Override
	public boolean commit() {
		return true;
	}

	@Override
	public void apply() {
	}
}
