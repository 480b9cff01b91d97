/*
 * Shows a rating prompt whose title and buttons depend on where it was opened from, and limits how
 * often non-manual prompts appear each day. onCreate marks the prompt as showing, checks a per-day
 * dismiss count unless the source is "fromManual", then sets up texts, width and a spinning
 * background. onClick sends the user to rating or feedback, either directly or through
 * RateConfirmDialogActivity. onDestroy reads the shared show status, may start the launcher,
 * resets the status and counts a dismissal while shouldCountDismiss is true. This state lives in
 * AppPrefs.mmkv under "rate_show_status", "rate_current_day" and "rate_dismiss_count".
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppUtils;
import app.coroutine.AppScope;
import app.core2.TmmsLogger2;
import app.menu.MenuActionHandler;
import app.prefs.AppPrefs;
import app.promo.TryMoreAppsPrefs;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

import java.util.Calendar;

public class RateDialogActivity extends BaseActivity
{
	public static final String TAG = AppScope.tagFor(RateDialogActivity.class);
	public String rateFrom = "";
	/**
	 * True only while the prompt would close without a button choice. onClick and the early exits
	 * in onCreate clear it, and onBackPressed sets it back.
	 */
	public boolean shouldCountDismiss;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// Status 1 is written first, even when the prompt finishes at once below; onDestroy resets
		// it to 0 in every case.
		MMKV prefs = AppPrefs.mmkv;
		prefs.putInt("rate_show_status", 1);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.rate_dialog);
		app.icon.AppUtils.applyWindowStyle(this);

		// Initial count flag
		shouldCountDismiss = true;

		// Initial data setting
		rateFrom = getIntent().getStringExtra("rate_extra_from");
		// A missing source closes the prompt without counting it as a dismissal.
		if (TextUtils.isEmpty(rateFrom)) {
			shouldCountDismiss = false;
			finish();
			return;
		}

		// Manual opens skip the daily limit entirely.
		if (!rateFrom.equals("fromManual")) {
			boolean showPopup = false;
			// Check setting & judge show
			Calendar calendar = Calendar.getInstance();
			int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
			// Only the day of the month is stored, and the check compares that number alone. If
			// the record is 5 and today is the 5th, the stored count applies; on any other day the
			// count resets to 0 and the prompt shows.
			int dayRecord = prefs.getInt("rate_current_day", 0);
			if (dayRecord == currentDay) {
				int dismissCount = prefs.getInt("rate_dismiss_count", 0);
				// Example: after three dismissals on one day the count is 3, so later non-manual
				// prompts that day close at once.
				if (dismissCount < 3) {
					showPopup = true;
				}
			} else {
				prefs.putInt("rate_current_day", currentDay);
				prefs.putInt("rate_dismiss_count", 0);
				showPopup = true;
			}
			if (!showPopup) {
				shouldCountDismiss = false;
				finish();
				return;
			}
		}

		// UI widget initial
		TextView tvTitle = this.findViewById(R.id.tv_title);
		TextView tvStar = this.findViewById(R.id.tv_give_five_start);
		TextView tvRate1 = this.findViewById(R.id.rate_1);
		TextView tvRate2 = this.findViewById(R.id.rate_2);
		TextView tvRate3 = this.findViewById(R.id.rate_3);
		tvRate1.setClickable(true);
		tvRate2.setClickable(true);
		tvRate3.setClickable(true);

		// UI text and setting initial
		switch (rateFrom) {
			case "FromAuto":
				// Hidden tv_give_five_start
				tvStar.setVisibility(View.GONE);
				tvTitle.setText(R.string.rate_dialog_title);
				// Set button1/2
				tvRate1.setText(R.string.rate_1);
				tvRate2.setText(R.string.rate_2);
				break;

			case "FromEvrivo":
				// Hidden button3
				tvRate3.setVisibility(View.GONE);
				// Hidden tv_give_five_start
				tvStar.setVisibility(View.GONE);
				tvTitle.setText(R.string.rate_dialog_title);
				// Set button1/2
				tvRate1.setText(R.string.rate_1);
				tvRate2.setText(R.string.rate_2);
				break;

			// FromScan, FromFacebookScan and fromSystemTuner keep tv_give_five_start visible and
			// the default button texts, unlike the other three sources.
			case "FromScan":
				tvRate3.setVisibility(View.GONE);
				// No risk
				tvTitle.setText(R.string.rate_confirm_no_risk);
				break;

			case "FromFacebookScan":
				tvRate3.setVisibility(View.GONE);
				tvTitle.setText(R.string.rate_confirm_no_social_privacy);
				break;
			case "fromSystemTuner":
				// Hidden button3
				tvRate3.setVisibility(View.GONE);
				// Memory gain
				String batteryGainMemory = getIntent().getStringExtra("rate_battery_gain_memory");
				tvTitle.setText(getString(R.string.rate_confirm_memory, batteryGainMemory));
				break;
			case "fromManual":
				// Hidden button3
				tvRate3.setVisibility(View.GONE);
				// Hidden tv_give_five_start
				tvStar.setVisibility(View.GONE);
				tvTitle.setText(R.string.rate_dialog_title);
				// Set button1/2
				tvRate1.setText(R.string.rate_1);
				tvRate2.setText(R.string.rate_2);
				break;
		}

		// Setting window
		DisplayMetrics dm = getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Width is 80% of the screen, truncated to whole pixels.
		lp.width = (int) (dm.widthPixels * 0.8);
		getWindow().setAttributes(lp);

		// Rotate background
		ImageView imageView = findViewById(R.id.img_background);
		// Spins the background one full turn every 3 seconds around its own centre, restarting
		// forever at constant speed.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(3000);//millisecond
		rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);//keep going
		rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		imageView.setAnimation(rotateAnimation);
		rotateAnimation.startNow();

		FireBaseTracker.getInstance(getApplicationContext()).trackRatingTrigger(rateFrom);
	}


	public void onClick(View v)
	{
		// Any tap, even on a view not handled below, stops the close from counting as a dismissal.
		shouldCountDismiss = false;
		switch (v.getId()) {
			case R.id.rate_1:
				// Click auto popup redirect to google play
				if (rateFrom.equals("fromManual") || rateFrom.equals("FromAuto")) {
					MenuActionHandler menuActionHandler = new MenuActionHandler(this);
					menuActionHandler.rateApp();
				} else {
					// Show confirm page
					Intent intent = new Intent(RateDialogActivity.this, RateConfirmDialogActivity.class);
					intent.putExtra("confirm_extra_type", "google_play");
					intent.putExtra("rate_extra_from", rateFrom);
					RateDialogActivity.this.startActivity(intent);
				}

				// Record
				AppPrefs.mmkv.putBoolean("never_show_rate_recommend", true);
				MMKV promotePrefs = TryMoreAppsPrefs.prefs;
				if (!promotePrefs.getBoolean("promote_popup_disable_auto_popup", false)
						&& !promotePrefs.getBoolean("cross_promote_ever_shown_before", false)) {
					// 172800000 ms is 48 hours, so the next cross-promotion popup is set two days
					// ahead, but only if it is neither disabled nor already shown.
					promotePrefs.putLong("time_for_promote_auto_popup", System.currentTimeMillis() + 172800000L);
				}
				break;

			case R.id.rate_2:
				if (rateFrom.equals("fromManual") || rateFrom.equals("FromAuto")) {
					FeedbackActivity.launch(RateDialogActivity.this);
				} else {
					// Show confirm page
					Intent intent = new Intent(RateDialogActivity.this, RateConfirmDialogActivity.class);
					intent.putExtra("confirm_extra_type", "feedback");
					intent.putExtra("rate_extra_from", rateFrom);
					RateDialogActivity.this.startActivity(intent);
				}

				AppPrefs.mmkv.putBoolean("never_show_rate_recommend", true);
				break;

			case R.id.rate_3:
				// Enable main ui refresh
				MainUIHelper.sEnabled = true;
				break;

			default:
				// Unhandled views return without finishing, so the prompt stays open.
				return;
		}
		finish();
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();

		MMKV prefs = AppPrefs.mmkv;
		// Launch main entry when the rate show status is 2
		if (prefs.getInt("rate_show_status", 0) == 2) {
			// The rating went to the Play store page, so it counts only where Play works.
			if (util.TmmsUtility.isGpServices(getApplicationContext())) {
				AppPrefs.onRateDialogDone();
			}
			// Launch main
			TmmsLogger2.debugTagged(RateDialogActivity.TAG, "rate goToMainUI");
			Intent i = new Intent();
			i.setAction("com.tmmssuite.consumer.login.success");
			AppUtils.sendLocalBroadcast(RateDialogActivity.this, i);
			i = new Intent(this, TrackedLauncher.class);
			i.putExtra("Trigger", 1);
			startActivity(i);
		}
		// The reset comes after the check above, so a status of 2 triggers the launch at most once
		// and never carries into the next prompt.
		prefs.putInt("rate_show_status", 0);

		// Count dismiss, up to 3
		if (shouldCountDismiss) {
			int dismissCount = prefs.getInt("rate_dismiss_count", 0);
			// The cap keeps the stored count at 3 at most, which is the limit that onCreate
			// compares with.
			if (dismissCount < 3) {
				prefs.putInt("rate_dismiss_count", dismissCount + 1);
			}
		}

	}

	@Override
	public final void onBackPressed()
	{
		super.onBackPressed();
		// super.onBackPressed finishes the activity, but onDestroy runs later, so setting the flag
		// here still takes effect and backing out counts as a dismissal.
		shouldCountDismiss = true;
	}
}
