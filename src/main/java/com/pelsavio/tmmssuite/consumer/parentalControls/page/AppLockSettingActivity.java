/*
 * Lets the user choose the app-lock type and, where the device allows it, fingerprint unlock.
 * onCreate builds lockTypeItems with one map per type (account password 0, pattern 1, PIN 2),
 * keyed check, password_type_text and lock_type, then attaches a CheckedItemAdapter and an
 * item-click listener. onResume re-marks check from the stored lock type so changes made on other
 * screens show up, and shows an alert bar while no type is stored (-1). The fingerprint row is
 * wired only when fingerprint is supported, a fingerprint is available and overlay permission is
 * granted.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.CheckedItemAdapter;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.apkmanager.DispatchClickListener;
import app.applock2.AppLockPrefs;
import app.boost.OptimizerItemClickListener;
import app.expandlist.ClickListenerWrapper;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;
import app.evrivo.CheckedChangeListener;
import app.prefs.AppPrefs;
import app.sso.AppAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppLockSettingActivity extends TrackedActivity 
{
	public ListView listView = null;
	public LinearLayout additionalUnlockLayout = null;
	public LinearLayout fingerprintLayout = null;
	public CheckBox fingerprintCheckBox = null;
	public CheckedItemAdapter adapter = null;
	/**
	 * Position in the list follows insertion order: 0 password, 1 pattern, 2 PIN.
	 */
	public ArrayList lockTypeItems = null;
	public static final int defaultLockType=0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_lock_setting);

		getSupportActionBar().setTitle(R.string.app_lock_lock_setting_menu_title);
		listView = (ListView) findViewById(R.MenuIds.lv_setting);
		
		additionalUnlockLayout = (LinearLayout) findViewById(R.MenuIds.ll_additional_unlock_method);

		// Hidden unless all three checks pass; in that case fingerprintLayout and
		// fingerprintCheckBox stay null.
		if(!AppUtils.isFingerprintSupported() || !AppUtils.isFingerprintAvailable() || !PermissionUtils2.isOverlaysPermissionOk(this)){
			additionalUnlockLayout.setVisibility(View.GONE);
		}else{
			fingerprintLayout = (LinearLayout) findViewById(R.MenuIds.rl_use_fingerprint);
			fingerprintCheckBox = (CheckBox) findViewById(R.MenuIds.cb_unlock_with_fingerprint);
			// The box starts from the saved preference, and both the row and the box get their own
			// listeners.
			fingerprintCheckBox.setChecked(AppPrefs.isFingerprintUnlockEnabled());
            fingerprintLayout.setOnClickListener(new ClickListenerWrapper(new DispatchClickListener(this,23)));

			fingerprintCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this,1));
		}

		if (lockTypeItems == null)
			lockTypeItems = new ArrayList();
		HashMap map = null;
		// Read here only to set the initial checks; onResume repeats the marking.
		int lockType = AppLockPrefs.getLockType();

		Intent i = AppAuth.pendingIntent;
		if(!ABTest.forceTraditionalAuth())
		{
			AppAuth.shouldUseOidc();
		}
			map = new HashMap();
			map.put("check", Boolean.valueOf(lockType == 0));
			map.put("password_type_text", getString(R.string.account_password));
			map.put("lock_type", Integer.valueOf(0));
			lockTypeItems.add(map);


		map = new HashMap();
		map.put("check", Boolean.valueOf(lockType == 1));
		map.put("password_type_text", getString(R.string.pattern));
		map.put("lock_type", Integer.valueOf(1));
		lockTypeItems.add(map);

		map = new HashMap();
		map.put("check", Boolean.valueOf(lockType == 2));
		map.put("password_type_text", getString(R.string.pincode));
		map.put("lock_type", Integer.valueOf(2));
		lockTypeItems.add(map);

		adapter = new CheckedItemAdapter(AppLockSettingActivity.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OptimizerItemClickListener(this,1));
	}

	@Override
	public final void onResume() {
		int lockType = AppLockPrefs.getLockType();
		
		if (lockTypeItems != null) {
			for (int i = 0; i < lockTypeItems.size(); i++) {
				// Entries are matched by their lock_type value rather than list position, and an
				// entry without one is unchecked.
				Object objType = ((Map) lockTypeItems.get(i)).get("lock_type");
				if (objType != null && lockType == ((Integer) objType).intValue())
					((Map) lockTypeItems.get(i)).put("check", Boolean.TRUE);
				else
					((Map) lockTypeItems.get(i)).put("check", Boolean.FALSE);
			}
		}
		// The adapter is refreshed after the maps are updated.
		adapter.notifyDataSetChanged();
		
		// Only support and availability are checked again here, not overlay permission, so the row
		// can be hidden on resume but is never made visible here.
		if(!AppUtils.isFingerprintSupported() || !AppUtils.isFingerprintAvailable())
			additionalUnlockLayout.setVisibility(View.GONE);

		RelativeLayout alertBar = (RelativeLayout) findViewById(R.MenuIds.perm_alert_bar);
		// -1 means no lock type is stored. The message is found by resource name, and
		// getIdentifier returns 0 when the name is absent, which leaves the bar's text unchanged.
		if (lockType == -1) {
			alertBar.setVisibility(View.VISIBLE);
			TextView alertText = (TextView) findViewById(R.MenuIds.alert_msg);
			int alertTextId = getResources().getIdentifier(
					"password_type_not_selected", "string", getPackageName());
			if (alertTextId != 0)
				alertText.setText(alertTextId);
		} else {
			alertBar.setVisibility(View.GONE);
		}
		// super.onResume is called last, after the list and bars are updated.
		super.onResume();
	}

}
