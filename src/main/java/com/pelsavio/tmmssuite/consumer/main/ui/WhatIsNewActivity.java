/*
 * Title-less window that shows the "what's new" text taken from ABTest. onCreate inflates the
 * layout and checks four required children in turn. Only when all four exist does it set the
 * content, fill the text, narrow the window to 90% of the screen width and track the show event. A
 * tap on the OK button finishes the activity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

public class WhatIsNewActivity extends BaseActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate and before any content is set,
		// because the platform rejects feature requests after content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		TmmsLogger2.debugTagged("WhatIsNewActivity", "onCreate");
		LayoutInflater inflater = getLayoutInflater();
		View rootView = inflater.inflate(R.layout.activity_what_is_new, null, false);

		// Every required child view must exist, otherwise report the first missing one
		int missingId = R.id.btn_ok;
		// missingId moves to the next id just before each lookup. If, say, img_whats_new is
		// absent, the chain stops with missingId equal to img_whats_new.
		if ((TextView) ViewFinder.findChildViewById(R.id.btn_ok, rootView) != null) {
			missingId = R.id.img_whats_new;
			if ((ImageView) ViewFinder.findChildViewById(R.id.img_whats_new, rootView) != null) {
				missingId = R.id.whats_new_content;
				TextView whatsNewContent = (TextView) ViewFinder.findChildViewById(R.id.whats_new_content, rootView);
				if (whatsNewContent != null) {
					missingId = R.id.whats_new_title;
					if ((TextView) ViewFinder.findChildViewById(R.id.whats_new_title, rootView) != null) {
						// The layout's root must be a LinearLayout, or this cast fails.
						LinearLayout linearLayout = ((LinearLayout) rootView);
						setContentView(linearLayout);
						whatsNewContent.setText(ABTest.getWhatsNewContent());

						DisplayMetrics dm = this.getResources().getDisplayMetrics();
						// For example, a 1080-pixel-wide screen gives a 972-pixel window; the cast
						// truncates any fraction.
						int width = (int) (dm.widthPixels*0.9);
						Window window = getWindow();
						WindowManager.LayoutParams wl = window.getAttributes();
						wl.width =width;
						window.setAttributes(wl);
						FireBaseTracker.getInstance(AppGlobals.appContext).trackWhatsNewDialogShow();
						return;
					}
				}
			}
		}
		// This is reached only when a lookup failed, and onCreate then crashes with the resource
		// name of the first missing view.
		String resourceName = rootView.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	public void onClick(View v) {
		// Only btn_ok is handled; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.btn_ok:
			finish();
			break;
		default:
			break;
		}
	}
}
