/*
 * Handles the alert's confirm button: asks LocationServiceUtils to open the location settings,
 * then finishes the alert activity within the same click, ignoring the clicked view.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LocationServiceAlert;

import guard.monitor.LocationServiceUtils;

public final class LocationAlertConfirmListener implements View.OnClickListener {
    public final LocationServiceAlert alert;

    public LocationAlertConfirmListener(LocationServiceAlert locationServiceAlert) {
        this.alert = locationServiceAlert;
    }

    @Override
    public void onClick(View view) {
        LocationServiceUtils.openLocationSettings();
        this.alert.finish();
    }
}
