/*
 * Holds the icon ImageView cached in each AppIconAdapter row's tag.
 */
package app.results;

import android.widget.ImageView;

public final class IconHolder {
    public ImageView icon;
}
