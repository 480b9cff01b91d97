/*
 * Close handler for the first-use tips screen. It stores false under the first-use key in the
 * shared MMKV store, finishes the tips activity and clears its static instance.
 */
package app.apkmanager;

import android.view.View;

import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;

import com.tencent.mmkv.MMKV;
import com.pelsavio.appmanager.ui.AppManagerTipsActivity;

public final class TipsCloseListener implements android.view.View.OnClickListener {
	public final AppManagerTipsActivity activity;

	public TipsCloseListener(final AppManagerTipsActivity tips) {
		activity = tips;
	}

	@Override
	public void onClick(View view) {
		TmmsLogger2.debugTagged(AppManagerTipsActivity.TAG, "Close the first time tips page...");
		// 保存首次使用标记
		MMKV prefs = AppPrefs.sharedPrefs;
		// Written before finish, so the flag is stored even though the screen is closing.
		prefs.putBoolean("is_app_man_first_use", false);

		// 关闭提示页面
		activity.finish();
		// Cleared so the static field stops referring to the closed activity.
		AppManagerTipsActivity.instance = null;
	}
}
