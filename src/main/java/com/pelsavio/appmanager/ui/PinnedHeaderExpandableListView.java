package com.pelsavio.appmanager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import app.apkmanager.ExpandableListHost;

/**
 * An expandable list whose current group header stays pinned at the top while the group's children
 * scroll under it; the next group's header pushes it up. The host gives the pinned header view
 * (getListContainer) and fills it for a group (setGroupExpanded). A tap on the pinned header
 * expands or collapses that group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
	private ExpandableListHost headerHost;
	private View headerView;
	private int headerWidth;
	private int headerHeight;
	private int pinnedGroup = -1;
	private boolean headerTouched;
	private AbsListView.OnScrollListener scrollListener;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		init();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setFadingEdgeLength(0);
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		this.scrollListener = l;
	}

	/** A null host turns the pinned header off. */
	public void setOnHeaderUpdateListener(ExpandableListHost host) {
		this.headerHost = host;
		if (host == null) {
			this.headerView = null;
			this.headerWidth = 0;
			this.headerHeight = 0;
			this.pinnedGroup = -1;
			return;
		}
		this.headerView = host.getListContainer();
		int first = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		if (first >= 0) {
			host.setGroupExpanded(first);
			this.pinnedGroup = first;
		}
		requestLayout();
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView == null) {
			return;
		}
		if (headerView.getLayoutParams() == null) {
			headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		headerWidth = headerView.getMeasuredWidth();
		headerHeight = headerView.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView == null) {
			return;
		}
		int top = headerView.getTop();
		headerView.layout(0, top, headerWidth, top + headerHeight);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerView != null && pinnedGroup >= 0) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (headerView != null && pinnedGroup >= 0) {
			boolean inHeader = ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom()
					&& ev.getX() <= headerWidth;
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					headerTouched = inHeader;
					if (inHeader) {
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
					if (headerTouched && inHeader) {
						headerTouched = false;
						int group = pinnedGroup;
						if (isGroupExpanded(group)) {
							collapseGroup(group);
						} else {
							expandGroup(group);
						}
						setSelectedGroup(group);
						refreshHeader();
						return true;
					}
					headerTouched = false;
					break;
				case MotionEvent.ACTION_CANCEL:
					headerTouched = false;
					break;
				default:
					if (headerTouched) {
						return true;
					}
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Pins the header of the first visible group, pushed up by the next group's header. */
	protected void refreshHeader() {
		if (headerView == null || headerHost == null) {
			return;
		}
		int firstVisible = getFirstVisiblePosition();
		int group = getPackedPositionGroup(getExpandableListPosition(firstVisible));
		if (group < 0) {
			pinnedGroup = -1;
			return;
		}
		if (group != pinnedGroup) {
			headerHost.setGroupExpanded(group);
			pinnedGroup = group;
		}
		int offset = 0;
		int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
		if (nextGroupFlat != -1) {
			View next = getChildAt(nextGroupFlat - firstVisible);
			if (next != null && next.getTop() < headerHeight) {
				offset = next.getTop() - headerHeight;
			}
		}
		headerView.layout(0, offset, headerWidth, offset + headerHeight);
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0) {
			refreshHeader();
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
