package com.pelsavio.tmmssuite.consumer.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.scan.engine.ScanStandInSetup;
import app.scan3.ScanAgent;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The manual scan of the installed apps, on the scan engine's stand-in with a pattern from the update server's. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanActivityTest {
	private ScanStandInSetup servers;

	@Before
	public void setUp() throws Exception {
		servers = new ScanStandInSetup();
		servers.updatePattern("2.1.6", new String[] {"pkg", "com.example.fake", "AndroidOS_Fake.HRX:1:0"});
		servers.install("com.example.fake");
	}

	@After
	public void tearDown() throws Exception {
		servers.close();
	}

	@Test
	public void theScanFindsTheAppThatThePatternNames() throws Exception {
		DeviceScanActivity.isToStartScan = true;
		Intent start = new Intent(servers.app, DeviceScanActivity.class).putExtra("is_source", "security_scan");
		// The screen's event collectors start on the main looper's next turn, as on a device, before the scan ends.
		ActivityController<DeviceScanActivity> screen = Robolectric.buildActivity(DeviceScanActivity.class, start).create();
		ShadowLooper.idleMainLooper();
		DeviceScanActivity activity = screen.start().postCreate(null).resume().visible().get();
		ScanStandInSetup.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
				&& ScanStandInSetup.detected("com.example.fake"));
		assertEquals(ScanningResultActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ScanStandInSetup.detected("com.example.fake"));
		screen.pause().stop().destroy(); // its collectors on the process-wide event bus end with it
	}

	@Test
	public void featuresLockedByTheLicenceCheckRefuseTheScan() throws Exception {
		com.google.gson.internal.bind.a_2.l(servers.app);
		Intent start = new Intent(servers.app, DeviceScanActivity.class).putExtra("is_source", "security_scan");
		ActivityController<DeviceScanActivity> screen = Robolectric.buildActivity(DeviceScanActivity.class, start).setup();
		assertNotNull(shadowOf(screen.get()).getDialogById(100));
		assertFalse(ScanAgent.isScanning());
		screen.pause().stop().destroy();
	}
}
