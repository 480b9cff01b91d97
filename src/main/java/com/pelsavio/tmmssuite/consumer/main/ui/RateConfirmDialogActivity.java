/*
 * Shows a small confirm dialog after a rating choice, with its title and "yes" action picked from
 * two intent extras. Both extras must be non-empty. Otherwise the dialog keeps its layout but gets
 * no title text, no listeners and no width change. A confirmType of "google_play" selects the rate
 * title and RateConfirmDismissListener, and any other value selects the feedback title and
 * RateConfirmFeedbackListener. The "not now" button gets RateDialogButtonListener whenever setup
 * runs past the early return.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.expandlist.ClickListenerWrapper;
import app.common.AppUtils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

public class RateConfirmDialogActivity extends BaseActivity
{
	public String rateFrom = "";
	public String confirmType = "";

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature has to run before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.rate_confirm_dialog);
		app.icon.AppUtils.applyWindowStyle(this);
		
		// initial data setting
		rateFrom = getIntent().getStringExtra("rate_extra_from");
		confirmType = getIntent().getStringExtra("confirm_extra_type");
		// Returning here leaves both buttons without listeners and the window at its default
		// width.
		if (TextUtils.isEmpty(rateFrom) || TextUtils.isEmpty(confirmType)) { 
			return; 
		}
		
		// UI widget initial
		TextView tvTitle = this.findViewById(R.id.tv_title);
		Button tvNotNow = this.findViewById(R.id.tv_not_now);
		Button tvYes = this.findViewById(R.id.tv_yes);
		tvNotNow.setClickable(true);
		tvYes.setClickable(true);
		
		// Event set up
		if (confirmType.equals("google_play")) {
			// UI text set up
			tvTitle.setText(R.string.rate_confirm_rate);
			RateConfirmDismissListener instance = new RateConfirmDismissListener(this, tvYes);
			tvYes.setOnClickListener(new ClickListenerWrapper(instance));
		}
		else {
			// UI text set up
			tvTitle.setText(R.string.rate_confirm_feedback);	
			RateConfirmFeedbackListener instance = new RateConfirmFeedbackListener(this, tvYes);
			tvYes.setOnClickListener(new ClickListenerWrapper(instance));
		}
		
		RateDialogButtonListener instance = new RateDialogButtonListener(this, tvNotNow);
		tvNotNow.setOnClickListener(new ClickListenerWrapper(instance));

		DisplayMetrics dm=getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The dialog takes 80% of the screen width, truncated to whole pixels: 1080 px gives 864,
		// and 1081 px also gives 864 (864.8 cut down).
		lp.width = (int) (dm.widthPixels * 0.8);
		getWindow().setAttributes(lp);

	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}
}
