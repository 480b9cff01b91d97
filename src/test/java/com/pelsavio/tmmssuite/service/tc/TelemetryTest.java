package com.pelsavio.tmmssuite.service.tc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.standin.TelemetryStandIn;
import com.pelsavio.tmmssuite.consumer.hub.ui.HubMainEntry;
import com.pelsavio.tmmssuite.service.NetworkCommunicationService;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** Telemetry: the app's launch (its first screen resumed, heard by the foreground tracker's listener) and the events that a
 * screen records (the hub, opened from its notification) are queued as jobs of the network job service, which sends them
 * in order to the telemetry server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final TelemetryStandIn telemetry = new TelemetryStandIn();
	private ServerStandIn server;

	@Before
	public void pointAtTheStandIn() throws Exception {
		server = ServerStandIn.start();
		server.addHost(TelemetryStandIn.HOST, telemetry);
		ServiceConfig.pointAtStandIn(server.baseUrl());
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
	}

	private List<String> received() {
		return telemetry.logs.stream().map(log -> log.page + "/" + log.event).collect(Collectors.toList());
	}

	@Test
	public void theHubsEventsReachTheTelemetryServer() throws Exception {
		PreferenceHelper.getInstance(app).setEulaAccepted(true); // nothing is sent before
		Robolectric.buildActivity(HubMainEntry.class, HubMainEntry.version.hubNotificationIntent(3)).setup();
		ServiceController<NetworkCommunicationService> jobs = Robolectric.buildService(NetworkCommunicationService.class).create();
		for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
			if (NetworkCommunicationService.class.getName().equals(started.getComponent().getClassName())) {
				jobs.withIntent(started).startCommand(0, 1);
			}
		}
		for (int i = 0; i < 200 && telemetry.logs.size() < 3; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(List.of("Hub/PageView", "Notification/DataLeakFoundClick", "Launch/AppLaunch"), received());
		assertEquals("MS8HF501", telemetry.logs.get(0).query.get("module"));
	}

	/** The trace header that a request carries: the span context's trace id, then its span id in decimal. */
	@Test
	public void theTraceHeaderCarriesTheSpansIds() {
		java.util.Map<String, String> headers = new java.util.HashMap<>();
		new app.trace.propagation.CloudTracePropagator().inject(new app.trace.span.TraceSpanContext("0af7651916cd43dd8448eb211c80319c",
				"b7ad6b7169203331", null), headers, (carrier, key, value) -> ((java.util.Map<String, String>) carrier).put(key, value));
		assertEquals("0af7651916cd43dd8448eb211c80319c/13235353014750950193;o=0", headers.get("X-Cloud-Trace-Context"));
	}
}
