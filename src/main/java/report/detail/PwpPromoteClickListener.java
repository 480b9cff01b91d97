/*
 * Handles a tap on the report's promotion card by calling MemoryUtils.launch with the adapter's
 * context and a report screen label, then recording the promotion in telemetry.
 */
package report.detail;

import report.IntroPricePopEvents;

import android.view.View;

import app.lifecycle.MemoryUtils;

import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;

public final class PwpPromoteClickListener implements View.OnClickListener {
    public final IntroPricePopEvents owner;

    @Override
    public void onClick(View view) {
        MemoryUtils.launch(this.owner.context, "ReportMainActivity");
        TelemetryCollectionManager.promotePWPInReport();
    }

    public PwpPromoteClickListener(IntroPricePopEvents adapter) {
        this.owner = adapter;
    }
}
