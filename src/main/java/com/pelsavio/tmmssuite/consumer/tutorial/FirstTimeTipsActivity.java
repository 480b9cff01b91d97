/*
 * Shows a one-time tips overlay over the main entry screen and records that it was seen once the
 * user closes it. A static reference to the live instance lets finishInstance close it from
 * elsewhere. onCreate sets that reference only when the main entry activity is running; closeTips
 * and onDestroy clear it. Both the Done button and the back key go through closeTips, so either
 * way the tips are marked as shown.
 */
package com.pelsavio.tmmssuite.consumer.tutorial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.settings.HealthCheckPrefs;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;
import com.pelsavio.tmmssuite.util.LogTagUtil;

public class FirstTimeTipsActivity extends BaseActivity {
	private static final String TAG = LogTagUtil.getTag(FirstTimeTipsActivity.class);
	private static FirstTimeTipsActivity instance = null;

	/**
	 * Synchronized on the class. It finishes the live instance unless it is already finishing, and
	 * it always drops the reference.
	 */
	public static synchronized void finishInstance() {
		if (instance != null && !instance.isFinishing()) {
			instance.finish();
		}
		instance = null;
	}

	@SuppressLint("NewApi")
	private void setupViews() {
		this.setContentView(R.layout.first_time_tips);

		this.getApplicationContext();

        TextView tvMenuAssist = (TextView) findViewById(R.id.tv_menu_assist);
        TextView tvMenuAssistNoOverflow = (TextView) findViewById(R.id.tv_menu_assist_no_overflow);
        ImageView overflowButton = (ImageView) findViewById(R.id.iv_bar_overflow);
        // The two menu hint texts and the overflow icon are hidden on this screen.
        tvMenuAssist.setVisibility(View.GONE);
        overflowButton.setVisibility(View.GONE);
        tvMenuAssistNoOverflow.setVisibility(View.GONE);

        TutorialBackgroundView bkgView = (TutorialBackgroundView) findViewById(R.id.v_background);
        bkgView.setHoleType(-1);

		Button btnDone = (Button) this.findViewById(R.id.btn_tips_done);
		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FirstTimeTipsActivity.this.closeTips();
			}
		});

	}

	private void closeTips() {
		Logger.info(TAG, "Close the first time tips page...");
		// The preference is set before finish, so both exit paths record the tips as shown.
		HealthCheckPrefs.setFirstTimeTipsShown();
		finish();
		instance = null;
	}

	@Override
	public void onBackPressed() {
		closeTips();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.info(TAG, "Open the first time tips page...");

		DeviceModelUtils.adjustForDevice(this);
		Activity parent = TmmsSuiteComMainEntry.getInstance();
		// Without a main entry activity that is running and not finishing, this screen closes at
		// once, without setting instance or building its views.
		if (parent == null
				|| (parent != null && parent.isFinishing())) {
			finish();
		} else {
			instance = this;
			setupViews();
		}
	}

	@Override
	public void onDestroy() {
		// Also cleared here, because the activity can be destroyed without passing through
		// closeTips.
		instance = null;
		super.onDestroy();
	}
}
