package com.pelsavio.tmmssuite.consumer.scanner;

import static org.junit.Assert.assertTrue;

import app.scan.engine.ScanStandInSetup;
import app.scan3.ScanAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

	/** The manual scan as the scan screen starts it once its licence check (startScan's "If license expired, Return") passes. */
	@Test
	public void theScanFindsTheAppThatThePatternNames() throws Exception {
		ScanAgent.startScan();
		ScanStandInSetup.waitFor(() -> ScanStandInSetup.detected("com.example.fake"));
		assertTrue(ScanStandInSetup.detected("com.example.fake"));
	}
}
