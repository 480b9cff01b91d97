package draglist;

/** Asked by a DragItemRecyclerView whether a row may be dragged or dropped at a position. */
public interface DragItemCallback {
    boolean canDragItemAtPosition(int dragPosition);

    boolean canDropItemAtPosition(int dropPosition);
}
