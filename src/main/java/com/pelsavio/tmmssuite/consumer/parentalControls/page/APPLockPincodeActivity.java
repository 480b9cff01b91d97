/*
 * Provides the screen for entering a PIN code for app lock. onCreate attaches a FieldTextWatcher
 * (mode 4) to the PIN field and makes Cancel finish the activity. onResume sets the root layout's
 * side margins from screen width and orientation, then posts a TaskRunner (mode 2) to run one
 * second later.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls.page;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.PINView;

import app.lock.FinishClickListener;
import app.expandlist.ClickListenerWrapper;
import tutorial.TaskRunner;
import app.account.ui.FieldTextWatcher;

public class APPLockPincodeActivity extends TrackedActivity {

	public TextView descriptionView = null;
	public Button cancelButton = null;
	public PINView pinView = null;
	public Handler handler = null;
	public String pin = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_lock_pincode);

		getSupportActionBar().setTitle(R.string.title_pincode);
		// Created on the main thread in onCreate; onResume posts its task on a separate Handler,
		// not on this one.
		handler = new Handler();

		descriptionView = (TextView) findViewById(R.MenuIds.tv_description);
		descriptionView.setText(R.string.pincode_des_draw_first);

		cancelButton = (Button) findViewById(R.MenuIds.bt_cancel);

		pinView = (PINView) findViewById(R.MenuIds.et_password);
		// All handling of the typed PIN happens inside this watcher.
		pinView.addTextChangedListener(new FieldTextWatcher(this, 4));

		cancelButton.setOnClickListener(new ClickListenerWrapper(
				new FinishClickListener(this)));
	}

	@Override
	public final void onResume() {
		super.onResume();
		RelativeLayout layout = (RelativeLayout) findViewById(R.MenuIds.layout_root);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) layout
				.getLayoutParams();
		double rate = 0.85;
		int margin = 0;
		// Uses the same sizing as the pattern screen but without its 246 dp minimum. Example: in
		// landscape at 1920 px, width is (int)(1920*0.453) = 869, so each margin is 434.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			rate = 0.547;
		int width = (int) (dm.widthPixels * (1.0d - rate));
		margin = width / 2;
		lp.setMargins(margin, 0, margin, 0);
		layout.setLayoutParams(lp);

		// A new Handler is created on every resume, so the delayed task is posted again each time
		// the screen resumes.
		new Handler().postDelayed(new TaskRunner(this, 2),
				1000L);
	}

}
