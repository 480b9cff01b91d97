/*
 * Opens a license link activity in the app's own package by explicit class name, passing along
 * where the premium features screen was opened from.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import billing.PaymentStatusNotifier;

public final class LicenseLinkClickListener implements View.OnClickListener {
    public final PremiumFeaturesActivity activity;

    public LicenseLinkClickListener(PremiumFeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final PremiumFeaturesActivity host = activity;
        // The target is named by a string, so a renamed or absent activity fails only at
        // startActivity, with ActivityNotFoundException.
        ComponentName cn = new ComponentName(host.getPackageName(), "com.pelsavio.tmmssuite.oem.nttw.activities.NttwLicenseLinkActivity");
        Intent i = new Intent();
        i.setComponent(cn);

        i.putExtra("intent_extra_from_premium_features", true);
        // from and is_from_cloud_msg are copied from the host; the other two extras are always
        // true.
        i.putExtra("from", host.fromPage);
        i.putExtra("is_from_cloud_msg", host.fromCloudMsg);
        i.putExtra("is_from_classic", true);

        host.startActivity(i);
    }
}
