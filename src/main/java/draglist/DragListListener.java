package draglist;

/** Told of a row's drag in a DragListView: its start, each move over other rows, and its drop. */
public interface DragListListener {
    void onItemDragStarted(int position);

    void onItemDragging(int itemPosition, float x, float y);

    void onItemDragEnded(int fromPosition, int toPosition);
}
