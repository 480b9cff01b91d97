/*
 * Holds the views of one header row. The constructor styles the icon area once, with a fixed
 * background and image and the disabled marker set to GONE, then caches the title, count and both
 * divider views for a binder to fill.
 */
package report.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class AppHeadViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout dividerLayout;
    public final TextView title;
    public final TextView count;
    public final View divider;

    /**
     * Styling happens here rather than at bind time, so a recycled holder never needs it redone.
     */
    public AppHeadViewHolder(View itemView) {
        super(itemView);
        ((RelativeLayout)itemView.findViewById(R.id.rl_icon)).setBackgroundResource(R.drawable.background_round_shape_report_wifi);
        ((ImageView)itemView.findViewById(R.id.img_disabled)).setVisibility(8);
        ((ImageView)itemView.findViewById(R.id.img_icon)).setImageResource(2131231493);
        this.title = itemView.findViewById(R.id.tv_scan_title);
        this.count = itemView.findViewById(R.id.tv_scan_num);
        this.divider = itemView.findViewById(R.id.divider_app_head);
        this.dividerLayout = itemView.findViewById(R.id.rl_divider);
    }
}
