package report.detail;

import android.content.Intent;
import android.view.View;

import com.pelsavio.appreport.activity.ReportDetailCallActivity;

/**
 * Opens the call report detail screen for the current time frame; clicks do nothing unless
 * isFeatureOff returns true.
 */
public final class CallReportClickListener implements View.OnClickListener {
    public final ReportCardAdapter fragment;

    public CallReportClickListener(ReportCardAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ReportCardAdapter reportCardAdapter = this.fragment;
        if (ReportCardAdapter.isFeatureOff(reportCardAdapter)) {
            Intent intent = new Intent();
            intent.putExtra("time_frame_type", reportCardAdapter.mode);
            intent.setClass(reportCardAdapter.context, ReportDetailCallActivity.class);
            reportCardAdapter.context.startActivity(intent);
        }
    }
}
