/*
 * Mutable holder for a row's icon, title and subtitle views.
 */
package app.lock;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemRowHolder {
    public TextView subtitle;
    public ImageView icon;
    public TextView title;
}
