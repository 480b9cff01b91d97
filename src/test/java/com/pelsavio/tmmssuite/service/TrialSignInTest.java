package com.pelsavio.tmmssuite.service;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelsavio.standin.LicenceStandIn;
import com.pelsavio.standin.ServerStandIn;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.icon.AppUtils;
import billing.LicenseUtils;
import com.pelsavio.tmmssuite.start.Start;

/**
 * The device trial that the welcome screen asks for (NetworkJobManager.startFakeSignIn), through the
 * network job layer (job store, network service, job factory, HTTP job), against the licence server's
 * stand-in, which refuses: no trial, no auth key, the licence stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialSignInTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final LicenceStandIn licences = new LicenceStandIn();
	private ServerStandIn server;
	private JobResult<?> refusal;

	@Before
	public void pointAtTheStandIn() throws Exception {
		server = ServerStandIn.start();
		server.addHost(LicenceStandIn.HOST, licences);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		PreferenceHelper.getInstance(app).setEulaAccepted(true); // the welcome screen's accept
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c"); // a device has one
		IntentFilter refusals = new IntentFilter("com.pelsavio.GetAuthKeyForDeviceTrialRequest.erro");
		refusals.addAction("com.pelsavio.tmmssuite.GetLicenseRequest.erro");
		AppUtils.registerLocalReceiver(app, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refusal = JobResult.getJobResult(intent.getExtras());
			}
		}, refusals);
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); // the stand-in's stores outlive the test's application
	}

	private void runTheJob() throws Exception {
		Start.runNextJob(); // past the services the application started
		for (int i = 0; i < 200 && refusal == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void theRefusedTrialGrantsNothing() throws Exception {
		NetworkJobManager.getInstance(app).startFakeSignIn(true);
		runTheJob();
		assertEquals(java.util.List.of("GetAuthKeyForDeviceTrial"), licences.calls);
		assertEquals(Integer.valueOf(LicenceStandIn.REFUSED), refusal.result);
		assertFalse(NetworkJobManager.getInstance(app).isLogin());
		assertTrue(LicenseUtils.isFeatureLocked(app));
	}

	/** GetLicense refuses itself without an auth key: the licence server is not asked, the job ends in error. */
	@Test
	public void noLicenceCheckWithoutAnAuthKey() throws Exception {
		LicenseUtils.refreshLicense(NetworkJobManager.getInstance(app));
		runTheJob();
		assertNotNull(refusal);
		assertTrue(licences.calls.isEmpty());
		assertTrue(LicenseUtils.isFeatureLocked(app));
	}
}
