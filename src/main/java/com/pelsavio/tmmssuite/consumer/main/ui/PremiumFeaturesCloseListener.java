/*
 * Closes the premium features screen when the attached view is clicked, by finishing its activity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

public final class PremiumFeaturesCloseListener implements View.OnClickListener {
    public final PremiumFeaturesActivity activity;

    public PremiumFeaturesCloseListener(PremiumFeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
