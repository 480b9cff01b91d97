/*
 * Closes the location-service alert on click by finishing that activity; nothing else is opened or
 * changed, and the clicked view is ignored.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LocationServiceAlert;

public final class LocationAlertCloseListener implements View.OnClickListener {
    public final LocationServiceAlert alert;

    public LocationAlertCloseListener(LocationServiceAlert locationServiceAlert) {
        this.alert = locationServiceAlert;
    }

    @Override
    public void onClick(View view) {
        this.alert.finish();
    }
}
