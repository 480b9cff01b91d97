/*
 * Opens ReportDetailWtpActivity through an explicit intent, passing the host's mode as
 * time_frame_type and page type 6. It does nothing unless isFeatureOff returns true for the host.
 */
package report.detail;

import report.IntroPricePopEvents;

import android.content.Intent;
import android.view.View;

import com.pelsavio.appreport.activity.ReportDetailWtpActivity;

public final class WtpDetailClickListener implements View.OnClickListener {

    public final IntroPricePopEvents host;

    public WtpDetailClickListener(IntroPricePopEvents host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        IntroPricePopEvents adapter = host;
        if (!IntroPricePopEvents.isFeatureOff(adapter)) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("time_frame_type", adapter.mode);
        intent.putExtra("report_wtp_page_type", 6);
        intent.setClass(adapter.context, ReportDetailWtpActivity.class);
        adapter.context.startActivity(intent);
    }
}
