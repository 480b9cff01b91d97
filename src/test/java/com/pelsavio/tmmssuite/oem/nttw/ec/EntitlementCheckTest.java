package com.pelsavio.tmmssuite.oem.nttw.ec;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;

import com.pelsavio.standin.AccountStandIn;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.GuidGenerator;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.NetworkPreferenceHelper;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.start.Start;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import billing.AccountStore;
import billing.LicenseUtils;

/** The scheduled entitlement check: the alarm's broadcast, the network job, the carrier's check server's stand-in (which refuses). */
@RunWith(RobolectricTestRunner.class)
public class EntitlementCheckTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AccountStandIn carrier = new AccountStandIn();
	private ServerStandIn server;

	@Before
	public void signedIn() throws Exception {
		server = ServerStandIn.start();
		server.addHost(AccountStandIn.HOST, carrier);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		PreferenceHelper.getInstance(app).setEulaAccepted(true); // what the sign-in leaves
		String guid = GuidGenerator.generate();
		NetworkPreferenceHelper.getInstance(app).setSerialNumber("S-1");
		NetworkPreferenceHelper.getInstance(app).setGuid(guid);
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); // the stand-in's stores outlive the test's application
	}

	/** Sends the alarm's broadcast and runs the job that it starts until the check's answer is recorded. */
	private int check() throws Exception {
		app.sendBroadcast(new Intent("com.pelsavio.tmmssuite.SCHEDULE_ENTITLEMENT_CHECK").setClass(app, ScheduleECBroadcastReceiver.class));
		ShadowLooper.idleMainLooper();
		int before = carrier.checks.size();
		assertTrue("no network job started", Start.runNextJob());
		for (int i = 0; i < 200 && carrier.checks.size() == before; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		return new AccountStore(app).getEcStatusCode();
	}

	/** The refusal (RET 410) is recorded, and the licence read from it (TaskRunner 8) is expired: the feature check refuses. */
	@Test
	public void theCarriersRefusalLeavesTheLicenceExpired() throws Exception {
		assertEquals(410, check());
		assertEquals("S-1", carrier.checks.get(0).get("SN"));
		Start.runJobsUntil(() -> LicenseUtils.isLicenseExpired(app));
		assertTrue(LicenseUtils.isLicenseExpired(app));
		assertFalse(com.google.gson.internal.bind.RuntimeHelpers.B(app, 1));
	}
}
