package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.prefs.AppPrefs;
import com.pelsavio.tmmssuite.consumer.antitheft.snoop.camera.CameraActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The lost-device lock screen: three wrong passwords on it take an intruder photo (the snoop camera opens); its emergency call. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenUIServiceTest {
	@Before
	public void locked() {
		app.flags.ScanFlags.startedFlag.set(false); // as the lost-device lock leaves it (LockState.unlocked)
	}

	@Test
	public void threeWrongPasswordsTakeAPhoto() throws Exception {
		AppPrefs.sharedPrefs.putBoolean("snoop_camera_switch_status", true); // the snoop camera's switch
		LockScreenUIService lock = Robolectric.buildService(LockScreenUIService.class).create().startCommand(0, 1).get(); // as a lock starts it
		List<String> started = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			lock.passwordInput.setText("wrong" + i);
			lock.unlockButton.performClick();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Thread.sleep(300); // the button takes one click in 250 ms
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				started.add(String.valueOf(next.getComponent()));
			}
		}
		assertTrue(started.toString(), started.toString().contains(CameraActivity.class.getName()));
	}

	/** The lock screen's emergency call (on a phone) opens the emergency dialer over the lock. */
	@Test
	public void theEmergencyCallOpensTheDialer() {
		LockScreenUIService lock = Robolectric.buildService(LockScreenUIService.class).create().startCommand(0, 1).get();
		lock.emergencyCallIcon.performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.phone.EmergencyDialer.DIAL", dial == null ? null : dial.getAction());
	}
}
