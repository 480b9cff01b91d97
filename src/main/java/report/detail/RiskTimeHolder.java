/*
 * View holder for a risk row with a description, a time and a bottom divider, found once at
 * creation so binding code can set them without repeated lookups.
 */
package report.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class RiskTimeHolder extends RecyclerView.ViewHolder {
    public final View divider;
    public final TextView riskDesc;
    public final TextView riskTime;

    public RiskTimeHolder(View view) {
        super(view);
        this.riskDesc = (TextView) view.findViewById(R.id.tv_risk_desc);
        this.riskTime = (TextView) view.findViewById(R.id.tv_risk_time);
        this.divider = view.findViewById(R.id.divider_bottom);
    }
}
