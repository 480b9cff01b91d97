package com.pelsavio.tmmssuite.consumer.antitheft.snoop.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import app.applock2.AppLockPrefs;
import app.prefs.AppPrefs;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/** Intruder photo: three wrong PINs on the lock screen open the snoop camera, which snaps with the front camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntruderPhotoTest {

	@Test
	public void threeWrongPinsTakeAPhotoWithTheFrontCamera() {
		AppLockPrefs.store.r("app_lock_enabled", true);
		AppLockPrefs.setLockType(2);
		AppLockPrefs.store.putString("app_lock_credential", "1234");
		AppPrefs.sharedPrefs.putBoolean("snoop_camera_switch_status", true); // the snoop camera's switch
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, front);
		String own = "_" + LostDeviceProtectionActivity.class.getName(); // as the app lock covers its own screen
		AppLockScreenActivity screen = Robolectric.buildActivity(AppLockScreenActivity.class,
				new Intent().putExtra("extra_pkg_name", own).putExtra("extra_class_name", own.substring(1))).setup().get();
		for (String pin : new String[] {"1111", "2222", "3333"}) {
			((TextView) screen.findViewById(R.id.et_password)).setText(pin);
			ShadowLooper.idleMainLooper();
		}
		Intent snap = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null && CameraActivity.class.getName().equals(i.getComponent().getClassName())) {
				snap = i;
			}
		}
		assertNotNull("snoop camera not started", snap);
		assertEquals("com.pelsavio.tmmssuite.oemnttw.jp", snap.getStringExtra("SnapReason"));
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, snap).setup().get();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera.camera).isPreviewing());
		ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS); // the picture is taken after the preview settles
		assertNull(camera.camera);
		assertTrue(camera.isFinishing());
	}
}
