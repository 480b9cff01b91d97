/*
 * View holder for a web risk row as bound by RiskListAdapter: threat label, date and time, URL,
 * and a bottom divider. All are found once at creation and exposed as final fields for binding.
 */
package report.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class WtpRiskHolder extends RecyclerView.ViewHolder {
    public final View divider;
    public final TextView riskDesc;
    public final TextView riskTime;
    public final TextView url;

    public WtpRiskHolder(View view) {
        super(view);
        this.riskDesc = (TextView) view.findViewById(R.id.tv_risk_desc);
        this.riskTime = (TextView) view.findViewById(R.id.tv_risk_time);
        this.url = (TextView) view.findViewById(R.id.tv_url);
        this.divider = view.findViewById(R.id.divider_bottom);
    }
}
