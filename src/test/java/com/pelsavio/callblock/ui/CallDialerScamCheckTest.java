package com.pelsavio.callblock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import app.callblock2.CallBlockObserver;
import app.core2.AppGlobals;
import com.pelsavio.standin.CallsmsStandIn;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.start.Start;
import eventhub.EventHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Scam-call check: a number typed in the dialer is checked by the phone check server (its stand-in). */
@RunWith(RobolectricTestRunner.class)
public class CallDialerScamCheckTest {
	private static final int[] KEYS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5,
			R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
	private final CallsmsStandIn phones = new CallsmsStandIn();
	private ServerStandIn server;
	private Application app;

	@Before
	public void start() throws Exception {
		server = ServerStandIn.start();
		server.addHost("tmms.fb.vendor.example", phones);
		server.addHost("fb.vendor.example", phones);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		app = RuntimeEnvironment.getApplication();
		PreferenceHelper.getInstance(app).setEulaAccepted(true);
		if (AppGlobals.processName == null) {
			AppGlobals.processName = app.getPackageName(); // until the application sets it (/tmp/ring/requests/callsms.txt)
		}
		EventHub.getInstance().post(new CallBlockObserver(app)); // as MainService registers it
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
	}

	private CallDialerActivity dial(String number) throws Exception {
		CallDialerActivity dialer = Robolectric.buildActivity(CallDialerActivity.class).setup().get();
		for (char c : number.toCharArray()) {
			dialer.findViewById(KEYS[c - '0']).performClick();
		}
		Start.runJobsUntil(() -> dialer.findViewById(R.id.rl_status).getVisibility() == 0);
		return dialer;
	}

	@Test
	public void aScamNumberIsShownAsScam() throws Exception {
		phones.rate("0312345678", "scam", "");
		CallDialerActivity dialer = dial("0312345678");
		assertEquals(2001, CallDialerActivity.statusCode);
		assertEquals(app.getString(R.string.callblock_popup_status_scam),
				((TextView) dialer.findViewById(R.id.tv_status)).getText().toString());
	}

	/** A digit taken back while the number is still being checked: no verdict is shown for it, and the call button is usable. */
	@Test
	public void aDigitTakenBackWhileCheckingGetsNoVerdict() throws Exception {
		phones.rate("0312345678", "scam", "");
		CallDialerActivity dialer = Robolectric.buildActivity(CallDialerActivity.class).setup().get();
		for (char c : "0312345678".toCharArray()) {
			dialer.findViewById(KEYS[c - '0']).performClick();
		}
		dialer.findViewById(R.id.btn_delete).performClick();
		Start.runJobsUntil(() -> phones.checksAnswered > 0);
		Thread.sleep(500); // the answer reaches the dialer through the main looper
		ShadowLooper.idleMainLooper();
		assertEquals(View.INVISIBLE, dialer.findViewById(R.id.rl_status).getVisibility());
		assertEquals(5, CallDialerActivity.statusCode);
		assertTrue(dialer.findViewById(R.id.btn_make_call).isClickable());
	}
}
