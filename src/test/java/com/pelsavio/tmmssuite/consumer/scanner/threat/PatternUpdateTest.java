package com.pelsavio.tmmssuite.consumer.scanner.threat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.scan.engine.ScanStandInSetup;
import app.scanner2.ThreatSettingsFragment;
import app.scanner3.UpdateFragment;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The manual pattern update from the scanner's update page, against the pattern server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PatternUpdateTest {
	private ScanStandInSetup servers;

	@Before
	public void setUp() throws Exception {
		servers = new ScanStandInSetup();
	}

	@After
	public void tearDown() throws Exception {
		servers.close();
	}

	@Test
	public void theUpdateButtonLoadsTheReleasedPattern() throws Exception {
		servers.patterns.release("2.1.5", new String[] {"pkg", "com.example.fake", "AndroidOS_Fake.HRX:1:0"});
		ActivityController<ThreatScannerMain> screen = Robolectric.buildActivity(ThreatScannerMain.class).setup();
		ThreatScannerMain activity = screen.get();
		ThreatSettingsFragment settings = (ThreatSettingsFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.threat_setting_fragment);
		settings.pager.setCurrentItem(1);
		UpdateFragment page = (UpdateFragment) settings.fragments.get(1);
		ScanStandInSetup.waitFor(() -> page.binding != null);
		page.binding.btnDoUpdate.performClick();
		ScanStandInSetup.waitFor(() -> page.binding.patternVersion.getText().toString().endsWith("2.1.5"));
		assertEquals(1, servers.patterns.downloads);
		assertTrue(page.binding.patternVersion.getText().toString().endsWith("2.1.5"));
		screen.pause().stop().destroy(); // its collectors on the process-wide event bus end with it
	}
}
