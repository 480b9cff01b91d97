package com.pelsavio.tmmssuite.consumer.main.ui.permission;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.common2.AccountUtils;

/**
 * The permission wizard's taps: 0 the "allow" button opens the system setting of the permission
 * the wizard is at (gotoSystemSetting), 1 the privacy link of the location dialog opens the
 * privacy policy.
 */
public final class PermissionClickListener implements View.OnClickListener {
	public final AllowPermissionsActivity activity;
	public final int kind;

	public PermissionClickListener(AllowPermissionsActivity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onClick(View view) {
		if (kind == 0) {
			activity.gotoSystemSetting();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AccountUtils.getPrivacyPolicyUrl(activity)));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
