package com.pelsavio.tmmssuite.consumer.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.standin.WebStandIn;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.DorleNorDemoActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.trendvpn.core.ContentShieldService;
import com.pelsavio.trendvpn.core.ShadowVpnBuilder;
import com.pelsavio.trendvpn.core.VpnUrlChecker;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

import app.dorlenor.ui.FeatureDemoTip;
import app.parentalcontrol.ParentalControlPrefs;
import app.prefs.AppPrefs;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.dorlenor.ui.WtpOptionFragment;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.ContentShieldActivity;

import java.util.concurrent.TimeUnit;

/** Web guard over the local VPN: turned on (the agent screen, VPN consent given), its tunnel hands a messenger's request to the URL checker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowVpnBuilder.class, ShadowVpnBuilder.Owner.class})
public class WebGuardTest {
	@Test
	public void theDemosBarOverTheBrowserLeadsBackToTheDemoOnBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		accessibilityGranted(app);
		DorleNorDemoActivity demo = Robolectric.buildActivity(DorleNorDemoActivity.class).setup().get();
		// The demo link, which the screen disables once the licence has expired: the demo block page opens in the browser
		demo.findViewById(R.id.tv_feature_demo_link).performClick();
		assertEquals("com.android.chrome", shadowOf(app).getNextStartedActivity().getPackage());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // and the bar is laid over it
		assertTrue(FeatureDemoTip.isShowing);
		View bar = FeatureDemoTip.backLayout;
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(!FeatureDemoTip.isShowing);
		assertEquals(DorleNorDemoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theWebGuardsTunnelHandsAMessengersRequestToTheCheckerWhichRefusesWithoutALicence() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServerStandIn server = ServerStandIn.start();
		WebStandIn rating = new WebStandIn().rate("bad-site.net", 0, 20);
		server.addHost("wrs-rating.example", rating);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		Robolectric.buildService(MainService.class).create().startCommand(0, 1); // readies the URL rating
		for (int i = 0; i < 200 && config.RatingConfig.instance == null; i++) Thread.sleep(50);
		accessibilityGranted(app);
		PackageInfo messenger = new PackageInfo();
		messenger.packageName = "com.skype.raider";
		messenger.applicationInfo = new ApplicationInfo();
		messenger.applicationInfo.packageName = messenger.packageName;
		messenger.applicationInfo.uid = ShadowVpnBuilder.Owner.uid = 10123; // the system tells the tunnel who sends
		shadowOf(app.getPackageManager()).installPackage(messenger);
		ParentalControlPrefs.prefs.r("vpn_com.skype.raider", true); // chosen in the web guard's app list

		ShadowVpnService.setPrepareResult(null); // the user gave VPN consent before
		Robolectric.buildActivity(VpnAgentActivity.class).setup();
		Intent start;
		do {
			start = shadowOf(app).getNextStartedService();
		} while (!ContentShieldService.class.getName().equals(start.getComponent().getClassName()));
		Intent checker = new Intent("com.pelsavio.trendvpn.server").setPackage(app.getPackageName()); // the system binds the tunnel to its checker
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(checker, new ComponentName(app, VpnUrlChecker.class),
				Robolectric.buildService(VpnUrlChecker.class).create().get().onBind(checker));
		Robolectric.buildService(ContentShieldService.class, start).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowVpnBuilder.allowed.contains("com.skype.raider")); // the tunnel takes the chosen apps' traffic

		byte[] http = "GET /login HTTP/1.1\r\nHost: phish.bad-site.net\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
		ByteBuffer packet = ByteBuffer.allocate(40 + http.length).put(new byte[] {0x45, 0}).putShort((short) (40 + http.length))
				.putInt(0).put(new byte[] {64, 6, 0, 0, 10, 1, 10, 1, (byte) 192, 0, 2, 1}) // IPv4 TCP from the tunnel's address to TEST-NET
				.putShort((short) 40000).putShort((short) 80).putInt(1).putInt(1).put(new byte[] {0x50, 0x18, -1, -1, 0, 0, 0, 0}).put(http);
		Files.write(ShadowVpnBuilder.tunnel.toPath(), packet.array(), StandardOpenOption.APPEND); // the messenger's request
		// The checker gets the request (app, URL) but no licence is in force (the licence stand-in grants none): it rates
		// nothing, the tunnel answers no block page, and the guard is turned off.
		Intent stop = null;
		for (int i = 0; i < 100 && stop == null; i++) {
			Thread.sleep(50);
			for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
				if (s.getComponent() != null && ContentShieldService.class.getName().equals(s.getComponent().getClassName())) stop = s;
			}
		}
		assertEquals(ContentShieldService.ServiceAction.ACTION_STOP.ordinal(), stop.getIntExtra("extra_action", -1));
		assertEquals(0, rating.answered);
		assertEquals(packet.capacity(), ShadowVpnBuilder.tunnel.length());
		server.close();
		ServiceConfig.standInBase = null;
	}

	/** Web guard on with Chrome chosen: its apps page leads with the demo's row, which opens the demo and goes. */
	@Test
	public void theDemoRowOpensTheDemoAndGoes() {
		Application app = RuntimeEnvironment.getApplication();
		ParentalControlPrefs.setWrsEnabled(true); // web guard on: its switch, the accessibility service, the overlay
		accessibilityGranted(app);
		org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
		PackageInfo chrome = new PackageInfo();
		chrome.packageName = "com.android.chrome";
		shadowOf(app.getPackageManager()).installPackage(chrome);
		ParentalControlPrefs.prefs.putBoolean("com.android.chrome", true); // chosen in the guard's app list
		try {
			ContentShieldActivity screen = Robolectric.buildActivity(ContentShieldActivity.class).setup().get();
			RecyclerView list = screen.appFragment.getView().findViewById(R.id.id_child_scroll);
			layOut(list);
			View tip = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.feature_demo_tip);
			assertTrue(tip.isShown());
			tip.performClick();
			assertEquals(DorleNorDemoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			layOut(list);
			for (int i = 0; i < list.getChildCount(); i++) assertTrue(!list.getChildAt(i).findViewById(R.id.feature_demo_tip).isShown());
		} finally {
			ParentalControlPrefs.setWrsEnabled(false);
			ParentalControlPrefs.prefs.putBoolean("com.android.chrome", false);
			AppPrefs.sharedPrefs.putBoolean("first_show_feature_demo_tip", true); // the tip unseen, as at first use
		}
	}

	/** The user granted the app's accessibility service. */
	private static void accessibilityGranted(Application app) {
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, app.getPackageName() + "/" + TmA11yService.class.getCanonicalName());
	}

	private static void layOut(RecyclerView list) {
		list.requestLayout();
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1000, list.getMeasuredHeight());
	}

	/** The web guard's screen (the main screen's web card opens it) draws its pages: the options list its block and allow lists. */
	@Test
	public void theWebGuardScreenDrawsItsOptions() {
		ContentShieldActivity screen = Robolectric.buildActivity(ContentShieldActivity.class).setup().get();
		screen.pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		WtpOptionFragment options = null;
		for (Fragment page : screen.getSupportFragmentManager().getFragments()) if (page instanceof WtpOptionFragment) options = (WtpOptionFragment) page;
		RecyclerView list = options.getView().findViewById(R.id.id_child_scroll);
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
		list.layout(0, 0, 1000, list.getMeasuredHeight());
		assertEquals(screen.getString(R.string.black_list),
				((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
	}
}
