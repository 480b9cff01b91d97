/*
 * Caches one uninstall row's views; UninstallAdapter sets it when it inflates a row and reuses it
 * when it recycles one.
 */
package app.results;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class UninstallViewHolder {
    public TextView appName;
    public CheckBox checkBox;
    public ImageView icon;
    public TextView detailsView;
    public TextView riskView;
}
