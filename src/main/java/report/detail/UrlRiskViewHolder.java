/*
 * Holds the views of a risk row that has a URL. ReportWtpDetailAdapter creates it for view type 1
 * and fills the description, a date-and-time string and the URL, showing the divider only on the
 * last row.
 */
package report.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class UrlRiskViewHolder extends RecyclerView.ViewHolder {
    public final TextView description;
    public final TextView time;
    public final TextView url;
    public final View divider;

    public UrlRiskViewHolder(View view) {
        super(view);
        this.description = view.findViewById(R.id.tv_risk_desc);
        this.time = view.findViewById(R.id.tv_risk_time);
        this.url = view.findViewById(R.id.tv_url);
        this.divider = view.findViewById(R.id.divider_bottom);
    }
}
