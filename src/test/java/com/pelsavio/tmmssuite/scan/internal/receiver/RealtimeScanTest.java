package com.pelsavio.tmmssuite.scan.internal.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import app.scan.engine.ScanStandInSetup;
import app.scanner2.ThreatStatusFragment;

import com.pelsavio.tmmssuite.antimalware.scan.RealtimeAlert;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The real-time scan of a newly installed app: the installs broadcast, the scan queued for it, the detection, which
 * the scanner's status page then shows, and the alert, whose Details opens the scan's record.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealtimeScanTest {
	private ScanStandInSetup servers;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage
		servers = new ScanStandInSetup();
		servers.updatePattern("2.1.7", new String[] {"pkg", "com.example.fakeinstall", "AndroidOS_Fake.HRX:1:0"});
	}

	@After
	public void tearDown() throws Exception {
		servers.close();
	}

	@Test
	public void aNewlyInstalledAppThatThePatternNamesIsDetected() throws Exception {
		servers.install("com.example.fakeinstall");
		servers.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fakeinstall")));
		ScanStandInSetup.waitFor(() -> ScanStandInSetup.detected("com.example.fakeinstall"));
		assertTrue(ScanStandInSetup.detected("com.example.fakeinstall"));
		ActivityController<ThreatScannerMain> scanner = Robolectric.buildActivity(ThreatScannerMain.class).setup();
		ThreatStatusFragment status = (ThreatStatusFragment) scanner.get().getSupportFragmentManager()
				.findFragmentById(R.id.threat_status_fragment);
		assertEquals(servers.app.getString(R.string.status_action_required), status.statusText.getText().toString());
		scanner.pause().stop().destroy();
		ScanStandInSetup.waitFor(() -> shadowOf(servers.app).peekNextStartedActivity() != null);
		Intent shown = shadowOf(servers.app).getNextStartedActivity(); // the alert, whose Details opens the scan's record
		assertEquals(RealtimeAlert.class.getName(), shown.getComponent().getClassName());
		RealtimeAlert alert = Robolectric.buildActivity(RealtimeAlert.class, shown).setup().get();
		Button details = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(servers.app.getString(R.string.details), details.getText().toString());
		details.performClick();
		ScanStandInSetup.waitFor(() -> shadowOf(alert).peekNextStartedActivity() != null);
		Intent record = shadowOf(alert).getNextStartedActivity();
		assertEquals(ScanDetailActivity.class.getName(), record.getComponent().getClassName());
		assertEquals("com.example.fakeinstall", record.getStringExtra("KEY_PACKAGE_NAME"));
		ScanDetailActivity detail = Robolectric.buildActivity(ScanDetailActivity.class, record).setup().get();
		assertEquals(View.VISIBLE, detail.threatInfoLayout.getVisibility());
		assertEquals(servers.app.getString(R.string.scan_result_threat_desc), detail.threatLeakChannel.getText().toString());
	}
}
