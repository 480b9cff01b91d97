package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list inside a vertically scrolling screen: once a touch moves more sideways than
 * up or down, the callback hears false (the screen should stop scrolling vertically) and the list
 * keeps the gesture; when the touch ends the callback hears true again.
 */
public class HorizontalScrollOptimizedRecyclerView extends RecyclerView {
	public ToggleListener callback;
	private float downX;
	private float downY;
	private boolean horizontalDrag;
	private final int touchSlop;

	public HorizontalScrollOptimizedRecyclerView(Context context) {
		this(context, null);
	}

	public HorizontalScrollOptimizedRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCallback(ToggleListener callback) {
		this.callback = callback;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				horizontalDrag = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - downX);
				float dy = Math.abs(ev.getY() - downY);
				if (!horizontalDrag && dx > touchSlop && dx > dy) {
					horizontalDrag = true;
					getParent().requestDisallowInterceptTouchEvent(true);
					if (callback != null) {
						callback.onStateChanged(false);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (horizontalDrag) {
					horizontalDrag = false;
					getParent().requestDisallowInterceptTouchEvent(false);
					if (callback != null) {
						callback.onStateChanged(true);
					}
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
