package report.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Risk row holder that looks up the type and time views without keeping them.
 */
public final class VirusTypeViewHolder extends RecyclerView.ViewHolder {
    /**
     * The view lookups run, but their results are dropped when the constructor returns.
     */
    public VirusTypeViewHolder(View itemView) {
        super(itemView);
        TextView type = itemView.findViewById(R.id.tv_virus_type);
        TextView time = itemView.findViewById(R.id.tv_virus_time);
    }
}
