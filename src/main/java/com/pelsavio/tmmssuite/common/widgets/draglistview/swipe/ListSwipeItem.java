package com.pelsavio.tmmssuite.common.widgets.draglistview.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.swipe.SwipeDirection;

/**
 * A list row that can be swiped sideways. Its last child is the row's face, moved by the swipe;
 * the children below it (the first as the left one, the second as the right one) are revealed
 * behind it. SwipeTouchHandler drives it: swipeState 1 is at rest, 2 is being dragged, 3 is
 * settling.
 */
public class ListSwipeItem extends FrameLayout {
	public static final int STATE_IDLE = 1;
	public static final int STATE_SWIPING = 2;
	public static final int STATE_ANIMATING = 3;

	public int swipeState = STATE_IDLE;
	public float swipeTranslationX;
	public float startSwipeTranslationX;
	public float flingSpeed;
	public boolean swipeStarted;
	public RecyclerView.ViewHolder viewHolder;

	private SwipeDirection supportedSwipeDirection = SwipeDirection.LEFT_AND_RIGHT;

	public ListSwipeItem(Context context) {
		super(context);
	}

	public ListSwipeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListSwipeItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private View swipeView() {
		int count = getChildCount();
		return count == 0 ? null : getChildAt(count - 1);
	}

	private View leftView() {
		return getChildCount() > 1 ? getChildAt(0) : null;
	}

	private View rightView() {
		return getChildCount() > 2 ? getChildAt(1) : null;
	}

	public SwipeDirection getSupportedSwipeDirection() {
		return supportedSwipeDirection;
	}

	public void setSupportedSwipeDirection(SwipeDirection direction) {
		this.supportedSwipeDirection = direction == null ? SwipeDirection.NONE : direction;
	}

	public void setFlingSpeed(float speed) {
		this.flingSpeed = speed;
	}

	/** Moves the face, kept to the sides the row allows, and shows the view it uncovers. */
	public void setSwipeTranslationX(float x) {
		SwipeDirection dir = supportedSwipeDirection;
		if ((dir == SwipeDirection.LEFT && x > 0f) || (dir == SwipeDirection.RIGHT && x < 0f) || dir == SwipeDirection.NONE) {
			x = 0f;
		}
		float width = getMeasuredWidth();
		if (width > 0f) {
			x = Math.max(-width, Math.min(width, x));
		}
		this.swipeTranslationX = x;
		View face = swipeView();
		if (face != null) {
			face.setTranslationX(x);
		}
		View left = leftView();
		View right = rightView();
		if (left != null) {
			left.setVisibility(x > 0f ? VISIBLE : INVISIBLE);
		}
		if (right != null) {
			right.setVisibility(x < 0f ? VISIBLE : INVISIBLE);
		}
	}

	/** Animates the face to targetX; endListener and the callback hear the end. */
	public void animateSwipeTranslation(float targetX, AnimatorListenerAdapter endListener, AnimatorListenerAdapter callback) {
		if (targetX == swipeTranslationX) {
			swipeState = STATE_IDLE;
			if (endListener != null) {
				endListener.onAnimationEnd(null);
			}
			if (callback != null) {
				callback.onAnimationEnd(null);
			}
			return;
		}
		swipeState = STATE_ANIMATING;
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "swipeTranslationX", swipeTranslationX, targetX);
		animator.setDuration(250L);
		animator.setInterpolator(new DecelerateInterpolator());
		if (endListener != null) {
			animator.addListener(endListener);
		}
		if (callback != null) {
			animator.addListener(callback);
		}
		animator.start();
	}

	/** Puts the face back; with animate it slides back. */
	public void resetSwipe(boolean animate) {
		if (animate && swipeTranslationX != 0f && swipeState != STATE_ANIMATING) {
			animateSwipeTranslation(0f, new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					finishReset();
				}
			}, null);
			return;
		}
		if (!animate || (swipeTranslationX == 0f && swipeState != STATE_ANIMATING)) {
			setSwipeTranslationX(0f);
			finishReset();
		}
	}

	private void finishReset() {
		swipeState = STATE_IDLE;
		swipeStarted = false;
		startSwipeTranslationX = 0f;
		flingSpeed = 0f;
		if (viewHolder != null) {
			viewHolder.setIsRecyclable(true);
			viewHolder = null;
		}
	}
}
