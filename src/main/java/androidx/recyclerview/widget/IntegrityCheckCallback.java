package androidx.recyclerview.widget;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;

import app.constants2.AppEvent;
import app.core2.TmmsLogger2;

/**
 * A callback with three owners:
 * <ul>
 * <li>a RecyclerView adapter: it is the list update callback that tells the adapter which items
 * were inserted, removed, moved or changed (ListDiffResult.dispatchUpdatesTo);</li>
 * <li>the Play Integrity check (IntegrityHelper): it is the token request's failure listener;</li>
 * <li>a context (the check's session): reportCheckFailed(reason) reports that the check could not be made.</li>
 * </ul>
 * When the integrity check fails or cannot run, the last recorded result stays and the pay guard is
 * told the check has finished ("action_safetynet_finish").
 */
public final class IntegrityCheckCallback implements ListUpdateCallback, OnFailureListener {
	private static final String TAG = "IntegrityHelper";

	public final Object owner;

	public IntegrityCheckCallback(Object owner) {
		this.owner = owner;
	}

	private RecyclerView.Adapter adapter() {
		return owner instanceof RecyclerView.Adapter ? (RecyclerView.Adapter) owner : null;
	}

	@Override
	public void onInserted(int position, int count) {
		RecyclerView.Adapter adapter = adapter();
		if (adapter != null) {
			adapter.notifyItemRangeInserted(position, count);
		}
	}

	@Override
	public void onRemoved(int position, int count) {
		RecyclerView.Adapter adapter = adapter();
		if (adapter != null) {
			adapter.notifyItemRangeRemoved(position, count);
		}
	}

	@Override
	public void onMoved(int fromPosition, int toPosition) {
		RecyclerView.Adapter adapter = adapter();
		if (adapter != null) {
			adapter.notifyItemMoved(fromPosition, toPosition);
		}
	}

	@Override
	public void onChanged(int position, int count, Object payload) {
		RecyclerView.Adapter adapter = adapter();
		if (adapter != null) {
			adapter.notifyItemRangeChanged(position, count, payload);
		}
	}

	@Override
	public void onFailure(Exception e) {
		reportCheckFailed(e == null ? "unknown error" : e.getMessage());
	}

	/** The integrity check could not be made: why, for the log. */
	public final void reportCheckFailed(String reason) {
		TmmsLogger2.errorTagged(TAG, "integrity check failed: " + reason);
		tk.SharedEventBus.getDefault().post(new AppEvent("action_safetynet_finish"));
	}
}
