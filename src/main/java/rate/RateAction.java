package rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.prefs.AppPrefs;

/**
 * "Yes, rate it": the store's page of this app opens (the store app if there is one, else the
 * web page) and the rate prompt is not offered again.
 */
public final class RateAction {
	private static final String TAG = "RateAction";
	public final Activity activity;

	public RateAction(Activity activity) {
		this.activity = activity;
	}

	public void perform() {
		AppPrefs.sharedPrefs.putBoolean("never_show_rate_recommend", true);
		String pkg = activity.getApplicationContext().getPackageName();
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
		store.setPackage("com.android.vending");
		try {
			activity.startActivity(store);
			return;
		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "no store app, opening the web page");
		}
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
		web.addCategory(Intent.CATEGORY_BROWSABLE);
		try {
			activity.startActivity(web);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "no browser could be opened for rating");
		}
	}
}
