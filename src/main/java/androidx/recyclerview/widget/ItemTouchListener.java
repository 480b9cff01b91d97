package androidx.recyclerview.widget;

import android.view.MotionEvent;

/**
 * A touch listener of the program's lists: a RecyclerView item touch listener whose onTouch,
 * shouldIntercept and onDisallowIntercept take the touch events, the interception question and the
 * parent's disallow request.
 */
public interface ItemTouchListener extends RecyclerView.OnItemTouchListener
{
	/** Handles a touch event of a gesture this listener took. */
	void onTouch(RecyclerView recyclerView, MotionEvent event);

	/** Whether to take the rest of the gesture from the list. */
	boolean shouldIntercept(RecyclerView recyclerView, MotionEvent event);

	/** The list's parent asked not to intercept touches. */
	void onDisallowIntercept();

	@Override
	default boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
		return shouldIntercept(recyclerView, event);
	}

	@Override
	default void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
		onTouch(recyclerView, event);
	}

	@Override
	default void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		onDisallowIntercept();
	}
}
