/*
 * Holds the description, time and bottom divider views of a risk row; unlike UrlRiskViewHolder it
 * has no URL view, and all three fields come from ids in the view passed to the constructor.
 */
package report.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class RiskViewHolder extends RecyclerView.ViewHolder {
    public final TextView description;
    public final TextView time;
    public final View divider;

    public RiskViewHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.view_divider);
        this.description = itemView.findViewById(R.id.tv_risk_desc);
        this.time = itemView.findViewById(R.id.tv_risk_time);
        this.divider = itemView.findViewById(R.id.divider_bottom);
    }
}
