/*
 * Row holder for the approved-apps list that looks up the root layout, icon, name and selection
 * checkbox once when the row view is created, so binding can reuse them.
 */
package app.evrivo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class ApprovedItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView nameView;
    public final RelativeLayout rootLayout;
    public final CheckBox selectorBox;

    public ApprovedItemViewHolder(View view) {
        super(view);
        this.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_item_root);
        this.iconView = (ImageView) view.findViewById(R.id.img_app_icon);
        this.nameView = (TextView) view.findViewById(R.id.tv_app_name);
        // selectorBox is the checkbox that ApprovedItemCheckListener sets in step with
        // pendingDeletes.
        this.selectorBox = (CheckBox) view.findViewById(R.id.cb_app_selector);
    }
}
