package com.pelsavio.tmmssuite.consumer.scanner.threat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import app.alarm.AlarmScheduler;
import app.scan.engine.ScanStandInSetup;
import app.scanner2.ThreatSettingsFragment;
import app.scanner3.UpdateFragment;

import com.pelsavio.tmmssuite.alarmcheck.AlarmBroadcastReceiver;
import com.pelsavio.tmmssuite.consumer.scanner.update.UpdateResultPopActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.scan.internal.update.UpdatePatternService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The manual pattern update from the scanner's update page, against the pattern server's stand-in, and the scheduled
 * one, which the page's automatic-update setting turns on and off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

	private ActivityController<ThreatScannerMain> screen;
	private UpdateFragment page;

	/** Opens the scanner's update page. */
	private void openUpdatePage() throws Exception {
		screen = Robolectric.buildActivity(ThreatScannerMain.class).setup();
		ThreatSettingsFragment settings = (ThreatSettingsFragment) screen.get().getSupportFragmentManager()
				.findFragmentById(R.id.threat_setting_fragment);
		settings.pager.setCurrentItem(1);
		page = (UpdateFragment) settings.fragments.get(1);
		ScanStandInSetup.waitFor(() -> page.binding != null);
	}

	/** Taps the update button and returns what the result pop-up that the page opens says. */
	private String update() throws Exception {
		page.binding.btnDoUpdate.performClick();
		ScanStandInSetup.waitFor(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
		Intent popUp = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(UpdateResultPopActivity.class.getName(), popUp.getComponent().getClassName());
		ActivityController<UpdateResultPopActivity> shown = Robolectric.buildActivity(UpdateResultPopActivity.class, popUp).setup();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		shown.pause().stop().destroy();
		return message;
	}

	@Test
	public void theUpdateButtonLoadsTheReleasedPatternAndThePopUpSaysSo() throws Exception {
		servers.patterns.release("2.1.5", new String[] {"pkg", "com.example.fake", "AndroidOS_Fake.HRX:1:0"});
		openUpdatePage();
		assertEquals(servers.app.getString(R.string.update_success), update());
		assertEquals(1, servers.patterns.downloads);
		assertTrue(page.binding.patternVersion.getText().toString().endsWith("2.1.5"));
		assertEquals(servers.app.getString(R.string.update_no_need), update());
		screen.pause().stop().destroy(); // its collectors on the process-wide event bus end with it
	}

	@Test
	public void theScheduledUpdateRunsOnlyWhileTheUpdateTabHasAutomaticUpdatesOn() throws Exception {
		openUpdatePage();
		page.binding.cbAutoupdate.performClick(); // off
		assertFalse(scheduledUpdateStarts());
		page.binding.cbAutoupdate.performClick(); // on again
		assertTrue(scheduledUpdateStarts());
		screen.pause().stop().destroy();
	}

	/** Whether the daily update check's alarm (registered once the licence check passes) starts the pattern update. */
	private boolean scheduledUpdateStarts() {
		while (shadowOf(servers.app).getNextStartedService() != null) ; // the services started before
		servers.app.sendBroadcast(new Intent("com.pelsavio.tmmssuite.UPDATE_CHECK").setClass(servers.app, AlarmBroadcastReceiver.class));
		ShadowLooper.idleMainLooper();
		for (Intent started; (started = shadowOf(servers.app).getNextStartedService()) != null; ) {
			if (UpdatePatternService.class.getName().equals(started.getComponent().getClassName())) return true;
		}
		return false;
	}

	/** Cancelling the daily update check (as an end-of-service answer does) takes its alarm away. */
	@Test
	public void theDailyUpdateChecksAlarmIsCancelled() {
		AlarmScheduler.scheduleUpdateCheck(servers.app, false, 3, 0);
		AlarmScheduler.cancelProductUpdateAlarm(servers.app);
		assertFalse(shadowOf(servers.app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream().anyMatch(a -> a.operation != null
				&& "com.pelsavio.tmmssuite.UPDATE_CHECK".equals(shadowOf(a.operation).getSavedIntent().getAction())));
	}

	@Test
	public void withNoPatternOnTheServerThePopUpSaysTheUpdateCouldNotReachIt() throws Exception {
		openUpdatePage();
		assertEquals(servers.app.getString(R.string.update_network_error), update());
		screen.pause().stop().destroy();
	}
}
