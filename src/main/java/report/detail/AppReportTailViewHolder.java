package report.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Tail row of an app report group: description and dividers.
 */
public final class AppReportTailViewHolder extends RecyclerView.ViewHolder {

    /**
     * Visibility of these views is set by the adapter on each bind.
     */
    public final TextView description;
    public final View dividerTail;  // shown when a risk row precedes
    public final View dividerBottom; // shown on the last row

    /**
     * Binds the tail row views once so recycled rows reuse them.
     */
    public AppReportTailViewHolder(View itemView) {
        super(itemView);
        description   = itemView.findViewById(R.id.tv_scan_desc);
        dividerTail   = itemView.findViewById(R.id.divider_app_tail);
        dividerBottom = itemView.findViewById(R.id.divider_bottom);
    }
}
