/*
 * View holder for a scan item row that exposes an icon, title, count, divider and a container.
 * Construction also restyles the icon background and hides the disabled marker.
 */
package report.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class ScanItemHolder extends RecyclerView.ViewHolder {
    public final View divider;
    public final ImageView icon;
    public final RelativeLayout iconContainer;
    public final TextView num;
    public final TextView title;

    public ScanItemHolder(View view) {
        super(view);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_icon);
        // The rounded background goes on the local rl_icon layout, which is not kept in a field.
        relativeLayout.setBackgroundResource(R.drawable.background_round_shape_report_pgm);
        ((ImageView) view.findViewById(R.id.img_disabled)).setVisibility(8);
        this.icon = (ImageView) view.findViewById(R.id.img_icon);
        this.title = (TextView) view.findViewById(R.id.tv_scan_title);
        this.num = (TextView) view.findViewById(R.id.tv_scan_num);
        this.divider = view.findViewById(R.id.divider_app_head);
        this.iconContainer = (RelativeLayout) view.findViewById(R.id.rl_divider);
    }
}
