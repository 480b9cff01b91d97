package com.pelsavio.tmmssuite.consumer.scanner.threat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.scan.engine.ScanStandInSetup;
import app.scan.entry.ScanRecord;
import app.scanner2.ThreatSettingsFragment;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanHistoryActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The scanner's history tab: its rows open the scan history and the pattern-update log, which list what was recorded. */
@RunWith(RobolectricTestRunner.class)
public class HistoryPagesTest {
	private ScanStandInSetup servers;

	@Before
	public void setUp() throws Exception {
		servers = new ScanStandInSetup();
		servers.updatePattern("2.1.9", new String[] {"pkg", "com.example.fakehist", "AndroidOS_Fake.HRX:1:0"});
	}

	@After
	public void tearDown() throws Exception {
		servers.close();
	}

	@Test
	public void aRecordedScanShowsInTheScanHistory() throws Exception {
		servers.install("com.example.fakehist");
		servers.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fakehist")));
		ScanStandInSetup.waitFor(() -> ScanStandInSetup.detected("com.example.fakehist"));
		ScanHistoryActivity history = Robolectric.buildActivity(ScanHistoryActivity.class, open(R.id.ll_scan_history)).setup().get();
		ScanStandInSetup.waitFor(() -> history.adapter.getItemCount() > 0);
		assertEquals("com.example.fakehist", ((ScanRecord) history.adapter.items.get(0)).pkgName);
	}

	@Test
	public void theManualUpdateShowsInTheUpdateLog() throws Exception {
		UpdateLog log = Robolectric.buildActivity(UpdateLog.class, open(R.id.ll_update_history)).setup().get();
		ScanStandInSetup.waitFor(() -> log.adapter.getItemCount() > 0);
		assertEquals(1, log.adapter.getItemCount());
	}

	/** Opens the scanner's history tab and taps the row: the screen that it starts. */
	private Intent open(int row) throws Exception {
		ActivityController<ThreatScannerMain> screen = Robolectric.buildActivity(ThreatScannerMain.class).setup();
		ThreatSettingsFragment settings = (ThreatSettingsFragment) screen.get().getSupportFragmentManager()
				.findFragmentById(R.id.threat_setting_fragment);
		settings.pager.setCurrentItem(2);
		ScanStandInSetup.waitFor(() -> screen.get().findViewById(row) != null);
		screen.get().findViewById(row).performClick();
		Intent started = shadowOf(screen.get()).getNextStartedActivity();
		screen.pause().stop().destroy();
		return started;
	}
}
