package com.pelsavio.tmmssuite.consumer.scanner;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.FirstScanAlert;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import com.pelsavio.billingsecurity.ui.EvriVoResultActivity;

import app.constants2.AppGuardRepository;
import app.evrivo.AppScanResultFragment;
import app.icon.AppUtils;
import app.results.ResultViewHolder;
import app.scan.engine.ScanStandInSetup;
import app.scan3.ScanAgent;
import app.scan3.ScanStats;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The manual scan of the installed apps, on the scan engine's stand-in with a pattern from the update server's; its
 * result screen counts the apps checked, also after the next start, and the rows of the pay guard's app tab name the app found.
 */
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

	/**
	 * Runs the manual scan as the scan screen starts it once its licence check (startScan's "If license expired,
	 * Return") passes, and returns the result screen's start as the scan screen makes it when the scan ends.
	 */
	private Intent scan() throws Exception {
		ScanAgent.startScan();
		ScanStandInSetup.waitFor(() -> ScanStandInSetup.detected("com.example.fake") && !ScanAgent.isScanning());
		return new Intent(servers.app, ScanningResultActivity.class)
				.putExtra("is_cancel", false).putExtra("is_error_stopped", false);
	}

	@Test
	public void theScanFindsTheAppThatThePatternNamesAndItsResultScreenListsIt() throws Exception {
		scan();
		Intent result = scan(); // the user scans again
		assertTrue(ScanStandInSetup.detected("com.example.fake"));
		ActivityController<ScanningResultActivity> screen = Robolectric.buildActivity(ScanningResultActivity.class, result).setup();
		ScanStandInSetup.waitFor(() -> screen.get().mustUninstallList.findViewHolderForAdapterPosition(0) != null);
		ResultViewHolder row = (ResultViewHolder) screen.get().mustUninstallList.findViewHolderForAdapterPosition(0);
		assertEquals("com.example.fake", row.name.getText().toString());
		int apps = servers.app.getPackageManager().getInstalledPackages(0).size(); // the apps the scan checked
		String checked = AppUtils.pluralString(servers.app, R.string.apps_checked_singular, R.string.apps_checked_non_singular, apps);
		assertEquals(checked, screen.get().checkAppsText.getText().toString());
		screen.pause().stop().destroy();
		AppGuardRepository.getInstance().reloadStatus(); // as the pay guard's page does; its result's app tab lists the scan's threats
		ScanStandInSetup.waitFor(() -> AppGuardRepository.getInstance().status == 2);
		ActivityController<EvriVoResultActivity> payGuard = Robolectric.buildActivity(EvriVoResultActivity.class).setup(); // the pay guard's result
		payGuard.get().binding.tabLayout.getTabAt(2).select(); // its app tab
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // its page slides in
		AppScanResultFragment appTab = (AppScanResultFragment) payGuard.get().tabViewCache.get(2);
		ScanStandInSetup.waitFor(() -> appTab.virusRecyclerView.findViewHolderForAdapterPosition(0) != null);
		String threat = ((app.scanresult.ResultViewHolder) appTab.virusRecyclerView.findViewHolderForAdapterPosition(0)).tvAppScan.getText().toString();
		assertTrue(threat, threat.contains("com.example.fake")); // the row names the app
		payGuard.pause().stop().destroy();
		new androidx.activity.RunnableJobs(servers.app, 23).run(); // the next start, which restores the count
		ActivityController<ScanningResultActivity> again = Robolectric.buildActivity(ScanningResultActivity.class, result).setup();
		assertEquals(checked, again.get().checkAppsText.getText().toString());
		again.pause().stop().destroy();
	}

	/** The scan card's first page, as the card opens it past its licence check: its buttons say what they do, and Scan now opens the scan. */
	@Test
	public void theFirstScanPagesScanNowOpensTheScan() {
		FirstScanAlert page = Robolectric.buildActivity(FirstScanAlert.class).setup().get();
		Button start = page.findViewById(R.id.btn_start_scan), later = page.findViewById(R.id.btn_not_now);
		assertTrue(start.getText().length() > 0 && later.getText().length() > 0);
		start.performClick();
		assertEquals(DeviceScanActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anAppThatTheRealTimeScanFoundIsCountedOnceByTheScan() throws Exception {
		servers.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fake")));
		ScanStandInSetup.waitFor(() -> ScanStandInSetup.detected("com.example.fake"));
		scan();
		assertEquals(1, ScanStats.getUnhandledVirusList().size());
		assertEquals(1, ScanStats.getVirusCount());
	}

	/** A screen's manual scan callback leaves the registered ones when the screen goes. */
	@Test
	public void aScreensManualScanCallbackGoesWithTheScreen() {
		Object callback = new Object();
		ScanAgent.manualScanCallbacks.add(callback);
		androidx.lifecycle.LifecycleRegistry[] life = new androidx.lifecycle.LifecycleRegistry[1];
		life[0] = androidx.lifecycle.LifecycleRegistry.createUnsafe(() -> life[0]); // the screen's lifecycle
		life[0].setCurrentState(androidx.lifecycle.Lifecycle.State.RESUMED);
		life[0].addObserver(new com.pelsavio.tmmssuite.scan.internal.ManualScanLifecycleObserver(callback));
		life[0].handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY);
		org.junit.Assert.assertFalse(ScanAgent.manualScanCallbacks.contains(callback));
	}
}
