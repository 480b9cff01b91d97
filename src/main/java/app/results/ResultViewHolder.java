/*
 * Caches the icon, name, details and remove button of a must_uninstall_app_list_item row so
 * ScanResultAdapter can bind without repeated lookups.
 */
package app.results;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class ResultViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView name;
    public final TextView details;
    public final Button removeButton;

    public ResultViewHolder(View view) {
        super(view);
        // The icon id comes from the Material library's R class, not from the app's own resources.
        icon = (ImageView) view.findViewById(com.google.android.material.R.id.icon);
        name = (TextView) view.findViewById(R.id.tv_app_name);
        details = (TextView) view.findViewById(R.id.tv_details);
        removeButton = (Button) view.findViewById(R.id.tv_remove_app);
    }
}
