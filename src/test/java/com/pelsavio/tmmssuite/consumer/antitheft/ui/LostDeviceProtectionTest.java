package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.pelsavio.tmmssuite.consumer.antitheft.uninstallprotection.EnableAlertDialog;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Lost-device protection's screen: uninstall protection stays locked while find-my-device is off (not signed in, permissions missing). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LostDeviceProtectionTest {

	@Test
	public void uninstallProtectionCannotBeTurnedOnBeforeFindMyDevice() {
		ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage
		LostDeviceProtectionActivity ldp = Robolectric.buildActivity(LostDeviceProtectionActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertNotNull(ldp.fragment.getView()); // the intruder-photo page is drawn beside it
		Switcher up = ldp.findViewById(R.MenuIds.up_switcher);
		assertFalse(up.canChange);
		boolean before = up.checked;

		up.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)); // the user taps it
		ShadowLooper.idleMainLooper();
		assertEquals(before, up.checked);
		for (android.content.Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			assertFalse(i.toString(), EnableAlertDialog.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
		}
	}
}
