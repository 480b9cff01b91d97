/*
 * Shows a title-less, dialog-styled alert saying location service is off, with a "later" button
 * and an "ok" button. Their wrapped listeners each receive this activity.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.antitheft.ui.LocationAlertCloseListener;
import app.antitheft.ui.LocationAlertConfirmListener;
import app.icon.AppUtils;
import app.expandlist.ClickListenerWrapper;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

public class LocationServiceAlert extends BaseActivity {


	@Override
    public final void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_service_alert);
		TextView textView = (TextView)findViewById(R.id.tv_location_service);
		textView.setText(R.string.ldp_location_disable_alert);
		Button btnLater = (Button)findViewById(R.id.btn_location_service_later);
		btnLater.setOnClickListener(new ClickListenerWrapper(new LocationAlertCloseListener(this)));
		Button btnOk = (Button)findViewById(R.id.btn_location_service_ok);
		btnOk.setOnClickListener(new ClickListenerWrapper(new LocationAlertConfirmListener(this)));
		// Window setup runs after the content and listeners are in place; DeletePhotoDialog does
		// it right after setContentView.
		AppUtils.setupDialogWindow(this);
	}


}
