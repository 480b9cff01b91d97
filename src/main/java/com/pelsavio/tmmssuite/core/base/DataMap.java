/*
 * A thin key-value store over a map supplied by the caller, addressed by raw strings or by typed
 * DataKey objects. Typed reads convert the stored value through the key and fall back to the key's
 * default when nothing is stored. own makes this instance share another instance's backing map.
 */
package com.pelsavio.tmmssuite.core.base;

import java.util.HashMap;
import java.util.Map;

public class DataMap {
	protected Map<String, Object> mData;

	public DataMap() {
		this(new HashMap<String, Object>());
	}

	public DataMap(Map<String, Object> data) {
		mData = data;
	}

	public void del(DataKey<?> key) {
		mData.remove(key.name());

	}

	public void del(String key) {
		mData.remove(key);

	}


	public <T> T get(DataKey<T> k) {
		Object v = mData.get(k.name());
		if (v == null) {
			T dv = k.defaultValue();
			if (dv != null) {
				mData.put(k.toString(), dv);
			}
			return dv;
		} else {
			return k.convert(v);
		}
	}

	public Object get(String key) {
		return mData.get(key);
	}

	public <T> T get(String key, Class<T> type) {
		return get(new DataKey<T>(key));
	}

	public void own(DataMap dataMap) {
		mData = dataMap.mData;

	}


	public <T> void set(DataKey<T> k, T v) {
		mData.put(k.name(), v);

	}

	public <T> void set(String key, T v) {
		mData.put(key, v);

	}

}
