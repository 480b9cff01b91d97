package androidx.recyclerview.widget;

import java.util.List;

import app.zenderen.ZendeRen;

/**
 * The result of comparing an old and a new list (what DiffUtil calls a DiffResult), made by
 * NetworkUtils.computeDiff from the compared
 * lists (callback), the matching runs found (snakes) and the two search arrays.
 * dispatchUpdatesTo(updateCallback) tells updateCallback which items were inserted, removed, moved or changed; the moves and changes
 * are worked out with DiffUtil over the same callback.
 */
public final class ListDiffResult {
	public final ZendeRen callback;
	public final List snakes;
	public final int[] forward;
	public final int[] backward;

	public ListDiffResult(ZendeRen callback, List snakes, int[] forward, int[] backward) {
		this.callback = callback;
		this.snakes = snakes;
		this.forward = forward;
		this.backward = backward;
	}

	/** The lists as a DiffUtil callback. */
	private DiffUtil.Callback asDiffCallback() {
		final ZendeRen lists = this.callback;
		return new DiffUtil.Callback() {
			@Override
			public int getOldListSize() {
				return lists.getFirstCount();
			}

			@Override
			public int getNewListSize() {
				return lists.getSecondCount();
			}

			@Override
			public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
				return lists.isEnabledFor(oldItemPosition, newItemPosition);
			}

			@Override
			public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
				return lists.isActiveFor(oldItemPosition, newItemPosition);
			}

			@Override
			public Object getChangePayload(int oldItemPosition, int newItemPosition) {
				return lists.getPayload(oldItemPosition, newItemPosition);
			}
		};
	}

	/** Dispatches the differences to updateCallback (an adapter's update callback, for one). */
	public final void dispatchUpdatesTo(ListUpdateCallback updateCallback) {
		DiffUtil.calculateDiff(asDiffCallback(), true).dispatchUpdatesTo(updateCallback);
	}
}
