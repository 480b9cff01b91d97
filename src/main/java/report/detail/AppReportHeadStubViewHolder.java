/*
 * Wraps an inflated row view for RecyclerView; the four findViewById calls run once per holder
 * creation and their results are dropped, so any binding code must look the views up again on
 * itemView.
 */
package report.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Head row holder that looks up its views without keeping them.
 */
public final class AppReportHeadStubViewHolder extends RecyclerView.ViewHolder {

    public AppReportHeadStubViewHolder(View itemView) {
        super(itemView);
        ImageView icon = itemView.findViewById(R.id.img_disabled);
        TextView title = itemView.findViewById(R.id.tv_scan_title);
        TextView count = itemView.findViewById(R.id.tv_scan_num);
        View divider   = itemView.findViewById(R.id.divider_app_head);
    }
}
