package app.ui.bindings;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds references to the card summary views in the layout.
 */
public final class CardSummaryBinding {
    /** The root view of the layout. */
    public final ConstraintLayout tabContainer;
    /** The ID-based view in the layout. */
    public final ImageView tabContainer2;
    /** The ID-based view in the layout. */
    public final TextView titleText;
    /** The ID-based view in the layout. */
    public final TextView messageText;

    /**
     * The parameter order differs from the field order: titleText comes before tabContainer2.
     * Swapping them by mistake still fails to compile because the types differ.
     */
    public CardSummaryBinding(ConstraintLayout tabContainer, TextView titleText, ImageView tabContainer2, TextView messageText) {
        this.tabContainer = tabContainer;
        this.tabContainer2 = tabContainer2;
        this.titleText = titleText;
        this.messageText = messageText;
    }
}
