package androidx.recyclerview.widget;

import android.view.MotionEvent;

/**
 * A touch listener of the program's lists: a RecyclerView item touch listener whose a, b and c
 * take the touch events, the interception question and the parent's disallow request.
 */
public interface ItemTouchListener extends RecyclerView.OnItemTouchListener
{
	/** Handles a touch event of a gesture this listener took. */
	void a(RecyclerView recyclerView, MotionEvent event);

	/** Whether to take the rest of the gesture from the list. */
	boolean b(RecyclerView recyclerView, MotionEvent event);

	/** The list's parent asked not to intercept touches. */
	void c();

	@Override
	default boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
		return b(recyclerView, event);
	}

	@Override
	default void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
		a(recyclerView, event);
	}

	@Override
	default void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		c();
	}
}
