package com.pelsavio.tmmssuite.featurelocker.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import app.prefs.AppPrefs;
import app.setup.LdpUtils;
import app.shield.NetworkUtils;
import com.pelsavio.tmmssuite.admin.DeviceAdminHelper;
import com.pelsavio.tmmssuite.consumer.antitheft.snoop.camera.CameraActivity;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.uninstallprotection.UninstallProtectionActivity;
import com.pelsavio.tmmssuite.uninstallprotection.UninstallProtectionState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** The device administrator: uninstall protection at the disable request, the intruder photo at wrong device passwords. */
@RunWith(RobolectricTestRunner.class)
public class TMMSDeviceAdminReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The admin active, the overlay and usage access allowed, and the user signed in. */
	private void protectionWorksAndSignedIn() {
		shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(DeviceAdminHelper.getAdminComponent(app));
		ShadowSettings.setCanDrawOverlays(true);
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		PreferenceHelper.getInstance(app).setAccount("customer@example.org");
		PreferenceHelper.getInstance(app).setFinishRegister(true);
	}

	/** Uninstall protection on and working (admin, overlay, usage access), signed in: without the licence the disable request does not lock. */
	@Test
	public void theDisableRequestDoesNotLockWithoutTheLicence() {
		protectionWorksAndSignedIn();
		assertEquals(2, UninstallProtectionState.getProtectionStatus(app, false));

		new TMMSDeviceAdminReceiver().onDisableRequested(app, new Intent("android.app.action.DEVICE_ADMIN_DISABLE_REQUESTED")); // as the system asks
		assertFalse(LdpUtils.isLdpPremiumActive()); // the check that refuses it
		assertFalse(NetworkUtils.isLocked());
		assertEquals("", AppPrefs.sharedPrefs.getString("snoop_camera_source", "")); // no uninstall lock began
	}

	/** Turned on while signed out, back from the sign-in with the admin already active: the password asked then keeps the protection on. */
	@Test
	public void theRightPasswordAfterSigningInKeepsTheProtectionOn() {
		protectionWorksAndSignedIn();
		UninstallProtectionState.setStatus(1); // as the switch leaves it when it goes to the sign-in

		UninstallProtectionActivity screen = Robolectric.buildActivity(UninstallProtectionActivity.class).setup().get(); // back from the sign-in
		Intent password = shadowOf(screen).getNextStartedActivity();
		assertEquals(PasswordCheckActivity.class.getName(), password.getComponent().getClassName());
		shadowOf(screen).receiveResult(password, 100, null); // the right password
		assertTrue(DeviceAdminHelper.isAdminActive(app));
	}

	/** Below API 26, the third wrong device password (the app counts them when the system reports none) takes an intruder photo. */
	@Test
	public void theThirdWrongDevicePasswordTakesAPhoto() {
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
		try {
			shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(DeviceAdminHelper.getAdminComponent(app));
			AppPrefs.sharedPrefs.putBoolean("snoop_camera_switch_status", true); // the snoop camera's switch
			for (int i = 0; i < 3; i++) {
				new TMMSDeviceAdminReceiver().onPasswordFailed(app, new Intent("android.app.action.ACTION_PASSWORD_FAILED")); // as the system reports each
			}
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		ShadowLooper.idleMainLooper();
		Intent camera = shadowOf(app).getNextStartedActivity();
		assertNotNull(camera);
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals("SystemLock", camera.getStringExtra("SnapReason"));
	}
}
