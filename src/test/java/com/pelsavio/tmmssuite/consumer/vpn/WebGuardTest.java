package com.pelsavio.tmmssuite.consumer.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.pelsavio.trendvpn.core.ContentShieldService;
import com.pelsavio.trendvpn.core.ShadowVpnBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVpnService;

import app.parentalcontrol.ParentalControlPrefs;

/** Web guard over the local VPN: turning it on (the agent screen, VPN consent given) starts the tunnel service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class WebGuardTest {
	@Test
	public void turningTheWebGuardOnStartsTheTunnelServiceForTheChosenApps() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo messenger = new PackageInfo();
		messenger.packageName = "com.skype.raider";
		messenger.applicationInfo = new ApplicationInfo();
		messenger.applicationInfo.packageName = messenger.packageName;
		shadowOf(app.getPackageManager()).installPackage(messenger);
		ParentalControlPrefs.prefs.r("vpn_com.skype.raider", true); // chosen in the web guard's app list

		ShadowVpnService.setPrepareResult(null); // the user gave VPN consent before
		Robolectric.buildActivity(VpnAgentActivity.class).setup();
		Intent start;
		do {
			start = shadowOf(app).getNextStartedService();
		} while (!ContentShieldService.class.getName().equals(start.getComponent().getClassName()));
		assertEquals(ContentShieldService.ServiceAction.ACTION_START.ordinal(), start.getIntExtra("extra_action", -1));
		assertTrue(start.getStringArrayListExtra("extra_apps").contains("com.skype.raider"));
		// The tunnel's builder is set up (address, DNS, routes) up to the native VPN engine (libtmvpn), a device's.
		ServiceController<ContentShieldService> tunnel = Robolectric.buildService(ContentShieldService.class, start).create();
		UnsatisfiedLinkError engine = assertThrows(UnsatisfiedLinkError.class, () -> tunnel.startCommand(0, 1));
		assertTrue(engine.getMessage(), engine.getMessage().contains("jni_ifconfig"));
	}
}
