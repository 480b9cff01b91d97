package com.pelsavio.tmmssuite.antitheft.sim;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.flags.ScanFlags;
import app.shield.NetworkUtils;
import com.pelsavio.tmmssuite.admin.DeviceAdminHelper;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import lock.LockState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** SIM watch: with find-my-device on, a new SIM card locks the phone and shows the lost-device lock screen; a phone
 * left locked locks again when the program's service starts anew. */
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

	@Test
	public void aNewSimLocksThePhone() throws Exception {
		MainService service = Robolectric.buildService(MainService.class).create().startCommand(0, 1).get();
		for (int i = 0; i < 100 && service.simStateReceiver == null; i++) {
			Thread.sleep(50);
		}
		NetworkUtils.saveSimImsi("440101234567890"); // the SIM the watch knows
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		shadowOf(phone).setSubscriberId("440209876543210");
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
		ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS); // the watch waits 10 s for the SIM to settle
		assertTrue(lockScreenStarts());
		assertTrue(NetworkUtils.isSimLocked());
	}

	@Test
	public void aPhoneLeftLockedLocksAgainAtTheServicesStart() throws Exception {
		NetworkUtils.setLockState(true); // as a remote lock left it, before the restart
		Robolectric.buildService(MainService.class).create().startCommand(0, 1);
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
