package com.pelsavio.landedor_sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat SDK's own settings (session id, product index, remote-connection state), kept in one
 * private SharedPreferences file shared by the whole process.
 */
public final class SpUtil {
	public static final String SP_NAME = "landedor_sdk_sp";
	private static volatile SpUtil sInstance;
	private final SharedPreferences mSp;

	private SpUtil(Context context) {
		mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static SpUtil instance(Context context) {
		if (sInstance == null) {
			synchronized (SpUtil.class) {
				if (sInstance == null) {
					sInstance = new SpUtil(context);
				}
			}
		}
		return sInstance;
	}

	public boolean getBoolean(String key) {
		return mSp.getBoolean(key, false);
	}

	public int getInt(String key, int defValue) {
		return mSp.getInt(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mSp.edit().putBoolean(key, value).apply();
	}

	public void putInt(String key, int value) {
		mSp.edit().putInt(key, value).apply();
	}
}
