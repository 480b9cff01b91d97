package callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.swipe.SwipeTouchHandler;

import com.pelsavio.tmmssuite.common.widgets.draglistview.swipe.ListSwipeItem;

/**
 * Hears the end of a row's settle animation. Mode 1 (a released swipe): when the row stays open,
 * the other open rows of the list are closed, so one row at most is open.
 */
public final class SwipeCallback extends AnimatorListenerAdapter {
	public final int mode;
	public final Object owner;
	public final ListSwipeItem item;

	public SwipeCallback(int mode, Object owner, ListSwipeItem item) {
		this.mode = mode;
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (mode == 1 && owner instanceof SwipeTouchHandler) {
			SwipeTouchHandler handler = (SwipeTouchHandler) owner;
			if (item.swipeTranslationX != 0f && handler.recyclerView != null) {
				handler.closeOtherItems(item);
			}
		}
	}
}
