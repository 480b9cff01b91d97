package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import app.common2.TokenPair;
import app.core2.Hashes;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.flags.ScanFlags;
import app.prefs.AppPrefs;
import app.shield.NetworkUtils;
import com.pelsavio.tmmssuite.admin.DeviceAdminHelper;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.ScreamActivity;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import lock.LockState;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The remote commands that the confirm handler accepts (behind the licence) and posts: the application hands them on. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommandActionTest {
	@After
	public void stopLockMonitor() throws Exception {
		ScanFlags.startedFlag.set(true); // the lock-phone loop leaves
		// the main thread finishes what the case left on it (a lock's monitor sees its unlock) before the next case's fresh looper
		for (int i = 0; i < 10; i++, Thread.sleep(50)) ShadowLooper.idleMainLooper();
		LockState.isLocking = false;
	}

	/** A lock that uninstall protection began stays its lock when the SIM watch asks for one while it holds (that request is ignored). */
	@Test
	public void aLockAskedForWhileLockedKeepsTheLocksSource() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(DeviceAdminHelper.getAdminComponent(app));
		androidx.lifecycle.ActionDispatcher.LocalLock.invoke(new event.LockRequestEvent(false, true, false, false, true)); // uninstall protection's
		assertTrue(LockState.isLocking);
		androidx.lifecycle.ActionDispatcher.LocalLock.invoke(new event.LockRequestEvent(false, false, true, false, true)); // the SIM watch's
		assertTrue(LockState.lockedByUninstall); // so the unlock still tells of the uninstall lock's end
		androidx.lifecycle.ActionDispatcher.LocalUnlock.invoke(new event.UnlockRequestEvent()); // and the phone unlocked again
	}

	/** LOCK: the order id is kept for the unlock report, the lock request is collected and the lock screen comes up;
	 * the account's password on it unlocks the phone and reports the unlock for that order id. */
	@Test
	public void aRemoteLockLocksThePhoneUntilTheRightPassword() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(DeviceAdminHelper.getAdminComponent(app));
		PreferenceHelper.getInstance(app).setAccount("customer@example.org"); // as the sign-in leaves it
		PreferenceHelper.getInstance(app).setFinishRegister(true);
		NetworkUtils.mmkv.putBoolean("LOCATE", true); // find-my-device on, as its page leaves it
		NetworkUtils.mmkv.putBoolean("can_lock", true);
		assertTrue(starts(new TokenPair("LOCK", "T-1"), LockScreenUIService.class));
		assertEquals("T-1", AppPrefs.prefs.getString("TRANSITION_ID", null));
		assertTrue(NetworkUtils.isLocked());

		PreferenceHelper.getInstance(app).setEulaAccepted(true); // network jobs may run
		NetworkJobManager.getInstance(app).setAccountID("acct-1"); // as the sign-in leaves them
		NetworkJobManager.getInstance(app).setHashedPassword(Hashes.hash("secret" + "acct-1", "SHA-256"));
		LockScreenUIService lock = Robolectric.buildService(LockScreenUIService.class).create().startCommand(0, 1).get();
		lock.passwordInput.setText("secret");
		lock.unlockButton.performClick();
		for (int i = 0; i < 100 && NetworkUtils.isLocked(); i++, Thread.sleep(50)) ShadowLooper.idleMainLooper();
		assertFalse(NetworkUtils.isLocked());
		assertTrue(queued(app, "com.pelsavio.tmmssuite.start.DeviceUnlockRequest", "T-1"));
	}

	private static boolean queued(Application app, String job, String argument) throws Exception {
		for (int i = 0; i < 100; i++, Thread.sleep(50)) {
			ShadowLooper.idleMainLooper(); // the bus's main-thread collectors take each event
			for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
				if (job.equals(next.getAction()) && java.util.Arrays.asList(((NetworkJobManager.JobArguments) next.getSerializableExtra("job_run")).arguments).contains(argument)) {
					return true;
				}
			}
		}
		return false;
	}

	/** SCREAM: the alarm request is collected and the alarm screen opens. */
	@Test
	public void aRemoteScreamSoundsTheAlarm() throws Exception {
		NetworkUtils.mmkv.putBoolean("SCREAM", true); // as the find-my-device page leaves it
		assertTrue(starts(new TokenPair("SCREAM", "T-2"), ScreamActivity.class));
	}

	/** LOCATE: the location is fetched and its upload for the order id is queued to the network service. */
	@Test
	public void aRemoteLocateUploadsTheLocation() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		PreferenceHelper.getInstance(app).setEulaAccepted(true); // network jobs may run
		LocationManager locations = app.getSystemService(LocationManager.class);
		shadowOf(locations).setLocationEnabled(true);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		guard.monitor.LocationServiceUtils.locationManager = null; // this run's manager
		Thread.sleep(500); // the application's collectors are up
		EventBus.postOnIo(CoroutineJobs.getEventBus(), new TokenPair("LOCATE", "T-3"));
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			ShadowLooper.idleMainLooper(); // the bus's main-thread collectors take each event
			shadowOf(locations).simulateLocation(new Location(LocationManager.GPS_PROVIDER)); // the fix arrives
			for (Intent job; (job = shadowOf(app).getNextStartedService()) != null; ) {
				if ("com.pelsavio.tmmssuite.start.UpdateLocationRequest".equals(job.getAction())) {
					assertEquals("T-3", ((NetworkJobManager.JobArguments) job.getSerializableExtra("job_run")).arguments[1]);
					return;
				}
			}
		}
		throw new AssertionError("no location upload queued");
	}

	/** Posts the command as ConfirmCommandExecutor.sendLdpRemoteCommandEvent does; whether it starts the screen or service. */
	private static boolean starts(TokenPair command, Class<?> expected) throws Exception {
		Thread.sleep(500); // the application's collectors are up
		EventBus.postOnIo(CoroutineJobs.getEventBus(), command);
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			for (Intent next; (next = shadowOf(app).getNextStartedService()) != null || (next = shadowOf(app).getNextStartedActivity()) != null; ) {
				if (next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName())) {
					return true;
				}
			}
		}
		return false;
	}
}
