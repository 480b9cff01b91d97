package com.pelsavio.tmmssuite.consumer.main.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkCommunicationService;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import app.icon.AppUtils;
import app.prefs.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Switch account (as the activation key screen opens it for a key linked to another account): the linked
 * account's password, confirmed, asks the account server for the access token of the sign-in; the server is not
 * there (refused): the device stays signed out and the screen does not go on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {
	private ServerStandIn server;

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); // the stand-in's stores outlive the test's application
	}

	@Test
	public void theLinkedAccountsSignInIsRefused() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		server = ServerStandIn.start(); // the account server has no stand-in: it answers as one that isn't there
		ServiceConfig.pointAtStandIn(server.baseUrl());
		com.pelsavio.tmmssuite.service.PreferenceHelper.getInstance(app).setEulaAccepted(true); // the welcome screen's accept
		Intent start = new Intent(app, SwitchAccountActivity.class).putExtra("linked_account", "hanako@example.com")
				.putExtra("input_ak", "AB12-CD34-EF56-GH78-IJ90").putExtra("ActivateCodeType", "AK");
		SwitchAccountActivity page = Robolectric.buildActivity(SwitchAccountActivity.class, start).setup().get();
		assertEquals("ha***@example.com", ((TextView) page.findViewById(R.id.linked_account)).getText().toString());
		page.passwordInput.setText("secret-1");
		page.findViewById(R.id.sign_in).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(); // the dialog's click is posted

		Object[] refusal = {null};
		android.content.BroadcastReceiver answer = new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(android.content.Context context, Intent intent) {
				refusal[0] = intent;
			}
		};
		android.content.IntentFilter refused = new android.content.IntentFilter("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro");
		AppUtils.registerLocalReceiver(app, answer, refused);
		androidx.core.content.ContextCompat.registerReceiver(app, answer, refused, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
		Intent job = shadowOf(app).getNextStartedService();
		while (job.getAction() == null || !job.getAction().endsWith("GenerateAccessTokenRequest")) {
			job = shadowOf(app).getNextStartedService(); // the ones the application started
		}
		Robolectric.buildService(NetworkCommunicationService.class, job).create().startCommand(0, 1);
		for (int i = 0; i < 400 && refusal[0] == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
		assertNotNull(refusal[0]); // the refusal came
		assertNull(shadowOf(page).getNextStartedActivity()); // not on to the main screen
		assertFalse(NetworkJobManager.getInstance(app).isLogin());
		assertFalse(AppPrefs.sharedPrefs.getBoolean("sign_in", false)); // the linked account is not signed in
	}
}
