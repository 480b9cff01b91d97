package com.pelsavio.tmmssuite.antitheft.sim;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.appcompat.widget.l2_2;
import androidx.emoji2.text.q_2;
import app.core.CoroutineJobs;
import app.flags.ScanFlags;
import app.task2.TaskRunner;
import app.shield.NetworkUtils;
import com.pelsavio.tmmssuite.admin.DeviceAdminHelper;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import kotlinx.coroutines.Dispatchers;
import ldp.LdpStateEvent;
import lock.LockState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** SIM watch: with find-my-device on, a new SIM card locks the phone and shows the lost-device lock screen; a phone
 * left locked locks again when the program's service starts anew (each behind its lost-device licence check). */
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
	public void stopLockMonitor() throws Exception {
		ScanFlags.startedFlag.set(true); // the lock-phone loop leaves
		Thread.sleep(300);
		LockState.isLocking = false;
		NetworkUtils.setLockState(false); // the stores outlive the test
	}

	/** The SIM watch's check (TaskRunner 9) with the callbacks that MainService's watch (TaskRunner 13) hands it once its lost-device licence check passes. */
	@Test
	public void aNewSimLocksThePhone() throws Exception {
		NetworkUtils.saveSimImsi("440101234567890"); // the SIM the watch knows
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		shadowOf(phone).setSubscriberId("440209876543210");
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		l2_2 watch = new l2_2(l2_2.KIND_CALLBACKS);
		watch.b = new q_2(2); watch.c = new q_2(3); watch.d = new q_2(4); watch.e = new q_2(5); watch.f = new q_2(6); watch.g = new q_2(7);
		new TaskRunner(watch, 9).run();
		assertTrue(lockScreenStarts());
		assertTrue(NetworkUtils.isSimLocked());
	}

	/** MainService's start, past its lost-device licence check, finds the phone still locked: its lock-state event. */
	@Test
	public void aPhoneLeftLockedLocksAgainAtTheServicesStart() throws Exception {
		NetworkUtils.setLockState(true); // as a remote lock left it, before the restart
		CoroutineJobs.getEventBus().dispatchEvent(Dispatchers.getMain(), new LdpStateEvent(false, false, false, true, true));
		assertTrue(lockScreenStarts());
	}

	private boolean lockScreenStarts() throws Exception {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(); // the bus's main-thread collectors take each event
			for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
				if (LockScreenUIService.class.getName().equals(next.getComponent().getClassName())) {
					return true;
				}
			}
		}
		return false;
	}
}
