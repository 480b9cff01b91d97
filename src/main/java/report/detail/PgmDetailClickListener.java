/*
 * Opens the PGM report detail screen on click, passing the controller's mode as the
 * time_frame_type extra; nothing happens unless IntroPricePopEvents.isFeatureOff returns true for
 * the controller.
 */
package report.detail;

import report.IntroPricePopEvents;

import android.content.Intent;
import android.view.View;

import com.pelsavio.appreport.activity.ReportDetailPGMActivity;

public final class PgmDetailClickListener implements View.OnClickListener {
    public final IntroPricePopEvents controller;
    public PgmDetailClickListener(final IntroPricePopEvents adapter) {
        this.controller = adapter;
    }

    @Override
    public void onClick(View view) {
        if (IntroPricePopEvents.isFeatureOff(controller)) {
            Intent intent = new Intent();
            intent.putExtra("time_frame_type", controller.mode);
            intent.setClass(controller.context, ReportDetailPGMActivity.class);
            controller.context.startActivity(intent);
        }
    }
}
