package com.pelsavio.tmmssuite.consumer.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The premium features' pages (as a cloud message or a card opens them): their buy button opens the purchase screen. */
@RunWith(RobolectricTestRunner.class)
public class PremiumFeaturesTest {
	@Test
	public void buyOpensThePurchaseScreen() {
		PremiumFeaturesActivity features = Robolectric.buildActivity(PremiumFeaturesActivity.class,
				new Intent().putExtra("from", "fcm_content_shield")).setup().get();
		assertTrue(features.pager.getAdapter().getCount() > 0);
		features.findViewById(R.id.btn_buy_activate).performClick();
		Intent purchase = shadowOf(features).getNextStartedActivity();
		assertEquals(ExtendProtection.class.getName(), purchase.getComponent().getClassName());
		assertTrue(purchase.getBooleanExtra("intent_extra_from_premium_features", false));
		ExtendProtection screen = Robolectric.buildActivity(ExtendProtection.class, purchase).create().start().resume().get();
		assertEquals(features.getString(R.string.buy_activite), screen.getSupportActionBar().getTitle().toString());
	}
}
