/*
 * Keeps the risk row's two text views so the adapter can write the formatted detection time and
 * the risk-type sentence built from the app's resolved name.
 */
package report.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Risk row of an app report: risk type and time.
 */
public final class VirusRiskViewHolder extends RecyclerView.ViewHolder {

    public final TextView type;
    public final TextView time;

    public VirusRiskViewHolder(View itemView) {
        super(itemView);
        type = itemView.findViewById(R.id.tv_virus_type);
        time = itemView.findViewById(R.id.tv_virus_time);
    }
}
