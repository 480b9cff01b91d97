/*
 * Holds the views of a list row; two constructors map two layouts onto one set of fields, and
 * several fields hold different widget types depending on which constructor ran.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Java picks the constructor by the second argument's type: a Button selects the first and an
 * ImageView the second.
 */
public final class ListItemBinding {
    public final RelativeLayout actionButton;
    /**
     * A Button from the first constructor, a LinearLayout from the second.
     */
    public final View leadingView;
    /**
     * A Button from the first constructor, a RecyclerView from the second; cast only when the
     * source layout is known.
     */
    public final View iconContainer;
    public final ImageView iconView;
    public final TextView titleText;
    /**
     * An ImageView from the first constructor, an AppCompatTextView from the second.
     */
    public final View trailingFrame;
    public final LinearLayout trailingView;
    public final TextView captionText;
    public final TextView footerText;
    public final TextView descriptionText;

    public ListItemBinding(RelativeLayout actionButton, Button leadingView, Button iconContainer,
                           ImageView iconView, TextView titleText, ImageView trailingFrame,
                           LinearLayout trailingView, TextView captionText, TextView footerText,
                           TextView descriptionText) {
        this.actionButton = actionButton;
        this.leadingView = leadingView;
        this.iconContainer = iconContainer;
        this.iconView = iconView;
        this.titleText = titleText;
        this.trailingFrame = trailingFrame;
        this.trailingView = trailingView;
        this.captionText = captionText;
        this.footerText = footerText;
        this.descriptionText = descriptionText;
    }

    public ListItemBinding(RelativeLayout actionButton, ImageView iconView,
                           LinearLayout trailingView, LinearLayout leadingView,
                           RecyclerView iconContainer, TextView titleText,
                           TextView captionText, TextView footerText, AppCompatTextView trailingFrame,
                           TextView descriptionText) {
        // Arguments come in a different order from the first constructor, so keep each call
        // matched to its own parameter list.
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.trailingView = trailingView;
        this.leadingView = leadingView;
        this.iconContainer = iconContainer;
        this.titleText = titleText;
        this.captionText = captionText;
        this.footerText = footerText;
        this.trailingFrame = trailingFrame;
        this.descriptionText = descriptionText;
    }
}
