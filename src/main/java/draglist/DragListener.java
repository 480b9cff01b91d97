package draglist;

/** Told by a DragItemRecyclerView how a drag goes (start, position changes, end). */
public interface DragListener {
    void onDragStarted(int itemPosition, float x, float y);

    void onDragging(int itemPosition, float x, float y);

    void onDragEnded(int newItemPosition);
}
