package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

/**
 * "Remind me later" on the premium features screen: the time is noted (so the screen is not
 * offered again at once) and the screen closes.
 */
public final class RemindLaterListener implements View.OnClickListener {
	public static final String KEY_REMIND_LATER_TIME = "premium_features_remind_later_time";
	public final PremiumFeaturesActivity activity;

	public RemindLaterListener(PremiumFeaturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		PremiumFeaturesActivity.premiumPrefs.putLong(KEY_REMIND_LATER_TIME, System.currentTimeMillis());
		activity.finish();
	}
}
