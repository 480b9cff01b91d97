package app.ui.bindings;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Represents an icon with text layout in the UI.
 *
 * <p>
 * This class binds an {@link ImageView} and the associated {@link TextView}
 * from an XML layout to simplify access in Java code.
 * </p>
 */
public final class IconTextBinding {
    /** The icon image. */
    public final ImageView messageText;

    /** The label text. */
    public final TextView tabContainer;

    /**
     * messageText holds the icon ImageView and tabContainer holds the label TextView, as the field
     * comments say.
     */
    public IconTextBinding(ImageView messageText, TextView tabContainer) {
        this.messageText = messageText;
        this.tabContainer = tabContainer;
    }
}
