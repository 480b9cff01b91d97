/*
 * Routes a tap on the Wi-Fi checker report card and acts only when
 * IntroPricePopEvents.isFeatureOff returns true for the adapter. It records the click, then sends
 * users who should upgrade to the license link screen. Otherwise, on API 23 and later it needs a
 * location permission and an enabled location service before it shows the tip dialog, and it shows
 * the rule dialog when either is missing.
 */
package report.detail;

import report.IntroPricePopEvents;

import android.content.Context;
import android.os.Build;
import android.view.View;

import app.icon.PermissionUtils2;
import app.report.ReportUtils;
import billing.LicenseUtils;
import guard.monitor.LocationServiceUtils;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackerConfig;

public final class WifiCheckerClickListener implements View.OnClickListener {
    public final IntroPricePopEvents owner;

    @Override
    public void onClick(View view) {
        IntroPricePopEvents adapter = this.owner;
        if (IntroPricePopEvents.isFeatureOff(adapter)) {
            FireBaseTracker.getInstance(adapter.context).trackInAppReportProtectClicked("wifi");
            if (LicenseUtils.shouldUpgrade(adapter.context)) {
                // The result of this call is discarded.
                TrackerConfig.isWiFiCheckerPremiumMUI();
                ReportUtils.openLicenseLinkActivity(adapter.context, "report_card_wifi_checker");
                return;
            }
            Context context = adapter.context;
            boolean locationReady = false;
            // Runtime permissions exist only from API 23, so older devices skip the location check
            // and go straight to the tip dialog.
            if (Build.VERSION.SDK_INT >= 23) {
                if (PermissionUtils2.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") || PermissionUtils2.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                    if (LocationServiceUtils.isLocationEnabled()) {
                        locationReady = true;
                    }
                }
                // Without location permission or location service the rule dialog is shown instead.
                if (!locationReady) {
                    IntroPricePopEvents.showRuleDialog(adapter, 1, 8);
                    return;
                }
            }
            IntroPricePopEvents.showTipDialog(adapter, 7);
        }
    }

    public WifiCheckerClickListener(IntroPricePopEvents adapter) {
        this.owner = adapter;
    }
}
