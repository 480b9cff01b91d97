package com.pelsavio.tmmssuite.supporttool.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelsavio.tmmssuite.supporttool.service.BackendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The support tool's log collection: its broadcast reaches the back-end service, which starts a collector. */
@RunWith(RobolectricTestRunner.class)
public class LogCollectionTest {
	private static final String START = "com.pelsavio.tmmssuite.supporttool.ACTION_START_COLLECT";

	private static Intent send(Intent broadcast) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(broadcast);
		ShadowLooper.idleMainLooper();
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
		} while (started != null && !BackendService.class.getName().equals(started.getComponent().getClassName()));
		return started;
	}

	@Test
	public void startCollectWithATicketCodeStartsACollector() throws Exception {
		Intent service = send(new Intent(START).putExtra("tCode", "General"));
		assertNotNull(service);
		BackendService backend = Robolectric.buildService(BackendService.class, service).create().startCommand(0, 1).get();
		for (int i = 0; i < 100 && backend.dumpManager == null; i++) {
			Thread.sleep(20);
		}
		assertEquals("General", backend.collectorTCode);
		assertNotNull(backend.dumpManager);
	}

	@Test
	public void startCollectWithoutATicketCodeIsIgnored() {
		assertNull(send(new Intent(START)));
	}
}
