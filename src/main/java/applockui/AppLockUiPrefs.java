package applockui;

import com.tencent.mmkv.MMKV;

/** The app lock's screen flags: ever turned on, first entry, list sort. */
public final class AppLockUiPrefs {

	public static final MMKV store = MMKV.x("app_lock_ui");

	private AppLockUiPrefs() {
	}
}
