/*
 * Caches the four head-row views once, when RecyclerView creates the holder, so the adapter's bind
 * step can set icon and divider visibility and the title and count text on every rebind without
 * further lookups.
 */
package report.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Head row of an app report group: icon, title, count and divider.
 */
public final class AppReportHeadViewHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;
    public final TextView  title;
    public final TextView  count;
    public final View      divider;

    public AppReportHeadViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for any ID missing from the inflated layout, and that null is
        // what the field then holds.
        icon    = itemView.findViewById(R.id.img_disabled);
        title   = itemView.findViewById(R.id.tv_scan_title);
        count   = itemView.findViewById(R.id.tv_scan_num);
        divider = itemView.findViewById(R.id.divider_app_head);
    }
}
