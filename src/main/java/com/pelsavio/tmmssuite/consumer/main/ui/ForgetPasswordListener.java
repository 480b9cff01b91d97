package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelsavio.tmmssuite.service.ServiceUtil;

/**
 * "Forgot password" on the switch account screen: the account service's page, where the password
 * can be reset, opens in the browser.
 */
public final class ForgetPasswordListener implements View.OnClickListener {
	public final SwitchAccountActivity activity;

	public ForgetPasswordListener(SwitchAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String url = ServiceUtil.getMyAccountUrl(activity, false);
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (RuntimeException e) {
			// no browser: nothing to open
		}
	}
}
