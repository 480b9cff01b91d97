package com.pelsavio.tmmssuite.service2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.shield.NetworkUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.pelsavio.standin.AntitheftStandIn;
import com.pelsavio.standin.ServerStandIn;
import billing.LicenseUtils;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.service.fcm.TmmsFirebaseMessagingService;
import com.pelsavio.tmmssuite.start.Start;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Remote lock: a pushed command is fetched from the command server (its stand-in); without a licence in force it is not carried out. */
@RunWith(RobolectricTestRunner.class)
public class RemoteLockCommandTest {
	@Test
	public void aPushedLockIsFetchedButRefusedWithoutALicence() throws Exception {
		AntitheftStandIn commands = new AntitheftStandIn().queue("T-1", "LOCK");
		try (ServerStandIn server = ServerStandIn.start()) {
			server.addHost("tmpn.vendor.example", commands);
			System.setProperty("tmms.server.standin", server.baseUrl()); // the stand-in setting
			Application app = RuntimeEnvironment.getApplication();
			PreferenceHelper prefs = PreferenceHelper.getInstance(app);
			prefs.setEulaAccepted(true);
			prefs.setAccount("customer@example.org"); // as the sign-in and the push registration leave them
			prefs.setFinishRegister(true);
			prefs.setGcmRegistrationID("fcm-token");
			ServiceConfig.initString(app);
			mars.ServerUrls.urls.put("tmpn", ServiceConfig.HTTP_TMPN_URL);
			Robolectric.buildService(TmmsFirebaseMessagingService.class).get().onMessageReceived(new RemoteMessage.Builder("sender@fcm")
					.setData(Collections.singletonMap("transactionid", "T-1")).build());
			Start.runNextJob(); // the push's command fetch
			for (int i = 0; i < 100 && commands.confirmed.isEmpty(); i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			Thread.sleep(500);
			assertEquals(Collections.singletonList("T-1"), commands.confirmed);
			assertTrue(LicenseUtils.isLicenseExpired(app)); // the check that refuses it
			assertTrue(commands.accepted.isEmpty());
			assertFalse(NetworkUtils.isLocked());
		} finally {
			System.clearProperty("tmms.server.standin");
			ServiceConfig.standInBase = null;
		}
	}
}
