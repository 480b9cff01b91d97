package sortable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import draglist.DragItemAdapter;

/**
 * Base of a list whose rows can be put in another order by dragging their sort handle. items is
 * the list shown; draggingItemId is the id of the row being dragged (that row is hidden while its
 * floating copy moves), -1 when none.
 */
public abstract class SortableAdapter<T> extends DragItemAdapter {
    /** Id of the row being dragged, kept in step with the drag list's dragItemId. */
    public long draggingItemId = -1L;

    public SortableAdapter() {
        setHasStableIds(true);
    }

    /** The rows in their current order. */
    @SuppressWarnings("unchecked")
    public final ArrayList<T> getItemList() {
        return (ArrayList<T>) items;
    }

    public final void setItemList(ArrayList<T> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** A row's id is its item's identity, so it stays the same while rows move. */
    @Override
    public long getItemId(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return -1L;
        }
        return System.identityHashCode(items.get(position));
    }

    /** Rows whose holder has a drag handle (and no long-press start) are picked up by it. */
    @Override
    public View getDragHandle(RecyclerView.ViewHolder holder) {
        if (holder instanceof SortableViewHolder) {
            SortableViewHolder row = (SortableViewHolder) holder;
            return row.dragOnLongPress ? null : row.handleView;
        }
        return null;
    }

    /** Moves a row, as the drag list does while a row is dragged over others. */
    @Override
    public final void changeItemPosition(int fromPos, int toPos) {
        if (items != null && fromPos >= 0 && toPos >= 0 && fromPos < items.size() && toPos < items.size()) {
            Object item = items.remove(fromPos);
            items.add(toPos, item);
            notifyItemMoved(fromPos, toPos);
        }
    }
}
