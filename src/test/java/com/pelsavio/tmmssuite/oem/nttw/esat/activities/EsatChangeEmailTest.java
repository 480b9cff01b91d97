package com.pelsavio.tmmssuite.oem.nttw.esat.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatNetworkCommService;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.NetworkPreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * E-mail change (the settings' carrier entry opens it): the contract's number and access key with the new
 * address change the mail address of this device's serial at the carrier's sign-in server (its stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class EsatChangeEmailTest {
	private ServerStandIn server;

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); // the stand-in's stores outlive the test's application
	}

	@Test
	public void theSerialsMailAddressIsChanged() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		server = ServerStandIn.start();
		ServerStandIn.Serial serial = server.addContract("CAF0123456789", "ab12CD34", "Customer", "customer@example.org").addSerial("S-1");
		ServiceConfig.pointAtStandIn(server.baseUrl());
		NetworkPreferenceHelper.getInstance(app).setSerialNumber("S-1"); // what the serial registration leaves
		EsatChangeEmailActivity page = Robolectric.buildActivity(EsatChangeEmailActivity.class).setup().get();
		((EditText) page.findViewById(R.id.edit_caf)).setText("0123456789");
		((EditText) page.findViewById(R.id.edit_access_key)).setText("ab12CD34");
		((EditText) page.findViewById(R.id.edit_ma_change_email)).setText("new@example.org");
		page.findViewById(R.id.btn_change_email).performClick();
		for (int i = 0; i < 200 && !page.isFinishing(); i++) {
			Intent job = shadowOf(app).getNextStartedService();
			if (job != null && job.getComponent().getClassName().equals(EsatNetworkCommService.class.getName())) {
				Robolectric.buildService(EsatNetworkCommService.class, job).create().startCommand(0, 1);
			}
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("new@example.org", serial.mailAddress);
		assertEquals(page.getString(R.string.change_email_for_toast), ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
	}
}
