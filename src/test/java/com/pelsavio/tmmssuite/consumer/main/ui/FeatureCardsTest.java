package com.pelsavio.tmmssuite.consumer.main.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.standin.*;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.*;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.NetworkPreferenceHelper;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.*;
import com.pelsavio.tmmssuite.start.Start;

import app.scan3.ScanAgent;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's first launch after the carrier sign-in; its entitlement check reaches the carrier's stand-in, which refuses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeatureCardsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AccountStandIn carrier = new AccountStandIn();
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
	}

	@After
	public void stop() { ServiceConfig.standInBase = null; server.close(); com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); }

	/** The main screen with its network jobs (registration, entitlement check) run until the carrier's answer is recorded, and its delayed start (3 s) past. */
	private TmmsSuiteComMainEntry mainScreen() throws Exception {
		TmmsSuiteComMainEntry entry = Robolectric.buildActivity(TmmsSuiteComMainEntry.class).setup().get();
		Start.runJobsUntil(() -> new billing.AccountStore(app).getEcStatusCode() != 999); // with the ones the application started
		ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
		return entry;
	}

	static View item(RecyclerView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
		list.layout(0, 0, 1000, list.getMeasuredHeight());
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** The carrier's refusal, as the entitlement check records it, leaves the licence expired: the header says so, the cards and the manual scan refuse. */
	@Test
	public void afterTheCarriersRefusalTheScanCardAndTheManualScanRefuse() throws Exception {
		TmmsSuiteComMainEntry entry = mainScreen();
		assertEquals(410, new billing.AccountStore(app).getEcStatusCode());
		Start.runJobsUntil(() -> billing.LicenseUtils.isLicenseExpired(app)); // TaskRunner 8, as each read of the licence runs it
		assertTrue(billing.LicenseUtils.isLicenseExpired(app));
		while (shadowOf(entry).getNextStartedActivity() != null) { } // the launch-time popups
		assertTrue(entry.statusTitle.isShown()); // the licence line
		assertEquals(entry.getString(R.string.license_expired), entry.statusTitle.getText().toString());
		item(entry.findViewById(R.id.main_feature_cards), FeatureCardInfo.featureIdList.indexOf(FeatureCardInfo.FEATURE_ID_AVSCAN)).findViewById(R.id.ll_feature_card).performClick();
		assertNull(shadowOf(entry).getNextStartedActivity());
		Intent scan = new Intent(app, com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity.class).putExtra("is_source", "security_scan");
		assertNotNull(shadowOf(Robolectric.buildActivity(com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity.class, scan).setup().get()).getDialogById(100));
		assertFalse(ScanAgent.isScanning());
	}

	/** The tutorials card's screen, as its licence check starts it when passed. */
	@Test
	public void theFeatureDemosOpenADemo() throws Exception {
		FeatureDemoMainActivity demos = Robolectric.buildActivity(FeatureDemoMainActivity.class, new Intent(app, FeatureDemoMainActivity.class)).setup().get();
		demos.findViewById(R.id.ll_feature_wificheker).performClick();
		assertEquals(WifiCheckerDemoActivity.class.getName(), shadowOf(demos).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFirstTipsLeadThroughTheFeaturesGuideToADemo() throws Exception {
		TmmsSuiteComMainEntry entry = mainScreen(); Intent tip;
		entry.mMainUiHelper.refreshLicenseState(); // the licence state shown (the tip opens with it)
		ShadowLooper.idleMainLooper();
		do tip = shadowOf(entry).getNextStartedActivity();
		while (tip != null && (tip.getComponent() == null || !tip.getComponent().getClassName().equals(FirstTipActivity.class.getName())));
		FirstTipActivity tips = Robolectric.buildActivity(FirstTipActivity.class, tip).setup().visible().get();
		entry.mMainUiHelper.refreshLicenseState(); // shown again (a check's result, a network change)
		ShadowLooper.idleMainLooper();
		for (Intent next; (next = shadowOf(entry).getNextStartedActivity()) != null; ) { // the tip opens once
			assertFalse(next.getComponent() != null && next.getComponent().getClassName().equals(FirstTipActivity.class.getName()));
		}
		tips.binding.btnTipsNext.performClick();
		item(tips.binding.featuresTipContent.binding.recyclerView, 0).findViewById(R.id.features_guide_card_image_container).performClick();
		assertTrue(shadowOf(tips).getNextStartedActivity().getComponent().getClassName().endsWith("DemoActivity"));
		tips.binding.featuresTipContent.binding.close.performClick(); // with the first card shown
		assertTrue(tips.isFinishing());
	}
}
