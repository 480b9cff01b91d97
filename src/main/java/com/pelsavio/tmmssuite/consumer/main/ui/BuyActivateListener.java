package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.tracker.PurchaseTrigger;

/**
 * The buy (or renew) button of the premium features screen: it records where the purchase
 * started and opens the purchase screen, which knows it came from the premium features.
 */
public final class BuyActivateListener implements View.OnClickListener {
	public final PremiumFeaturesActivity activity;

	public BuyActivateListener(PremiumFeaturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		PremiumFeaturesActivity a = this.activity;
		PurchaseTrigger.recordPurchaseTrigger(a, "fromPremiumFeatures");
		Intent intent = new Intent(a, ExtendProtection.class);
		intent.putExtra("from", a.fromPage);
		intent.putExtra("is_from_cloud_msg", a.fromCloudMsg);
		intent.putExtra("intent_extra_from_premium_features", true);
		a.startActivity(intent);
		a.finish();
	}
}
