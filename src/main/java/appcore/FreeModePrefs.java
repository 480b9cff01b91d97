package appcore;

import com.tencent.mmkv.MMKV;

/** The free mode's state, such as its start time (freeModeStartTime). */
public final class FreeModePrefs {

	public static final MMKV store = MMKV.x("free_mode");

	private FreeModePrefs() {
	}
}
