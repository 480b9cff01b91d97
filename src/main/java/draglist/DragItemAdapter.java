package draglist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter of a DragListView: items is the list shown, dragItemId the id of the row being dragged
 * (-1 when none), callback the drag-start callback handed to each row's holder (the DragListView).
 */
public abstract class DragItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList items = new ArrayList();
    public long dragItemId = -1L;
    public Object callback;

    public ArrayList getItemList() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The view of a row that starts its drag when touched; null: the row is dragged after a long press. */
    public View getDragHandle(RecyclerView.ViewHolder holder) {
        return null;
    }

    /** The position of the row with this id, -1 when there is none. */
    public int getPositionForItemId(long id) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (getItemId(i) == id) {
                return i;
            }
        }
        return -1;
    }

    /** Moves a row while it is dragged over others. */
    @SuppressWarnings("unchecked")
    public void changeItemPosition(int fromPos, int toPos) {
        if (items != null && fromPos >= 0 && toPos >= 0 && fromPos < items.size() && toPos < items.size()) {
            Object item = items.remove(fromPos);
            items.add(toPos, item);
            notifyItemMoved(fromPos, toPos);
        }
    }
}
