package evrivo;

import com.tencent.mmkv.MMKV;

/** The pay guard's (EvriVo) settings. */
public final class EvrivoPrefs {

	public static final MMKV store = MMKV.x("evrivo_preference");

	private EvrivoPrefs() {
	}
}
