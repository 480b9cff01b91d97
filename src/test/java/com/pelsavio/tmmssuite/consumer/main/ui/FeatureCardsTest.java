package com.pelsavio.tmmssuite.consumer.main.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.standin.*;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.*;
import com.pelsavio.tmmssuite.consumer.scanner.threat.FirstScanAlert;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.NetworkPreferenceHelper;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.*;
import com.pelsavio.tmmssuite.start.Start;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's first launch after the carrier sign-in; its entitlement check reaches the carrier's stand-in (the serial is in service). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeatureCardsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AccountStandIn carrier = new AccountStandIn().addSerial("S-1");
	private ServerStandIn server;

	@Before
	public void signedIn() throws Exception { // what the sign-in leaves
		server = ServerStandIn.start();
		server.addHost(AccountStandIn.HOST, carrier);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		PreferenceHelper.getInstance(app).setEulaAccepted(true);
		String guid = com.pelsavio.tmmssuite.oem.nttw.esat.util.GuidGenerator.generate();
		NetworkPreferenceHelper.getInstance(app).setSerialNumber("S-1");
		NetworkPreferenceHelper.getInstance(app).setGuid(guid);
		carrier.register("S-1", guid);
	}

	@After
	public void stop() { ServiceConfig.standInBase = null; server.close(); com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); }

	/** The main screen with its network jobs (registration, entitlement check) run and its delayed start (3 s) past. */
	private TmmsSuiteComMainEntry mainScreen() throws Exception {
		TmmsSuiteComMainEntry entry = Robolectric.buildActivity(TmmsSuiteComMainEntry.class).setup().get();
		while (Start.runNextJob()) { } // with the ones the application started
		for (int i = 0; i < 200 && carrier.checks.isEmpty(); i++) Thread.sleep(50);
		Thread.sleep(500);
		ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
		return entry;
	}

	static View item(RecyclerView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
		list.layout(0, 0, 1000, list.getMeasuredHeight());
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void withTheCarriersEntitlementTheScanCardOpensTheScan() throws Exception {
		TmmsSuiteComMainEntry entry = mainScreen();
		assertFalse(new billing.AccountStore(app).isExpired());
		while (shadowOf(entry).getNextStartedActivity() != null) { } // the launch-time popups
		item(entry.findViewById(R.id.main_feature_cards), FeatureCardInfo.featureIdList.indexOf(FeatureCardInfo.FEATURE_ID_AVSCAN)).findViewById(R.id.ll_feature_card).performClick();
		assertEquals(FirstScanAlert.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theTutorialsCardOpensTheFeatureDemos() throws Exception {
		TmmsSuiteComMainEntry entry = mainScreen();
		while (shadowOf(entry).getNextStartedActivity() != null) { }
		item(entry.findViewById(R.id.main_feature_cards), FeatureCardInfo.featureIdList.indexOf(FeatureCardInfo.FEATURE_ID_TUTORIALS)).findViewById(R.id.ll_feature_card).performClick();
		Intent tutorials = shadowOf(entry).getNextStartedActivity();
		assertEquals(FeatureDemoMainActivity.class.getName(), tutorials.getComponent().getClassName());
		FeatureDemoMainActivity demos = Robolectric.buildActivity(FeatureDemoMainActivity.class, tutorials).setup().get();
		demos.findViewById(R.id.ll_feature_wificheker).performClick();
		assertEquals(WifiCheckerDemoActivity.class.getName(), shadowOf(demos).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFirstTipsLeadThroughTheFeaturesGuideToADemo() throws Exception {
		TmmsSuiteComMainEntry entry = mainScreen(); Intent tip;
		do tip = shadowOf(entry).getNextStartedActivity();
		while (tip != null && (tip.getComponent() == null || !tip.getComponent().getClassName().equals(FirstTipActivity.class.getName())));
		FirstTipActivity tips = Robolectric.buildActivity(FirstTipActivity.class, tip).setup().visible().get();
		entry.mMainUiHelper.refreshLicenseState(); // the licence state shown again (a check's result, a network change)
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(entry).getNextStartedActivity()); // the tip opens once
		tips.binding.btnTipsNext.performClick();
		item(tips.binding.featuresTipContent.binding.recyclerView, 0).findViewById(R.id.features_guide_card_image_container).performClick();
		assertTrue(shadowOf(tips).getNextStartedActivity().getComponent().getClassName().endsWith("DemoActivity"));
		tips.binding.featuresTipContent.binding.close.performClick(); // with the first card shown
		assertTrue(tips.isFinishing());
	}
}
