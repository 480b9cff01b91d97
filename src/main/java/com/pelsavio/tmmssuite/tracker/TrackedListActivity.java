package com.pelsavio.tmmssuite.tracker;

import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A tracked screen built around one list (the view with id android.R.id.list in its layout).
 * Subclasses may set listView themselves; otherwise it is looked up on first use.
 */
public class TrackedListActivity extends TrackedActivity {
	public ListView listView;

	public ListView getListView() {
		if (listView == null) {
			listView = (ListView) findViewById(android.R.id.list);
		}
		return listView;
	}

	public void setListAdapter(ListAdapter adapter) {
		getListView().setAdapter(adapter);
	}
}
