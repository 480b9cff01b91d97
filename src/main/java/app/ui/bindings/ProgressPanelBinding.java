/*
 * Keeps two text views of a panel: the constructor is handed a root FrameLayout, an icon, several
 * texts and an int, and stores only titleText and valueText.
 */
package app.ui.bindings;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class ProgressPanelBinding {
    public final TextView titleText;
    public final TextView valueText;

    public ProgressPanelBinding(FrameLayout rootView, TextView titleText, ImageView iconImage,
                                TextView captionText, TextView valueText, TextView summaryText,
                                int primaryProgress) {
        this.titleText = titleText;
        this.valueText = valueText;
    }
}
