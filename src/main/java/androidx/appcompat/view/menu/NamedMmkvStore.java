package androidx.appcompat.view.menu;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Base of the program's named key-value stores: each subclass names its store, kept in {@link #b}.
 */
public class NamedMmkvStore
{
	/** The store's name. */
	public final String a;

	/** The store (an MMKV instance). */
	public final Object b;

	public NamedMmkvStore(Context context, String name) {
		MMKV.initialize(context);
		this.a = name;
		this.b = MMKV.mmkvWithID(name);
	}

	/** A boolean value of the store. */
	public final boolean q(String key, boolean defaultValue) {
		return ((MMKV) b).decodeBool(key, defaultValue);
	}

	/** Keeps a boolean value in the store. */
	public final void u(String key, boolean value) {
		((MMKV) b).encode(key, value);
	}
}
