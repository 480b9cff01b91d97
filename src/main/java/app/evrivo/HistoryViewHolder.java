/*
 * Row holder for the history list that looks up the date, app name, detail and app-info views once
 * per row view, so they can be reused on rebinding.
 */
package app.evrivo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout appInfoLayout;
    public final TextView appNameView;
    public final TextView dateView;
    public final LinearLayout detailLayout;

    public HistoryViewHolder(View view) {
        super(view);
        this.dateView = (TextView) view.findViewById(R.id.tv_history_date);
        this.appNameView = (TextView) view.findViewById(R.id.tv_history_app_name);
        this.detailLayout = (LinearLayout) view.findViewById(R.id.ll_history_app_detail);
        this.appInfoLayout = (LinearLayout) view.findViewById(R.id.ll_app_info);
    }
}
