package app.ui.bindings;

import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

/**
 * The field names do not match their types: logoImage is a TextView and labelText is an ImageView.
 * There is no root field.
 */
public final class EmptyStateBinding {
    public final Space buttonContainer;
    public final TextView logoImage;
    public final ImageView labelText;
    public final TextView counterText;

    public EmptyStateBinding(Space buttonContainer, TextView logoImage, ImageView labelText,
                             TextView counterText) {
        this.buttonContainer = buttonContainer;
        this.logoImage = logoImage;
        this.labelText = labelText;
        this.counterText = counterText;
    }
}
