package app.ui.handlers;

import android.view.View;

import androidx.fragment.app.NotificationRowViews;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.constants.ShortcutActionListener;
import app.shortcut.ShortcutMenuItemListener;

/**
 * Holder for three row layouts; exactly one holder field is set per view type, and the others stay
 * null.
 */
public final class MultiViewHolder extends ViewHolder {
    public final int viewType;
    public final ShortcutMenuItemListener primaryHolder;
    public final NotificationRowViews secondaryHolder;
    public final ShortcutActionListener tertiaryHolder;

    public MultiViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;

        ShortcutMenuItemListener p = null;
        NotificationRowViews s = null;
        ShortcutActionListener t = null;
        // Type 1 is shortcut menu, 0 uses the NotificationRowViews holder, 2 the action listener; other types leave
        // all three null, so callers must check the type before use.
        if (viewType == 1) {
            p = new ShortcutMenuItemListener(itemView);
        } else if (viewType == 0) {
            s = new NotificationRowViews(itemView);
        } else if (viewType == 2) {
            t = new ShortcutActionListener(itemView);
        }
        this.primaryHolder = p;
        this.secondaryHolder = s;
        this.tertiaryHolder = t;
    }
}
