/*
 * Click handler that opens the SymeNix report detail screen with the adapter's mode as
 * "time_frame_type". It acts only when IntroPricePopEvents.isFeatureOff returns true.
 */
package report.detail;

import report.IntroPricePopEvents;

import android.content.Intent;
import android.view.View;

import com.pelsavio.appreport.activity.ReportDetailSymeNixActivity;

public final class SymeNixReportClickListener implements View.OnClickListener {
    public final IntroPricePopEvents fragment;

    public SymeNixReportClickListener(IntroPricePopEvents fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        IntroPricePopEvents reportCardAdapter = this.fragment;
        if (IntroPricePopEvents.isFeatureOff(reportCardAdapter)) {
            Intent intent = new Intent();
            intent.putExtra("time_frame_type", reportCardAdapter.mode);
            intent.setClass(reportCardAdapter.context, ReportDetailSymeNixActivity.class);
            // Launched through the adapter's context, so the listener keeps no view or activity
            // reference of its own.
            reportCardAdapter.context.startActivity(intent);
        }
    }
}
