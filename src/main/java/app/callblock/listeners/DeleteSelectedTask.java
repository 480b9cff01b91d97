package app.callblock.listeners;

import android.os.AsyncTask;

import com.pelsavio.uicomponent.BaseListActivity;

import java.util.ArrayList;

/**
 * Deletes the rows selected in a BaseListActivity's selection mode (its "Delete" action): each
 * selected item goes to the list's per-item delete hook (onItemClicked, which the history lists
 * implement as the delete of that row) off the main thread, then the selection mode ends.
 */
public final class DeleteSelectedTask extends AsyncTask<Void, Void, Void> {
    private final BaseListActivity activity;
    private final ArrayList<Object> items;

    public DeleteSelectedTask(BaseListActivity activity) {
        this.activity = activity;
        this.items = new ArrayList<Object>(activity.selectedItems);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (Object item : items) {
            activity.onItemClicked(item);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        activity.selectedItems.clear();
        activity.finishActionMode();
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
