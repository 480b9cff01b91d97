package report.detail;

import report.IntroPricePopEvents;

import android.content.Intent;
import android.view.View;

import com.pelsavio.appreport.activity.ReportDetailAppActivity;

/**
 * Opens the app report detail screen for the adapter's current time frame, but only when
 * IntroPricePopEvents.isFeatureOff returns true; otherwise the click is ignored.
 */
public final class AppReportClickListener implements View.OnClickListener {
    public final IntroPricePopEvents fragment;

    public AppReportClickListener(IntroPricePopEvents fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        IntroPricePopEvents reportCardAdapter = this.fragment;
        if (IntroPricePopEvents.isFeatureOff(reportCardAdapter)) {
            Intent intent = new Intent();
            intent.putExtra("time_frame_type", reportCardAdapter.mode);
            intent.setClass(reportCardAdapter.context, ReportDetailAppActivity.class);
            reportCardAdapter.context.startActivity(intent);
        }
    }
}
