/*
 * Click handler on the call report screen that opens SymeNixActivity with argument 0, using the
 * report activity as the launching context.
 */
package app.report.action;

import android.view.View;

import com.pelsavio.appreport.activity.ReportDetailCallActivity;
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity;

public final class ReportCallSymeNixListener implements View.OnClickListener {
    public final ReportDetailCallActivity activity;

    public ReportCallSymeNixListener(ReportDetailCallActivity reportDetailCallActivity) {
        this.activity = reportDetailCallActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SymeNixActivity.show(this.activity, 0);
    }
}
