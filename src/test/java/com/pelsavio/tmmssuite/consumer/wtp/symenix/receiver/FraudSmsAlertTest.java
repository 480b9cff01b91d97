package com.pelsavio.tmmssuite.consumer.wtp.symenix.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.core2.AppGlobals;
import app.shield.NetworkUtils;
import com.pelsavio.standin.CallsmsStandIn;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.start.Start;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import prefs.PreferenceStore;

/** Fraud SMS alert: a received SMS is scanned by the fraud-check server (its stand-in) and a scam is notified. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FraudSmsAlertTest {
	private final CallsmsStandIn fraudBuster = new CallsmsStandIn().flagSms("pay-fine.bad-site.net", "scam");
	private ServerStandIn server;

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		if (server != null) {
			server.close();
		}
	}

	/** An SMS-DELIVER PDU from a national number, its text in UCS-2. */
	private static byte[] pdu(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0); // no SMSC
		pdu.write(0x04);
		pdu.write(from.length());
		pdu.write(0x81);
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
		}
		pdu.write(0);
		pdu.write(0x08);
		pdu.write(new byte[] {0x62, 0x21, 0x41, 0x21, 0x43, 0x65, 0x63}, 0, 7);
		byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(ud.length);
		pdu.write(ud, 0, ud.length);
		return pdu.toByteArray();
	}

	/** Delivers an SMS as the system does and returns the fraud alert notification, if one is shown. */
	public Notification receive(String text) throws Exception {
		server = ServerStandIn.start();
		server.addHost("tmms.fb.vendor.example", fraudBuster);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		Application app = RuntimeEnvironment.getApplication();
		PreferenceHelper.getInstance(app).setEulaAccepted(true);
		if (AppGlobals.processName == null) {
			AppGlobals.processName = app.getPackageName(); // until the application sets it (/tmp/ring/requests/callsms.txt)
		}
		PreferenceStore.store.putBoolean("fraud_buster_status", true); // the fraud buster's switch, as its screen sets it
		PreferenceStore.store.putBoolean("should_show_notification", true);
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				app.getPackageName() + "/com.pelsavio.android.base.accessibility.TmA11yService");
		Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		Thread.sleep(2000);
		app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("format", "3gpp")
				.putExtra("pdus", new Object[] {pdu("0312345678", text)}));
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// Until the alert shows, or 2 s after the fraud-check server answered.
		for (int i = 0, after = 40; i < 200 && shadowOf(notifications).getNotification(30584) == null
				&& (fraudBuster.smsScanned == 0 || after-- > 0); i++) {
			Start.runNextJob();
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return shadowOf(notifications).getNotification(30584);
	}

	@Test
	public void aScamSmsIsNotified() throws Exception {
		assertNotNull(receive("Unpaid fine: http://pay-fine.bad-site.net/p"));
	}

	@Test
	public void switchingTheFraudBusterOnAsksConsentAndAcceptingTurnsItOn() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				app.getPackageName() + "/com.pelsavio.android.base.accessibility.TmA11yService");
		PreferenceStore.store.putBoolean("fraud_buster_status", false); // off, as for a new user
		SymeNixActivity screen = Robolectric.buildActivity(SymeNixActivity.class).setup().get();
		View switcher = screen.firstTabFragment.getView().findViewById(R.id.fraud_buster_switcher);
		long t = SystemClock.uptimeMillis();
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		Dialog consent = ShadowDialog.getLatestDialog();
		TextView accept = consent.findViewById(R.id.btn_accept), decline = consent.findViewById(R.id.btn_not_accept);
		assertTrue(accept.isShown() && decline.isShown());
		assertTrue(accept.getText().length() > 0 && decline.getText().length() > 0); // each says what it does
		accept.performClick();
		assertTrue(NetworkUtils.isSymeNixEnabled(app));
		assertFalse(consent.isShowing());
	}

	@Test
	public void aSafeSmsIsNotNotified() throws Exception {
		assertNull(receive("See you at 7, http://shop.good-site.net"));
		assertEquals(1, fraudBuster.smsScanned);
	}
}
