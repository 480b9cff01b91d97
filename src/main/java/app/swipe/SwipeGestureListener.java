/*
 * Turns GestureDetector callbacks into sideways swipes of the row that SwipeTouchHandler chose on
 * touch-down. onDown clears the swiping flag at the start of each gesture. onScroll sets the flag
 * once the drag qualifies and from then on moves the row by each scroll step. onFling records the
 * horizontal velocity that the handler reads on release. The handler's activeItem, recyclerView
 * and touchSlop are shared state, and the handler's shouldIntercept reads swiping.
 */
package app.swipe;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.common.widgets.draglistview.swipe.ListSwipeItem;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final SwipeTouchHandler handler;
    /**
     * Stays true from the moment a drag qualifies until the next onDown, so the rest of the
     * gesture keeps moving the row.
     */
    public boolean swiping;

    public SwipeGestureListener(SwipeTouchHandler swipeTouchHandler) {
        this.handler = swipeTouchHandler;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        this.swiping = false;
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        SwipeTouchHandler swipeTouchHandler = this.handler;
        // A fling is recorded only with both events present, an active row, a RecyclerView in
        // scroll state 0 (SCROLL_STATE_IDLE) and a row that allows some direction; otherwise false
        // is returned and flingSpeed keeps its value.
        if ((motionEvent == null || motionEvent2 == null || swipeTouchHandler.activeItem == null || swipeTouchHandler.recyclerView.getScrollState() != 0 || swipeTouchHandler.activeItem.getSupportedSwipeDirection() == SwipeDirection.NONE ? 0 : 1) == 0) {
            return false;
        }
        // Only velocityX is kept. On release, a non-zero speed makes the handler snap the row open
        // or closed even after a short drag.
        swipeTouchHandler.activeItem.setFlingSpeed(velocityX);
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        if (motionEvent != null && motionEvent2 != null) {
            SwipeTouchHandler swipeTouchHandler = this.handler;
            if (swipeTouchHandler.activeItem != null && swipeTouchHandler.recyclerView.getScrollState() == 0) {
                float abs = Math.abs(motionEvent2.getX() - motionEvent.getX());
                // Both distances are measured from the down event, not from the previous step.
                // Example with touchSlop 8: dx 20 and dy 9 start the swipe, since 20 > 16 and 10 >
                // 9, while dx 20 and dy 11 do not.
                float abs2 = Math.abs(motionEvent2.getY() - motionEvent.getY());
                // Start swiping once the drag is clearly horizontal and beyond twice the touch slop
                if (!this.swiping && abs > swipeTouchHandler.touchSlop * 2 && abs * 0.5f > abs2) {
                    this.swiping = true;
                    // From here on the RecyclerView's parents no longer intercept, so a vertical
                    // scroll cannot take over the swipe.
                    swipeTouchHandler.recyclerView.requestDisallowInterceptTouchEvent(true);
                    ListSwipeItem listSwipeItem = swipeTouchHandler.activeItem;
                    // Remembers where the swipe began; on release the handler compares the final
                    // position with this value.
                    listSwipeItem.startSwipeTranslationX = listSwipeItem.swipeTranslationX;
                }
                if (this.swiping) {
                    ListSwipeItem listSwipeItem2 = swipeTouchHandler.activeItem;
                    // distanceX is the previous X minus the current X, so negating it makes
                    // movement to the right positive.
                    float translationDelta = -distanceX;
                    RecyclerView.ViewHolder viewHolder = swipeTouchHandler.recyclerView.getChildViewHolder(listSwipeItem2);
                    // While swipeState is 3 the row is not moved, although the gesture stays
                    // claimed.
                    if (!(listSwipeItem2.swipeState == 3)) {
                        listSwipeItem2.swipeState = 2;
                        if (!listSwipeItem2.swipeStarted) {
                            listSwipeItem2.swipeStarted = true;
                            listSwipeItem2.viewHolder = viewHolder;
                            // Keeps the holder from being recycled while it is swiped.
                            // swipeStarted makes this happen once per swipe, and
                            // SwipeAnimationEndListener mode 1 makes the holder recyclable again.
                            viewHolder.setIsRecyclable(false);
                        }
                        listSwipeItem2.setSwipeTranslationX(listSwipeItem2.swipeTranslationX + translationDelta);
                    }
                }
                // Returns true for every step after the threshold, including steps where state 3
                // blocks movement.
                return this.swiping;
            }
        }
        return false;
    }
}
