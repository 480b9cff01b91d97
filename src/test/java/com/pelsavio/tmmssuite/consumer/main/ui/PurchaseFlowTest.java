package com.pelsavio.tmmssuite.consumer.main.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.consumer.login.ui.Login;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import billing.LicenseUtils;

/**
 * The purchase page (as a main screen card opens it) of an unpaid device without an app store: no product is
 * offered in-app, only "Buy / renew now", which opens the classic purchase page: it offers "Buy now" (no licence, no product shown as bought), and
 * buying first asks for the account's sign-in (this edition's sign-in screen): nothing is bought, the licence stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {
	@After
	public void clear() {
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); // the stand-in's stores outlive the test's application
	}

	@Test
	public void anUnpaidDeviceIsOfferedBuyNowAndSentToSignIn() {
		Application app = RuntimeEnvironment.getApplication();
		com.pelsavio.tmmssuite.service.PreferenceHelper.getInstance(app).setEulaAccepted(true);
		PurchaseActivity offers = Robolectric.buildActivity(PurchaseActivity.class, com.bumptech.glide.CommonHelpers.v(app, "mainui_cards")).setup().get();
		assertEquals(android.view.View.GONE, offers.binding.skuListView.getVisibility()); // no app store here: nothing offered in-app
		offers.binding.buyRenewNow.performClick();
		ExtendProtection page = Robolectric.buildActivity(ExtendProtection.class, shadowOf(offers).getNextStartedActivity()).setup().get();
		assertEquals(page.getString(R.string.buy_now), page.binding.valueLabel.getText().toString());

		page.binding.firstPanel.performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		assertTrue(LicenseUtils.isFeatureLocked(app));
	}
}
