package androidx.appcompat.view.menu;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Base of the program's named key-value stores: each subclass names its store, kept in {@link #mmkvStore}.
 */
public class NamedMmkvStore
{
	/** The store's name. */
	public final String name;

	/** The store (an MMKV instance). */
	public final Object mmkvStore;

	public NamedMmkvStore(Context context, String name) {
		MMKV.initialize(context);
		this.name = name;
		this.mmkvStore = MMKV.mmkvWithID(name);
	}

	/** A boolean value of the store. */
	public final boolean decodeBool(String key, boolean defaultValue) {
		return ((MMKV) mmkvStore).decodeBool(key, defaultValue);
	}

	/** Keeps a boolean value in the store. */
	public final void encodeBool(String key, boolean value) {
		((MMKV) mmkvStore).encode(key, value);
	}
}
