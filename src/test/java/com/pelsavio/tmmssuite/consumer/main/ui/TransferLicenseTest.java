package com.pelsavio.tmmssuite.consumer.main.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.pelsavio.standin.LicenceStandIn;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.service.NetworkCommunicationService;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Licence transfer (as the switch account's over-seat choice opens it with the key): the list of licences that
 * could move to this device is asked only for a signed-in account (its auth key); unsigned here, the request is
 * refused before the licence server: no licence is listed and the page says it could not get them.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferLicenseTest {
	private ServerStandIn server;

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); // the stand-in's stores outlive the test's application
	}

	@Test
	public void aRefusedListOffersNothingToMove() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LicenceStandIn licences = new LicenceStandIn();
		server = ServerStandIn.start();
		server.addHost(LicenceStandIn.HOST, licences);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		com.pelsavio.tmmssuite.service.PreferenceHelper.getInstance(app).setEulaAccepted(true); // the welcome screen's accept
		Intent start = new Intent(app, TransferLicense.class).putExtra("GK_KEY", "AB12-CD34-EF56-GH78-IJ90");
		TransferLicense page = Robolectric.buildActivity(TransferLicense.class, start).setup().get();

		Intent job = shadowOf(app).getNextStartedService();
		while (job.getAction() == null || !job.getAction().endsWith("ExtGetTransferLicenseListRequest")) {
			job = shadowOf(app).getNextStartedService(); // the ones the application started
		}
		Robolectric.buildService(NetworkCommunicationService.class, job).create().startCommand(0, 1);
		for (int i = 0; i < 200 && (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || ShadowDialog.getLatestDialog() == page.progressDialog); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(licences.calls.isEmpty()); // no signed-in account (no auth key): the server is not asked
		assertTrue(page.items.isEmpty());
		assertEquals(page.getString(com.pelsavio.tmmssuite.oemnttw.jp.R.string.unable_connect_internet_2),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}
}
