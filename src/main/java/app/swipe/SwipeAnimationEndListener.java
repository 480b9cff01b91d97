/*
 * Animator end listener for a ListSwipeItem. Mode 0 only sets swipeState to 1. Any other mode also
 * resets an item whose translation came back to 0 and makes its view holder recyclable again.
 */
package app.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.common.widgets.draglistview.swipe.ListSwipeItem;

public final class SwipeAnimationEndListener extends AnimatorListenerAdapter {
    public final ListSwipeItem item;
    public final int mode;

    public SwipeAnimationEndListener(ListSwipeItem listSwipeItem, int i) {
        this.mode = i;
        this.item = listSwipeItem;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                this.item.swipeState = 1;
                return;
            default:
                ListSwipeItem listSwipeItem = this.item;
                listSwipeItem.swipeState = 1;
                // A translation of exactly 0 means the item rests at its start position, so
                // resetSwipe(false) is called.
                if (listSwipeItem.swipeTranslationX == 0.0f) {
                    listSwipeItem.resetSwipe(false);
                }
                RecyclerView.ViewHolder viewHolder = this.item.viewHolder;
                if (viewHolder != null) {
                    // This undoes setIsRecyclable(false) from SwipeGestureListener.onScroll.
                    // RecyclerView counts these calls in pairs, so each false needs one matching
                    // true before the holder can be recycled.
                    viewHolder.setIsRecyclable(true);
                    return;
                }
                return;
        }
    }
}
