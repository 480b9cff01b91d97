/*
 * Mutable holder pairing an icon view with a title text view.
 */
package app.lock;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconTextHolder {
    public ImageView icon;
    public TextView title;
}
