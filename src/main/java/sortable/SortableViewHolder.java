package sortable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a SortableAdapter: handleView (the view with handleResId) starts a drag, on a long press
 * when dragOnLongPress is set, otherwise on touch.
 */
public abstract class SortableViewHolder extends RecyclerView.ViewHolder {
    public final View handleView;
    public final boolean dragOnLongPress;
    /** The id of the row this holder shows. */
    public long itemId = -1L;
    /** Drag-start callback of the adapter, set when the row is bound. */
    public Object callback;

    public SortableViewHolder(View itemView, int handleResId, boolean dragOnLongPress) {
        super(itemView);
        View handle = itemView.findViewById(handleResId);
        this.handleView = handle != null ? handle : itemView;
        this.dragOnLongPress = dragOnLongPress;
    }
}
