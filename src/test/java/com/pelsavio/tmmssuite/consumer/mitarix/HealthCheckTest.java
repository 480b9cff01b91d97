package com.pelsavio.tmmssuite.consumer.mitarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.lifecycle.MemoryUtils;
import app.scan.engine.ScanStandInSetup;
import app.clicks.MitaRixListFragment;
import app.scan3.ScanAgent;
import app.scan3.ScanStats;

import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device health check from the app's shortcut: the device checks in their two stages, then the threat scan,
 * then the things-to-fix page, whose count is the threats plus the issues that the checks found. The threat scan is
 * started behind its licence check, as the screen starts it when the check passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StorageManagerShadow.class)
public class HealthCheckTest {
	private ScanStandInSetup servers;

	@Before
	public void setUp() throws Exception {
		servers = new ScanStandInSetup();
		servers.updatePattern("2.1.8", new String[] {"pkg", "com.example.fakehc", "AndroidOS_Fake.HRX:1:0"});
		servers.install("com.example.fakehc");
	}

	@After
	public void tearDown() throws Exception {
		servers.close();
	}

	@Test
	public void theChecksThenTheScanLeadToThingsToFix() throws Exception {
		MemoryUtils.systemIssues = MemoryUtils.securityIssues = 0; // the checks' issue counters are process-wide
		Intent start = new Intent(servers.app, DeviceScanActivity.class).putExtra("is_source", "tmms_short_cut");
		ActivityController<DeviceScanActivity> screen = Robolectric.buildActivity(DeviceScanActivity.class, start).create();
		ShadowLooper.idleMainLooper();
		DeviceScanActivity activity = screen.start().postCreate(null).resume().visible().get();
		ScanAgent.startScan(); // the threat scan, as the screen starts it once its licence check passes
		ScanStandInSetup.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(MitaRixActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(ScanStandInSetup.detected("com.example.fakehc"));
		screen.pause().stop().destroy();
		ActivityController<MitaRixActivity> page = Robolectric.buildActivity(MitaRixActivity.class, result).create();
		ShadowLooper.idleMainLooper(); // its collectors start before its own check ends
		TextView count = page.start().postCreate(null).resume().visible().get().binding.titleText;
		ScanStandInSetup.waitFor(() -> count.getText().length() > 0);
		assertEquals(String.valueOf(ScanStats.getVirusCount() + ScanStats.getIssueCount()), count.getText().toString());
		int tabs = 0;
		for (Fragment tab : page.get().getSupportFragmentManager().getFragments()) { // each tab's list shows its rows
			if (!(tab instanceof MitaRixListFragment)) continue;
			RecyclerView rows = ((MitaRixListFragment) tab).getList();
			ScanStandInSetup.waitFor(() -> rows.getChildCount() > 0);
			assertEquals(((MitaRixListFragment) tab).getAdapter().getItemCount(), rows.getChildCount());
			tabs++;
		}
		assertEquals(2, tabs);
		page.pause().stop().destroy();
	}
}
