package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.Preference;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.tracker.BaseSherlockPreferenceActivity;

import app.coroutine.AppScope;
import app.deferred.DeferredActionRunnable;
import app.notify.NotifyHelpers;

/**
 * The account page of the settings: it shows the signed-in account and offers sign out and
 * account deletion (PreferenceClickListener 0 and 1). Sign out is confirmed first (a password
 * check, request 2001, or the sign-in provider); then the device is released from the account
 * (job pendingJobId) and, once the server agrees, the app signs out and goes back to the start.
 */
public class AccountControlPage extends BaseSherlockPreferenceActivity {
	public static final String TAG = "AccountControlPage";
	public static final int DEFAULT_VALUE = 0;
	public static final String ACTION_SIGN_OUT_OK = "com.pelsavio.GetAuthKeyForDeviceTrialRequest4SignOut.succ";
	public static final String ACTION_SIGN_OUT_ERROR = "com.pelsavio.GetAuthKeyForDeviceTrialRequest4SignOut.erro";

	/** The job that releases the device from the account, or null. */
	public String pendingJobId;
	public final BroadcastReceiver signOutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onSignOutResult(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.account_control_preferences);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.account_control_title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		Preference account = findPreference("account_preference");
		if (account != null) {
			account.setSummary(NotifyHelpers.getLoginAccount());
		}
		findPreference("sign_out_preference").setOnPreferenceClickListener(new PreferenceClickListener(this, 0));
		findPreference("delete_account_preference").setOnPreferenceClickListener(new PreferenceClickListener(this, 1));
		IntentFilter filter = new IntentFilter(ACTION_SIGN_OUT_OK);
		filter.addAction(ACTION_SIGN_OUT_ERROR);
		LocalBroadcastManager.getInstance(this).registerReceiver(signOutReceiver, filter);
	}

	/** The password check (2001) came back: a confirmed user is signed out. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
			pendingJobId = com.pelsavio.tmmssuite.service.NetworkJobManager.getInstance(this)
				.registerWithExistDevice4SignOut();
		}
	}

	/** A release result for our job: success signs out, an error is shown. */
	public void onSignOutResult(Intent intent) {
		JobResult<?> result = JobResult.getJobResult(intent.getExtras());
		if (pendingJobId == null || result == null || !pendingJobId.equals(result.jobID)) {
			return;
		}
		pendingJobId = null;
		if (ACTION_SIGN_OUT_OK.equals(intent.getAction())) {
			AppScope.signOut(getApplicationContext(), "signout from account page", true);
			Intent start = new Intent(this, Login.class);
			start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(start);
			finish();
		} else {
			runOnUiThread(new DeferredActionRunnable(this, 1, 3));
		}
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(signOutReceiver);
		super.onDestroy();
	}
}
