package com.pelsavio.socialprivacyscanner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import mitarix.FacebookFixAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The social privacy scanner, opened as the things-to-fix action does: its Facebook page and its sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyScannerTest {
	private PrivacyScannerMainEntry open() {
		Context app = RuntimeEnvironment.getApplication();
		FacebookFixAction.INSTANCE.invoke(app, null);
		PrivacyScannerMainEntry entry = Robolectric.buildActivity(PrivacyScannerMainEntry.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		return entry;
	}

	@Test
	public void theFacebookPageOpensWithItsSignInReady() {
		PrivacyScannerMainEntry entry = open();
		assertEquals(0, entry.mPager.getCurrentItem());
		assertTrue(entry.findViewById(R.id.btnSignIn).isEnabled());
	}

	@Test
	public void withoutANetworkTheScannerExplainsAndCloses() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		PrivacyScannerMainEntry entry = open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(entry.isFinishing());
	}
}
