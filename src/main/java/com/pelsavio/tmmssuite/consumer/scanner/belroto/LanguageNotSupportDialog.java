/*
 * Shows the language_not_support layout in a title-less activity, and wires its yes button to a
 * LanguageDialogCloseListener for this activity, wrapped in a ClickListenerWrapper.
 */
package com.pelsavio.tmmssuite.consumer.scanner.belroto;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.icon.AppUtils;

import app.dialog.LanguageDialogCloseListener;

import app.expandlist.ClickListenerWrapper;

public class LanguageNotSupportDialog extends Activity{
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language_not_support);
		AppUtils.setupWindow(this);
		Button btnClose = (Button) findViewById(R.id.dialog_btn_yes);
		btnClose.setOnClickListener(new ClickListenerWrapper(new LanguageDialogCloseListener(this)));
	}
}
