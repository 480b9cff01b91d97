package com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.biometrics.BiometricManager;
import android.view.MotionEvent;
import android.widget.TextView;

import activity.ActivityLifecycleListener;
import app.applock2.AppLockPrefs;
import app.parentalcontrol.ParentalControlPrefs;
import app.applock3.SelfLockManager;
import app.icon.SizeCounter;
import app.prefs.AppPrefs;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.APPLockPatternActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.APPLockPincodeActivity;
import com.pelsavio.tmmssuite.oem.nttw.pcpassword.APPLockPasswordActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.util.PatternView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.ParentalControlsActivity;

/** App lock with a PIN or a fingerprint: what it covers, the right PIN or finger lets the user through; setting a PIN, pattern or password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLockScreenTest {
	@Before
	public void pinSet() { // as the app-lock set-up leaves it
		AppLockPrefs.store.r("app_lock_enabled", true);
		AppLockPrefs.setLockType(2);
		AppLockPrefs.store.putString("app_lock_credential", "1234");
		AppLockPrefs.setLockRequired(true); // the app's own screens locked (a set-up in an earlier test turns it off)
		ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage
		// One process runs many tests here: the application's activity hook (a static, registered once per process) is
		// registered with this test's application, and the one-resume skip of the previous test is cleared.
		app().unregisterActivityLifecycleCallbacks(ActivityLifecycleListener.instance);
		app().registerActivityLifecycleCallbacks(ActivityLifecycleListener.instance);
		SelfLockManager.skipLock = false;
	}

	/** The app's own protected screen (lost-device protection) is covered until the right PIN is entered. */
	@Test
	public void aProtectedScreenAsksForThePinAndTheRightPinOpensIt() {
		Robolectric.buildActivity(LostDeviceProtectionActivity.class).setup();
		Intent lock = started(AppLockScreenActivity.class);
		assertEquals("_" + LostDeviceProtectionActivity.class.getName(), lock.getStringExtra("extra_pkg_name"));
		AppLockScreenActivity screen = Robolectric.buildActivity(AppLockScreenActivity.class, lock).setup().get();
		enter(screen, "1236");
		assertFalse(screen.isFinishing());
		enter(screen, "1234");
		assertTrue(screen.isFinishing());
		assertEquals(201, shadowOf(screen).getResultCode());
	}

	/** With fingerprint unlock on, the lock screen opens the system's biometric prompt, and a recognised finger lets the user through. */
	@Test
	public void aRecognisedFingerprintOpensIt() {
		AppPrefs.sharedPrefs.putBoolean("use_fingerprint_for_unlock", true); // the app lock's fingerprint switch
		((ShadowBiometricManager) Shadow.extract(app().getSystemService(BiometricManager.class))).setCanAuthenticate(true); // a finger enrolled
		String own = "_" + LostDeviceProtectionActivity.class.getName(); // as the app lock covers its own screen
		AppLockScreenActivity screen = Robolectric.buildActivity(AppLockScreenActivity.class,
				new Intent().putExtra("extra_pkg_name", own).putExtra("extra_class_name", own.substring(1))).setup().get();
		BiometricHoldingActivity prompt = Robolectric.buildActivity(BiometricHoldingActivity.class, started(BiometricHoldingActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
		ShadowLooper.idleMainLooper();
		assertTrue(prompt.isFinishing());
		assertTrue(screen.isFinishing());
		assertEquals(201, shadowOf(screen).getResultCode());
	}

	/** With a pattern lock, the lock screen's pattern pad takes the drawn pattern, and the right one lets the user through. */
	@Test
	public void theRightPatternOpensIt() {
		AppLockPrefs.setLockType(1);
		AppLockPrefs.store.putString("app_lock_credential", "1478"); // down the left column, then the bottom middle
		String own = "_" + LostDeviceProtectionActivity.class.getName();
		AppLockScreenActivity screen = Robolectric.buildActivity(AppLockScreenActivity.class,
				new Intent().putExtra("extra_pkg_name", own).putExtra("extra_class_name", own.substring(1))).setup().get();
		PatternView pad = screen.findViewById(R.id.view_pattern);
		pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888))); // places its dots
		trace(pad, pad.dots[0][0], pad.dots[1][0], pad.dots[2][0], pad.dots[2][1], pad.dots[2][1]);
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
		assertEquals(201, shadowOf(screen).getResultCode());
	}

	/** Setting a PIN (from the app lock's lock types): the PIN entered twice becomes the app lock's credential. */
	@Test
	public void aPinEnteredTwiceIsSet() {
		APPLockPincodeActivity setUp = Robolectric.buildActivity(APPLockPincodeActivity.class).setup().visible().get();
		assertTrue(setUp.cancelButton.getText().length() > 0); // the way out says so
		setUp.pinView.setText("2580");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // asks for it again
		setUp.pinView.setText("2580");
		assertTrue(setUp.isFinishing());
		assertEquals(2, AppLockPrefs.getLockType());
		assertEquals("2580", AppLockPrefs.store.getString("app_lock_credential", null));
	}

	/** Setting a pattern: drawn twice, OK makes it the app lock's credential. */
	@Test
	public void aPatternDrawnTwiceIsSet() {
		APPLockPatternActivity setUp = Robolectric.buildActivity(APPLockPatternActivity.class).setup().visible().get();
		PatternView pad = setUp.patternView;
		pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
		trace(pad, pad.dots[0][0], pad.dots[1][0], pad.dots[2][0], pad.dots[2][1], pad.dots[2][1]);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // asks for it again
		trace(pad, pad.dots[0][0], pad.dots[1][0], pad.dots[2][0], pad.dots[2][1], pad.dots[2][1]);
		assertTrue(setUp.okButton.getText().length() > 0 && setUp.cancelButton.getText().length() > 0); // each says what it does
		setUp.okButton.performClick();
		assertEquals(1, AppLockPrefs.getLockType());
		assertEquals("1478", AppLockPrefs.store.getString("app_lock_credential", null));
	}

	/** Setting a password: typed and confirmed, it is kept (as its hash) and becomes the lock type. */
	@Test
	public void aConfirmedPasswordIsSet() {
		APPLockPasswordActivity setUp = Robolectric.buildActivity(APPLockPasswordActivity.class).setup().visible().get();
		((TextView) setUp.findViewById(R.id.new_password_et)).setText("pass1234");
		((TextView) setUp.findViewById(R.id.confirm_password_et)).setText("pass1234");
		setUp.findViewById(R.id.btn_save_pwd).performClick();
		assertTrue(setUp.isFinishing());
		assertEquals(0, AppLockPrefs.getLockType());
		assertFalse(ParentalControlPrefs.prefs.getString("hashpassword", "").isEmpty());
	}

	/** The password set-up's fields each say what they take: the new password, the same again, and its hint. */
	@Test
	public void thePasswordFieldsSayWhatTheyTake() {
		APPLockPasswordActivity setUp = Robolectric.buildActivity(APPLockPasswordActivity.class).setup().visible().get();
		assertEquals(app().getString(R.string.password), String.valueOf(((TextView) setUp.findViewById(R.id.new_password_et)).getHint()));
		assertEquals(app().getString(R.string.app_lock_password_confirm_hint), String.valueOf(((TextView) setUp.findViewById(R.id.confirm_password_et)).getHint()));
		assertEquals(app().getString(R.string.app_lock_password_hint_hint), String.valueOf(((TextView) setUp.findViewById(R.id.password_hint_et)).getHint()));
	}

	private static void trace(PatternView pad, SizeCounter... path) {
		for (int i = 0; i < path.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(0, i, action, path[i].width, path[i].height, 0));
		}
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void enter(AppLockScreenActivity screen, String pin) {
		((TextView) screen.findViewById(R.id.et_password)).setText(pin);
		ShadowLooper.idleMainLooper();
	}

	private static Intent started(Class<?> screen) {
		ShadowLooper.idleMainLooper();
		for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
			if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		throw new AssertionError("not started: " + screen);
	}

	/** Parental controls opened on its app-lock tab draws the app lock's switch and app list. */
	@Test
	public void theParentalControlsAppLockTabDraws() {
		ParentalControlsActivity controls = Robolectric.buildActivity(ParentalControlsActivity.class, new Intent().putExtra("tab_index", 1)).setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(controls.findViewById(R.id.switcher_app_lock).isShown());
	}
}
