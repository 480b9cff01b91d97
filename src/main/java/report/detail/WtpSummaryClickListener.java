package report.detail;

import android.content.Intent;
import android.view.View;

import com.pelsavio.appreport.activity.ReportDetailWtpActivity;

/**
 * Opens the WTP detail screen on page type 4, passing the adapter's time frame along.
 */
public final class WtpSummaryClickListener implements View.OnClickListener {

    public final ReportCardAdapter host;

    public WtpSummaryClickListener(ReportCardAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ReportCardAdapter adapter = host;
        // The launch goes ahead only when isFeatureOff returns true; any other result makes the
        // click do nothing.
        if (!ReportCardAdapter.isFeatureOff(adapter)) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("time_frame_type", adapter.mode);
        intent.putExtra("report_wtp_page_type", 4);
        intent.setClass(adapter.context, ReportDetailWtpActivity.class);
        adapter.context.startActivity(intent);
    }
}
