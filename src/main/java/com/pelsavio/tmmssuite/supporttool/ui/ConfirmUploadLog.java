/*
 * Shows the upload confirmation dialog as a title-less activity and wires its two buttons. Cancel
 * goes to CancelUploadAction and OK goes to ConfirmUploadAction, each wrapped in
 * ClickListenerWrapper and given this activity. The class tag is registered with AppScope once,
 * when the class loads.
 */
package com.pelsavio.tmmssuite.supporttool.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import app.coroutine.AppScope;
import app.icon.AppUtils;
import app.expandlist.ClickListenerWrapper;
import app.logcollector.CancelUploadAction;
import app.logcollector.ConfirmUploadAction;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

public class ConfirmUploadLog extends BaseActivity {
	
	static {
		AppScope.tagFor(ConfirmUploadLog.class);
	}
	 
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before any content is set, so it runs ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		AppUtils.setupActivity(this);		
		setContentView(R.layout.confirm_upload_dialog);

		 // These ids carry license-expire names but are looked up in confirm_upload_dialog.
		 Button btnCancel = (Button) findViewById(R.id.btn_license_expire_cancel);
		 btnCancel.setOnClickListener(new ClickListenerWrapper(new CancelUploadAction(this)));
		 
		 Button btnOK = (Button) findViewById(R.id.btn_license_expire_ok);
		 btnOK.setOnClickListener(new ClickListenerWrapper(new ConfirmUploadAction(this)));
	}
}
