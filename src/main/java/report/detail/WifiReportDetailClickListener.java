/*
 * Opens ReportDetailWifiActivity from the report card when IntroPricePopEvents.isFeatureOff
 * returns true for the adapter, passing the adapter's mode as the time_frame_type extra.
 */
package report.detail;

import report.IntroPricePopEvents;

import android.content.Intent;
import android.view.View;

import com.pelsavio.appreport.activity.ReportDetailWifiActivity;

public final class WifiReportDetailClickListener implements View.OnClickListener {
    public final IntroPricePopEvents owner;

    public WifiReportDetailClickListener(IntroPricePopEvents adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View view) {
        IntroPricePopEvents adapter = this.owner;
        if (IntroPricePopEvents.isFeatureOff(adapter)) {
            Intent intent = new Intent();
            intent.putExtra("time_frame_type", adapter.mode);
            // The intent names its target class directly, so no intent filter is involved in
            // choosing the activity.
            intent.setClass(adapter.context, ReportDetailWifiActivity.class);
            adapter.context.startActivity(intent);
        }
    }
}
