/*
 * Holds the views of a card header row in the WTP detail list and tints its icon area by the
 * adapter's report type when the holder is created.
 */
package report.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class HeadViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView count;
    public final View divider;
    public final RelativeLayout dividerLayout;
    public final RelativeLayout protectLayout;

    /**
     * The type is read only here, so holders made before the adapter's type field changes keep the
     * old background after recycling.
     */
    public HeadViewHolder(final ReportWtpDetailAdapter reportWtpDetailAdapter, View v) {
        super(v);
        RelativeLayout relativeLayout = v.findViewById(R.id.rl_icon);
        // Type 4 uses the browser background, 5 email, 6 social and 9 other; any other type leaves
        // the layout's own background.
        int i = reportWtpDetailAdapter.type;
        if(i != 4) {
            switch(i) {
                case 5: {
                    relativeLayout.setBackgroundResource(R.drawable.background_round_shape_report_email);
                    break;
                }
                case 6: {
                    relativeLayout.setBackgroundResource(R.drawable.background_round_shape_report_social);
                    break;
                }
                case 9: {
                    relativeLayout.setBackgroundResource(R.drawable.background_round_shape_report_other);
                    break;
                }
            }
        } else {
            relativeLayout.setBackgroundResource(R.drawable.background_round_shape_report_browser);
        }
        this.icon = v.findViewById(R.id.img_icon);
        this.title = v.findViewById(R.id.tv_scan_title);
        this.count = v.findViewById(R.id.tv_scan_num);
        // divider is the bottom divider, which the adapter shows only on the last row, while
        // dividerLayout is shown on every row but the first.
        this.divider = v.findViewById(R.id.divider_bottom);
        this.dividerLayout = v.findViewById(R.id.rl_divider);
        this.protectLayout = v.findViewById(R.id.rl_protect);
    }
}
