package com.pelsavio.tmmssuite.antitheft.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.appcompat.widget.MultiPurposeHolder;
import androidx.emoji2.text.SimpleJobs;
import app.shield.NetworkUtils;
import app.task2.TaskRunner;
import com.pelsavio.tmmssuite.admin.DeviceAdminHelper;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** SIM watch: with find-my-device on, the SIM change that the system broadcasts reaches the watch that MainService's
 * start registers; without a licence in force for lost-device protection the watch does not lock the phone and keeps
 * the SIM in the phone as the one it knows; the SIM check that the watch starts once that check passes locks the phone
 * when the SIM's subscriber id (IMSI) is not the one it knows. */
@RunWith(RobolectricTestRunner.class)
public class SimChangeLockTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedInWithFindMyDevice() {
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(DeviceAdminHelper.getAdminComponent(app));
		PreferenceHelper.getInstance(app).setAccount("customer@example.org"); // as the sign-in leaves it
		PreferenceHelper.getInstance(app).setFinishRegister(true);
		NetworkUtils.mmkv.putBoolean("LOCATE", true); // the find-my-device switch
	}

	@After
	public void unlock() throws Exception {
		new app.billing.RemoteCommandActionTest().stopLockMonitor(); // the lock-phone loop leaves, the phone unlocked
		NetworkUtils.mmkv.clearAll(); // the stand-in's stores outlive the test's application
	}

	@Test
	public void withoutALicenceANewSimIsKeptAndBehindTheCheckAnotherSimLocksThePhone() throws Exception {
		NetworkUtils.saveSimImsi("440101234567890"); // the SIM the watch knows
		Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		Intent simChanged = new Intent("android.intent.action.SIM_STATE_CHANGED");
		for (int i = 0; i < 200 && !shadowOf(app).hasReceiverForIntent(simChanged); i++) Thread.sleep(50); // the start's receivers
		assertTrue(shadowOf(app).hasReceiverForIntent(simChanged));
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		shadowOf(phone).setSubscriberId("440209876543210");
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		app.sendBroadcast(simChanged);
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS); // the watch runs 10 s after the change
		assertEquals("440209876543210", NetworkUtils.mmkv.getString("SimIMSI", null));

		shadowOf(phone).setSubscriberId("440300000000001"); // another SIM
		shadowOf(app).clearStartedServices();
		MultiPurposeHolder watch = new MultiPurposeHolder(MultiPurposeHolder.KIND_CALLBACKS); // the SIM watch's callbacks, as TaskRunner 13 sets them once its check passes
		watch.b = new SimpleJobs(2); watch.c = new SimpleJobs(3); watch.d = new SimpleJobs(4); watch.e = new SimpleJobs(5); watch.f = new SimpleJobs(6); watch.g = new SimpleJobs(7);
		new TaskRunner(watch, 9).run(); // the SIM check that it starts
		assertTrue(NetworkUtils.isSimLocked());
		for (int i = 0; i < 100 && shadowOf(app).peekNextStartedService() == null; i++) { // the lock's monitor asks for the lock screen
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(LockScreenUIService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
