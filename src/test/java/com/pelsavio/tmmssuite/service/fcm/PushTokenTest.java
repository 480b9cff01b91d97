package com.pelsavio.tmmssuite.service.fcm;

import static org.junit.Assert.*;

import android.app.Application;

import com.pelsavio.standin.BackendTmpnStandIn;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.start.Start;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A new push token from Firebase: the messaging service hands it to the network job service, which registers it with
 * the push (TMPN) server's stand-in under this device's id and keeps it as synced; the stand-in setting alone holds
 * when the servers are set up again. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final BackendTmpnStandIn tmpn = new BackendTmpnStandIn();
	private ServerStandIn server;

	@Before
	public void pointAtTheStandIn() throws Exception {
		server = ServerStandIn.start();
		server.addHost(BackendTmpnStandIn.HOST, tmpn);
		ServiceConfig.pointAtStandIn(server.baseUrl()); // the setting alone, no system property
		// the servers set up again, as the carrier sign-in's push registration (startRegisterToGCM) and each start of the
		// network service do, and as the application's start does before it copies the push server's URL
		ServiceConfig.initString(app);
		mars.ServerUrls.urls.put("tmpn", ServiceConfig.HTTP_TMPN_URL);
		PreferenceHelper.getInstance(app).setEulaAccepted(true); // nothing is sent before
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
	}

	@Test
	public void aNewTokenIsRegisteredWithThePushServer() throws Exception {
		Robolectric.buildService(TmmsFirebaseMessagingService.class).create().get().onNewToken("token-1");
		Start.runNextJob(); // past the services the application started
		PreferenceHelper prefs = PreferenceHelper.getInstance(app);
		for (int i = 0; i < 200 && !"token-1".equals(prefs.registrationID()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(java.util.Map.of(prefs.uid(), "token-1"), tmpn.destinations);
		assertEquals("token-1", prefs.registrationID());
	}
}
