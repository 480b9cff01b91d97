package androidx.recyclerview.widget;

import app.dorlenor.ui.AppFragment;
import ui.report.ScrollVisibilityTracker;

/**
 * The scroll listener of two lists, chosen by kind. 1: a report list, whose tracker is told once
 * the list's end has come into view; 3: the fraud scan's app list, whose first and last visible
 * rows are noted.
 */
public final class ListScrollListener extends RecyclerView.OnScrollListener {
	public final Object owner;
	public final int kind;

	public ListScrollListener(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		switch (kind) {
			case 1:
				((ScrollVisibilityTracker) owner).updateVisibility(!recyclerView.canScrollVertically(1));
				break;
			case 3:
				AppFragment.updateScrollPosition((AppFragment) owner, recyclerView);
				break;
			default:
				break;
		}
	}
}
