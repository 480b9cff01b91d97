package com.pelsavio.tmmssuite.consumer.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.results.ResultViewHolder;
import app.scan.engine.ScanStandInSetup;
import app.scan3.ScanAgent;
import app.scan3.ScanStats;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The manual scan of the installed apps, on the scan engine's stand-in with a pattern from the update server's. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

	/** Runs the scan from its screen until the screen opens the result screen, and returns the result screen's start. */
	private Intent scan() throws Exception {
		DeviceScanActivity.isToStartScan = true;
		Intent start = new Intent(servers.app, DeviceScanActivity.class).putExtra("is_source", "security_scan");
		// The screen's event collectors start on the main looper's next turn, as on a device, before the scan ends.
		ActivityController<DeviceScanActivity> screen = Robolectric.buildActivity(DeviceScanActivity.class, start).create();
		ShadowLooper.idleMainLooper();
		DeviceScanActivity activity = screen.start().postCreate(null).resume().visible().get();
		ScanStandInSetup.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
				&& ScanStandInSetup.detected("com.example.fake"));
		Intent result = shadowOf(activity).getNextStartedActivity();
		screen.pause().stop().destroy(); // its collectors on the process-wide event bus end with it
		return result;
	}

	@Test
	public void theScanFindsTheAppThatThePatternNamesAndItsResultScreenListsIt() throws Exception {
		Intent result = scan();
		assertEquals(ScanningResultActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(ScanStandInSetup.detected("com.example.fake"));
		ActivityController<ScanningResultActivity> screen = Robolectric.buildActivity(ScanningResultActivity.class, result).setup();
		ScanStandInSetup.waitFor(() -> screen.get().mustUninstallList.findViewHolderForAdapterPosition(0) != null);
		ResultViewHolder row = (ResultViewHolder) screen.get().mustUninstallList.findViewHolderForAdapterPosition(0);
		assertEquals("com.example.fake", row.name.getText().toString());
		screen.pause().stop().destroy();
	}

	@Test
	public void anAppThatTheRealTimeScanFoundIsCountedOnceByTheScan() throws Exception {
		servers.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fake")));
		ScanStandInSetup.waitFor(() -> ScanStandInSetup.detected("com.example.fake"));
		scan();
		ScanStandInSetup.waitFor(() -> !ScanAgent.isScanning());
		assertEquals(1, ScanStats.getUnhandledVirusList().size());
		assertEquals(1, ScanStats.getVirusCount());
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
