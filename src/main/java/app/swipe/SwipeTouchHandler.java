/*
 * Lets the ListSwipeItem rows of a RecyclerView be dragged sideways and then snapped into place.
 * Every touch event the RecyclerView hands over, whether intercepted or not, goes through
 * handleTouchEvent. That method feeds the shared GestureDetector, picks the row under the finger
 * on down, and settles it on up or cancel. SwipeGestureListener moves the row in between, using
 * activeItem, recyclerView and touchSlop from this class. recyclerView and touchSlop must be set
 * before any event arrives.
 */
package app.swipe;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchListener;

import callbacks.SwipeCallback;

import com.pelsavio.tmmssuite.common.widgets.draglistview.swipe.ListSwipeItem;

public final class SwipeTouchHandler extends RecyclerView.OnScrollListener implements ItemTouchListener {
    /**
     * The swipeable row under the last down event, or null; cleared on every up or cancel.
     */
    public ListSwipeItem activeItem;
    public final SwipeGestureListener gestureListener = new SwipeGestureListener(this);
    public final GestureDetector gestureDetector;
    public RecyclerView recyclerView;
    public int touchSlop;

    public SwipeTouchHandler(Context context) {
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
    }

    @Override
    public final void onTouch(RecyclerView recyclerView, MotionEvent motionEvent) {
        handleTouchEvent(recyclerView, motionEvent);
    }

    @Override
    public final boolean shouldIntercept(RecyclerView recyclerView, MotionEvent motionEvent) {
        handleTouchEvent(recyclerView, motionEvent);
        // Claims the gesture only after SwipeGestureListener has started a swipe, so taps and
        // vertical drags still reach the list.
        return this.gestureListener.swiping;
    }

    @Override
    public final void onDisallowIntercept() {
    }

    public final void closeOtherItems(ListSwipeItem listSwipeItem) {
        // Resets every attached swipe row except the one passed; with null, that means all of
        // them.
        int childCount = this.recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.recyclerView.getChildAt(i);
            if ((childAt instanceof ListSwipeItem) && childAt != listSwipeItem) {
                ((ListSwipeItem) childAt).resetSwipe(true);
            }
        }
    }

    public final void handleTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // The detector sees each event first, so onScroll and onFling have already run before the
        // release logic below reads flingSpeed and the translation.
        this.gestureDetector.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        // Actions 0, 1 and 3 are MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_CANCEL; moves and
        // all other actions need nothing more here.
        if (action != 0) {
            if (action != 1 && action != 3) {
                return;
            }
            ListSwipeItem listSwipeItem = this.activeItem;
            if (listSwipeItem != null) {
                SwipeCallback swipeCallback = new SwipeCallback(1, this, listSwipeItem);
                // Only a row that was actually dragged and is not in state 3 is settled, so a
                // plain tap leaves the row where it is.
                if (!(listSwipeItem.swipeState == 3) && listSwipeItem.swipeStarted) {
                    SwipeAnimationEndListener swipeAnimationEndListener = new SwipeAnimationEndListener(listSwipeItem, 1);
                    // With no fling and less than a third of the width moved, the row returns to
                    // where the swipe began. Example with width 300: start 0, now 60, no fling,
                    // and 60 < 100, so it goes back to 0.
                    if (listSwipeItem.flingSpeed == 0.0f && Math.abs(listSwipeItem.startSwipeTranslationX - listSwipeItem.swipeTranslationX) < listSwipeItem.getMeasuredWidth() / 3) {
                        listSwipeItem.animateSwipeTranslation(listSwipeItem.startSwipeTranslationX, swipeAnimationEndListener, swipeCallback);
                    } else {
                        float targetX = listSwipeItem.startSwipeTranslationX;
                        float currentX = listSwipeItem.swipeTranslationX;
                        float flingSpeed = listSwipeItem.flingSpeed;
                        if (flingSpeed != 0.0f || !(Math.abs(targetX - currentX) < listSwipeItem.getMeasuredWidth() / 3)) {
                            // Snap fully open or closed, depending on the side and the fling direction
                            if (currentX < 0.0f) {
                                // Left of 0: a rightward fling closes the row at 0, and anything
                                // else opens it fully to minus the width.
                                targetX = flingSpeed > 0.0f ? 0.0f : -listSwipeItem.getMeasuredWidth();
                            } else if (targetX == 0.0f ? flingSpeed < 0.0f : !(flingSpeed > 0.0f)) {
                                // At or right of 0, from a start of 0 only a leftward fling closes
                                // the row; from any other start, a fling speed that is not
                                // positive closes it. Example with width 300: start 0, now 120, no
                                // fling gives 300; start 300, now 150, no fling gives 0.
                                targetX = 0.0f;
                            } else {
                                targetX = listSwipeItem.getMeasuredWidth();
                            }
                        }
                        listSwipeItem.animateSwipeTranslation(targetX, swipeAnimationEndListener, swipeCallback);
                    }
                    // Both values are cleared so the next swipe starts fresh; a leftover
                    // flingSpeed would force a snap on the next release.
                    listSwipeItem.startSwipeTranslationX = 0.0f;
                    listSwipeItem.flingSpeed = 0.0f;
                }
            } else {
                // A release with no active row, such as a tap outside every swipe row, resets all
                // rows.
                closeOtherItems(null);
            }
            this.activeItem = null;
            // Lets the parents intercept again, undoing the request made when the swipe began.
            this.recyclerView.requestDisallowInterceptTouchEvent(false);
            return;
        }
        View findChildViewUnder = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Rows whose supported direction is NONE never become active, so the gesture listener
        // leaves them alone.
        if (findChildViewUnder instanceof ListSwipeItem) {
            ListSwipeItem listSwipeItem2 = (ListSwipeItem) findChildViewUnder;
            if (listSwipeItem2.getSupportedSwipeDirection() != SwipeDirection.NONE) {
                this.activeItem = listSwipeItem2;
            }
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Any change of scroll state, including the list starting to scroll, resets every swipe
        // row.
        closeOtherItems(null);
    }
}
