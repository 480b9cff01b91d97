package com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.pelsavio.tmmssuite.wifisecurity.internel.service.WifiCheckService;

import app.network.NetworkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWifiInfo;

/** Wi-Fi checker: turning it on while joined to an open network behind a sign-in portal opens the Wi-Fi alert; a WPA2 one doesn't. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiAlertTest {
	/**
	 * Joins a network with this key management behind a sign-in portal, turns the checker on and returns the alert
	 * that the check's outcome opens, if any.
	 */
	private static Intent checkNetwork(int keyManagement) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowSettings.setCanDrawOverlays(true);
		WifiManager wifi = app.getSystemService(WifiManager.class);
		WifiInfo joined = ShadowWifiInfo.newInstance();
		shadowOf(joined).setSSID("CafeFree");
		shadowOf(wifi).setConnectionInfo(joined);
		WifiConfiguration network = new WifiConfiguration();
		network.SSID = "\"CafeFree\"";
		network.status = WifiConfiguration.Status.CURRENT;
		network.allowedKeyManagement.set(keyManagement);
		wifi.addNetwork(network);
		NetworkInfo portal = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CAPTIVE_PORTAL_CHECK,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(portal);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, portal);

		WtpWifiCheckerActivity checker = Robolectric.buildActivity(WtpWifiCheckerActivity.class).setup().get();
		checker.mWifiCheckerSwitcher.listener.onViewEvent(checker.mWifiCheckerSwitcher, true, true); // the user turns it on
		Intent check;
		do {
			check = shadowOf(app).getNextStartedService();
		} while (!WifiCheckService.class.getName().equals(check.getComponent().getClassName()));
		Robolectric.buildService(WifiCheckService.class, check).create().startCommand(0, 1);
		Intent alert = null;
		// Until the alert opens, or 0.5 s after the check posted its outcome (serviceStarted cleared).
		for (int i = 0, after = 10; i < 100 && alert == null && (NetworkHelper.serviceStarted.get() || after-- > 0); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(app).getNextStartedActivity();
			alert = next != null && WtpWifiAlertActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
		}
		return alert;
	}

	@Test
	public void anOpenNetworkOpensTheAlert() throws Exception {
		Intent alert = checkNetwork(WifiConfiguration.KeyMgmt.NONE);
		WtpWifiAlertActivity shown = Robolectric.buildActivity(WtpWifiAlertActivity.class, alert).setup().get();
		assertEquals("CafeFree", shown.txtName.getText().toString());
		assertFalse(shown.encrypted);

		// The alert's button opens the full result, which names the network it checked.
		shown.btnOpen.performClick();
		Intent full = shadowOf(shown).getNextStartedActivity();
		assertEquals(WifiScanResultActivity.class.getName(), full.getComponent().getClassName());
		WifiScanResultActivity result = Robolectric.buildActivity(WifiScanResultActivity.class, full).setup().get();
		String named = result.binding.tvWifiName.getText().toString();
		assertTrue("the result names the network: " + named, named.contains("CafeFree"));
	}

	@Test
	public void aWpa2NetworkOpensNoAlert() throws Exception {
		assertNull(checkNetwork(WifiConfiguration.KeyMgmt.WPA_PSK));
	}
}
