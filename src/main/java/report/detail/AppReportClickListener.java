package report.detail;

import android.content.Intent;
import android.view.View;

import com.pelsavio.appreport.activity.ReportDetailAppActivity;

/**
 * Opens the app report detail screen for the adapter's current time frame, but only when
 * ReportCardAdapter.isFeatureOff returns true; otherwise the click is ignored.
 */
public final class AppReportClickListener implements View.OnClickListener {
    public final ReportCardAdapter fragment;

    public AppReportClickListener(ReportCardAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ReportCardAdapter reportCardAdapter = this.fragment;
        if (ReportCardAdapter.isFeatureOff(reportCardAdapter)) {
            Intent intent = new Intent();
            intent.putExtra("time_frame_type", reportCardAdapter.mode);
            intent.setClass(reportCardAdapter.context, ReportDetailAppActivity.class);
            reportCardAdapter.context.startActivity(intent);
        }
    }
}
