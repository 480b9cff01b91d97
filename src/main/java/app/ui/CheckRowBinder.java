package app.ui;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Makes a settings row and its check box act as one: a tap anywhere on the row toggles the box
 * (which then runs the box's own change listener), or runs the given click listener.
 */
public final class CheckRowBinder {
    public final View row;
    public final CompoundButton checkBox;

    public CheckRowBinder(View row, CompoundButton checkBox) {
        this.row = row;
        this.checkBox = checkBox;
    }

    /** A tap on the row toggles the check box. */
    public void bind() {
        row.setOnClickListener(v -> {
            if (checkBox.isEnabled()) {
                checkBox.toggle();
            }
        });
    }

    /** A tap on the row goes to the listener, as a tap on the box would. */
    public void bindClickListener(View.OnClickListener listener) {
        row.setOnClickListener(listener);
    }
}
