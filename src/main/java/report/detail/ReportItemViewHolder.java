/*
 * Caches the four child views of one report dialog row (container, icon, app name and status
 * checkbox). They are found by id once, at construction, so each rebind reuses them instead of
 * searching the view tree again.
 */
package report.detail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class ReportItemViewHolder extends ViewHolder {
    public final RelativeLayout layout;
    public final ImageView icon;
    public final TextView appName;
    public final CheckBox statusCheckBox;

    public ReportItemViewHolder(View view) {
        super(view);
        this.layout = (RelativeLayout) view.findViewById(R.id.rl_report_dialog_item);
        this.icon = (ImageView) view.findViewById(R.id.img_icon);
        this.appName = (TextView) view.findViewById(R.id.tv_app_name);
        this.statusCheckBox = (CheckBox) view.findViewById(R.id.cb_status);
    }
}
