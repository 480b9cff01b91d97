package app.ui.bindings;

import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

/**
 * The views of one feature row of the welcome intro (R.layout.view_welcome_intro_feature): icon,
 * title, description and the spacer under the row. There is no root field.
 */
public final class EmptyStateBinding {
    public final Space spacerView;
    public final TextView captionText;
    public final ImageView iconImage;
    public final TextView titleText;

    public EmptyStateBinding(Space spacerView, TextView captionText, ImageView iconImage,
                             TextView titleText) {
        this.spacerView = spacerView;
        this.captionText = captionText;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }
}
