package com.pelsavio.billingsecurity.overlaydetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import overlay.OverlayDetector;

/** The pay guard's overlay detection: its accessibility child under the app's accessibility service, and the alert. */
@RunWith(RobolectricTestRunner.class)
public class PayGuardOverlayTest {
	private static AccessibilityEvent window(String pkg) {
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		event.setPackageName(pkg);
		return event;
	}

	@Test
	public void theGuardJoinsTheAccessibilityServiceButWithoutALicenceChecksNothing() throws Exception {
		TmA11yService service = Robolectric.buildService(TmA11yService.class).create().get();
		service.onServiceConnected();
		EvrivoAccessibility guard = EvrivoAccessibility.getInstance();
		assertNotNull(guard);
		assertTrue(service.handlers.contains(guard));
		Thread.sleep(500);
		assertTrue(billing.LicenseUtils.isDisabled(service));
		assertFalse(guard.needToHandleEvent(window("com.example.overlay")));
	}

	@Test
	public void anAppOverAProtectedAppRaisesTheOverlayAlert() {
		Application app = RuntimeEnvironment.getApplication();
		OverlayDetector detector = new OverlayDetector(app);
		OverlayDetector.checkForOverlay(detector, "jp.example.bank", AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.example.overlay", false);
		ShadowLooper.idleMainLooper();
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
		assertEquals(1, windows.size());
		assertEquals(app.getString(R.string.evrivo_overlay_unknown),
				((TextView) windows.get(0).findViewById(R.id.tv_overlay_desc)).getText().toString());
	}

	@Test
	public void aSystemWindowOverAProtectedAppDoesNotStopLaterAlerts() {
		Application app = RuntimeEnvironment.getApplication();
		OverlayDetector detector = new OverlayDetector(app);
		OverlayDetector.checkForOverlay(detector, "jp.example.bank", AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, app.getPackageName(), false);
		OverlayDetector.checkForOverlay(detector, "jp.example.bank", AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.example.overlay", false);
		ShadowLooper.idleMainLooper();
		assertFalse(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews().isEmpty());
	}
}
