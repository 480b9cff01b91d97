package app.shortcut;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The views of a notification centre category header row (MultiViewHolder view type 1): {@link #label}
 * is the category title, the row's first text view (the row itself when it is one), null when the row
 * has none.
 */
public final class ShortcutMenuItemListener {
    public final View itemView;
    public final TextView label;

    public ShortcutMenuItemListener(View itemView) {
        this.itemView = itemView;
        this.label = findFirstText(itemView);
    }

    private static TextView findFirstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findFirstText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
