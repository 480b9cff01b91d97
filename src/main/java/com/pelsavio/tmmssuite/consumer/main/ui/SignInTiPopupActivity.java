/*
 * Shows a title-less popup for the account passed in the account extra, with OK and Cancel handled
 * by SignInPopupClickListener codes 0 and 1. The from_page extra decides whether the note is
 * shown: 4 hides it, and any other value, including -1 for a missing extra, shows the
 * prefill-email text. The forgot-password text is HTML carrying a link that ServiceUtil builds
 * from the account. TmmsSuiteComMainEntry.signInPopupShown is true from onCreate until onDestroy.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.icon.AppUtils;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.ServiceUtil;
import com.pelsavio.tmmssuite.tracker.BaseAppCompatActivity;
import app.expandlist.ClickListenerWrapper;

public class SignInTiPopupActivity extends BaseAppCompatActivity {
	public Button okButton;
	public Button cancelButton;
	public String accountName;
	public TextView accountView;
	public TextView forgetPasswordLink;
	public TextView passwordNotesView;
	public NetworkJobManager networkJobManager = null;
	public int fromPage = -1;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate and setContentView, or the
		// request fails.
		super.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Touches outside the popup do not finish it; it closes only through the buttons or back.
		setFinishOnTouchOutside(false);
		networkJobManager = NetworkJobManager.getInstance(this.getApplicationContext());
		Intent intent = getIntent();

		accountName = intent.getStringExtra("account");
		fromPage = intent.getIntExtra("from_page", -1);
		setContentView(R.layout.activity_ti_signin_popup);
		TextView tvTitle = (TextView) findViewById(com.google.android.material.R.id.alertTitle);
		accountView = (TextView) findViewById(R.id.signin_account);
		this.okButton = (Button) findViewById(R.id.password_chk_ok);
		this.cancelButton = (Button) findViewById(R.id.password_chk_cancel);
		this.forgetPasswordLink = (TextView) findViewById(R.id.forget_password_link);
		passwordNotesView = (TextView) findViewById(R.id.password_chk_notes);
		if (fromPage ==  4){
			passwordNotesView.setVisibility(View.GONE);
		} else {
			passwordNotesView.setText(R.string.prefill_email_dialog_content);
			passwordNotesView.setVisibility(View.VISIBLE);
		}
		this.okButton.setOnClickListener(new ClickListenerWrapper(new SignInPopupClickListener(this, 0)));
		accountView.setText(accountName);
		String forgetPwdLink = String.format(getResources().getString(R.string.forgot_password), ServiceUtil.getForgetPwdUrl(this, accountName));
		// LinkMovementMethod makes the HTML link in this text respond to taps.
		forgetPasswordLink.setText(Html.fromHtml(forgetPwdLink));
		forgetPasswordLink.setMovementMethod(LinkMovementMethod.getInstance());
		cancelButton.setOnClickListener(new ClickListenerWrapper(new SignInPopupClickListener(this, 1)));
		AppUtils.applyTheme(this);
		TmmsSuiteComMainEntry.signInPopupShown = true;

	}

	@Override
	public final void onBackPressed() {
		// Result 102 with the incoming intent is set before super finishes the activity, so the
		// caller receives it.
		setResult(102, getIntent());
		super.onBackPressed();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		TmmsSuiteComMainEntry.signInPopupShown = false;
	}
}
