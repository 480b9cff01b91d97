/*
 * Lets the user set a pattern as the app-lock credential by drawing it twice.
 * PatternCompleteListener handles each finished draw: it keeps the first draw in firstPattern and,
 * when the second draw matches, stores it in pattern and shows the OK button. Delayed messages
 * sent to listener reset the view between steps. Clicking OK saves lock type 1 and the pattern
 * through AppLockPrefs. onResume sets the root layout's side margins from screen width and
 * orientation.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls.page;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.PatternView;

import app.applock2.AppLockPrefs;
import app.expandlist.ClickListenerWrapper;
import app.icon.AppUtils;
import messaging.AppMessageHandler;
import app.icon.MessageCallback;

public class APPLockPatternActivity extends TrackedActivity implements View.OnClickListener {

	public PatternView patternView = null;
	public Button okButton = null;
	public Button cancelButton = null;
	public TextView descriptionView = null;
	/**
	 * The confirmed pattern. It is set only after two matching draws and is what OK writes to the
	 * preferences.
	 */
	public String pattern = null;

	/**
	 * Receives the delayed reset messages 0 and 1 posted by PatternCompleteListener; the mode 17
	 * selects its behaviour inside AppMessageHandler.
	 */
	public final AppMessageHandler listener = new AppMessageHandler(this, 17);
	/** The pattern drawn first, waiting for the confirming draw; null while none. */
	public String firstPattern = null;
	/** Patterns shorter than this many dots are refused. */
	public static final int MIN_DOTS = 4;


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.title_pattern);
		setContentView(R.layout.app_lock_set_password);

		okButton = (Button) findViewById(R.MenuIds.bt_ok);
		// OK stays hidden until a confirmed pattern exists, so pattern is never null when OK can
		// be clicked.
		okButton.setVisibility(View.GONE);
		okButton.setOnClickListener(new ClickListenerWrapper(this));
		cancelButton = (Button) findViewById(R.MenuIds.bt_cancel);
		cancelButton.setOnClickListener(new ClickListenerWrapper(this));
		descriptionView = (TextView) findViewById(R.MenuIds.tv_description);
		descriptionView.setText(R.string.pattern_des_draw_first);
		patternView = (PatternView) findViewById(R.MenuIds.pattern_view);

		patternView.setOnCompleteListener(new PatternCompleteListener());

		RelativeLayout.LayoutParams lp;
		lp = (android.widget.RelativeLayout.LayoutParams) patternView.getLayoutParams();
		// On portrait-only builds the pattern view is taken out of the centre and placed below the
		// description with a 12 dp top gap.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			// A rule value of 0 removes CENTER_IN_PARENT from the layout params.
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.BELOW, R.MenuIds.tv_description);
			int dc = AppUtils.dpToPx(this, 12F);
			lp.setMargins(0, dc, 0, 0);
		}
		patternView.setLayoutParams(lp);
	}

	@Override
	public final void onStart() {
		super.onStart();

	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;

		// View equality is identity here, so the clicked view is matched against the two stored
		// buttons.
		if (v.equals(okButton)) {
			AppLockPrefs.setLockType(1);
			// Lock type 1 goes with the pattern string stored under app_lock_credential; both are
			// written before finish.
			AppLockPrefs.store.putString("app_lock_credential", pattern);
			AppLockPrefs.setSelfLockDisabled(true);
			
			finish();
		} else if (v.equals(cancelButton)) {
			finish();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		RelativeLayout layout = (RelativeLayout) findViewById(R.MenuIds.layout_root);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
		double rate = 0.85;
		int margin = 0;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			rate = 0.547;
		// Example: in portrait at 1080 px with rate 0.85, width is (int)(1080*0.15) = 162, giving
		// a margin of 81 on each side.
		int width = (int) (dm.widthPixels * (1.0d - rate));
		margin = width / 2;
		int pattern = AppUtils.dpToPx(this, 246F); // 占位长度
		// If a 246 dp block is wider than rate times the screen width, the margin centres that
		// block instead. Example: in landscape at 1280 px and density 3, 738 > 700.16, so the
		// margin is (1280-738)/2 = 271 instead of 289. A screen narrower than the block gives
		// negative margins.
		if (pattern > dm.widthPixels * (float) rate) {
			margin = (dm.widthPixels - pattern) / 2;
		}
		lp.setMargins(margin, 0, margin, 0);
		layout.setLayoutParams(lp);
	}


	/**
	 * Handles each finished draw: the first draw is kept and the user is asked to draw it again;
	 * a matching second draw becomes the pattern and shows the OK button. A too short or not
	 * matching draw is marked red and the view is reset after a second (message 0 back to the
	 * first draw, 1 back to the confirmation).
	 */
	private final class PatternCompleteListener implements MessageCallback {
		@Override
		public void onMessage(String drawn) {
			// Catches a null draw or one under MIN_DOTS characters; the reset goes back to the
			// first draw, or to the confirmation if a first draw is already kept.
			if (drawn == null || drawn.length() < MIN_DOTS) {
				showError(R.string.pattern_des_too_short, firstPattern == null ? 0 : 1);
				return;
			}
			if (firstPattern == null) {
				firstPattern = drawn;
				// Input is blocked until message 1 arrives 500 ms later and moves the view to the
				// confirmation step.
				patternView.setEnabled(false);
				listener.sendEmptyMessageDelayed(1, 500L);
				return;
			}
			if (firstPattern.equals(drawn)) {
				pattern = drawn;
				patternView.setEnabled(false);
				descriptionView.setText(R.string.pattern_des_confirmed);
				okButton.setVisibility(View.VISIBLE);
			} else {
				// A mismatch discards the first draw as well, so the user starts again from the
				// beginning.
				firstPattern = null;
				showError(R.string.pattern_des_not_match, 0);
			}
		}

		private void showError(int messageId, int resetWhat) {
			patternView.markSelectedAsError();
			patternView.invalidate();
			// Input stays disabled and the error text stays red until the delayed reset fires
			// after 1000 ms.
			patternView.setEnabled(false);
			descriptionView.setText(messageId);
			descriptionView.setTextColor(android.graphics.Color.RED);
			listener.sendEmptyMessageDelayed(resetWhat, 1000L);
		}
	}
}
