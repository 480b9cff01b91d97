/*
 * Click handler for the promotion footer on the Wi-Fi report screen; the mode picks the action.
 * Mode 0 closes the promotion: it removes footerView from headerAdapter's items, refreshes the
 * list, stores the promotion flag as false and tracks the close. Any other mode opens the
 * promotion and reports it to telemetry.
 */
package app.report.action;

import android.view.View;

import app.lifecycle.MemoryUtils;
import app.prefs.AppPrefs;

import com.pelsavio.appreport.activity.ReportDetailWifiActivity;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import report.detail.EvriVoAdapter;

import java.util.ArrayList;

public final class ReportWifiClickListener implements View.OnClickListener {
    /**
     * 0 for closing the promotion; any other value opens it.
     */
    public final int mode;
    public final ReportDetailWifiActivity activity;

    public ReportWifiClickListener(ReportDetailWifiActivity reportDetailWifiActivity, int i) {
        this.mode = i;
        this.activity = reportDetailWifiActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReportDetailWifiActivity reportDetailWifiActivity = this.activity;
        switch (this.mode) {
            case 0:
                EvriVoAdapter evriVoAdapter = reportDetailWifiActivity.headerAdapter;
                View view2 = reportDetailWifiActivity.footerView;
                ((ArrayList) evriVoAdapter.items).remove(view2);
                evriVoAdapter.notifyDataSetChanged();
                AppPrefs.sharedPrefs.putBoolean("wifi_report_detail_pwp_promotion", false);
                FireBaseTracker.getInstance(reportDetailWifiActivity).trackClosePWPPromotion(reportDetailWifiActivity.getClass().getSimpleName());
                return;
            default:
                // The activity's simple class name is passed along when opening the promotion.
                MemoryUtils.openPwpPromotion(reportDetailWifiActivity, reportDetailWifiActivity.getClass().getSimpleName());
                TelemetryCollectionManager.promotePWPInReportWifi();
                return;
        }
    }
}
