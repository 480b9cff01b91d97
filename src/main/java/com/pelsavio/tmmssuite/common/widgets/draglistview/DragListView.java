package com.pelsavio.tmmssuite.common.widgets.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import draglist.DragItem;
import draglist.DragItemAdapter;
import draglist.DragListListener;

/**
 * A list whose rows can be put in another order by dragging them (a long press, or startDrag from
 * a row's handle). The listener hears the drag's start, moves and drop; the adapter's items are
 * reordered as the row moves.
 */
public class DragListView extends FrameLayout {
    public DragItemRecyclerView recyclerView;
    public DragListListener dragListListener;
    private DragItemAdapter adapter;
    private DragItem dragItem;
    private boolean canDragHorizontally = false;
    private boolean canDragVertically = true;
    private int dragStartPosition = -1;
    private final ItemTouchHelper touchHelper;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new DragItemRecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchHelper = new ItemTouchHelper(new DragCallback());
        touchHelper.attachToRecyclerView(recyclerView);
        // a row with a drag handle starts its drag as soon as the handle is touched
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(android.view.View view) {
                final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                android.view.View handle = adapter != null ? adapter.getDragHandle(holder) : null;
                if (handle != null) {
                    handle.setOnTouchListener((v, event) -> {
                        if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
                            startDrag(holder);
                        }
                        return false;
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(android.view.View view) {
            }
        });
    }

    public void setDragListListener(DragListListener listener) {
        this.dragListListener = listener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(DragItemAdapter adapter, boolean hasFixedItemSize) {
        this.adapter = adapter;
        adapter.callback = this;
        recyclerView.setHasFixedSize(hasFixedItemSize);
        recyclerView.setAdapter(adapter);
    }

    public DragItemAdapter getAdapter() {
        return adapter;
    }

    public void setCanDragHorizontally(boolean canDragHorizontally) {
        this.canDragHorizontally = canDragHorizontally;
    }

    public void setCanDragVertically(boolean canDragVertically) {
        this.canDragVertically = canDragVertically;
    }

    public void setCustomDragItem(DragItem dragItem) {
        this.dragItem = dragItem;
    }

    /** Starts dragging the row of this holder (from its sort handle). */
    public void startDrag(RecyclerView.ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    private final class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = 0;
            if (canDragVertically) {
                dragFlags |= ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            if (canDragHorizontally) {
                dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (adapter == null || from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
                return false;
            }
            adapter.changeItemPosition(from, to);
            if (dragListListener != null) {
                dragListListener.onItemDragging(to, target.itemView.getX(), target.itemView.getY());
            }
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                dragStartPosition = viewHolder.getAdapterPosition();
                if (adapter != null) {
                    adapter.dragItemId = adapter.getItemId(dragStartPosition);
                }
                if (dragItem != null) {
                    dragItem.onBindDragView(viewHolder.itemView, dragItem.getDragItemView());
                }
                if (dragListListener != null) {
                    dragListListener.onItemDragStarted(dragStartPosition);
                }
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            int end = viewHolder.getAdapterPosition();
            if (adapter != null) {
                adapter.dragItemId = -1L;
            }
            if (dragListListener != null && dragStartPosition >= 0) {
                dragListListener.onItemDragEnded(dragStartPosition, end);
            }
            dragStartPosition = -1;
        }
    }
}
