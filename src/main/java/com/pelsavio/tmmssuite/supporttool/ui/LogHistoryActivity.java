/*
 * Lists log collection history from a cursor-backed AppListAdapter and shows the R.id.empty view
 * when there are no rows. onCreate builds the adapter and binds it to the list view. onResume
 * requeries the adapter's cursor and refreshes the list, so entries added while the activity was
 * hidden appear. onDestroy closes the cursor, and the options item with id 12 opens the advanced
 * menu through AppUtils.
 */
package com.pelsavio.tmmssuite.supporttool.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import app.coroutine.AppScope;
import app.logcollector.AppListAdapter;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedListActivity;

import java.util.HashSet;

public class LogHistoryActivity extends TrackedListActivity {
	public static final String logTag = AppScope.tagFor(LogHistoryActivity.class);
	
	public AppListAdapter historyAdapter = null;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		TmmsLogger2.debugTagged(logTag, "onCreate()");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.logcollector_history);
		getSupportActionBar().setTitle(this.getString(R.string.log_history_activity_title));
		
		// listView may already be set by TrackedListActivity; otherwise it is taken from the
		// standard android list id in the layout.
		if (listView == null) {
			listView = (ListView) findViewById(android.R.id.list);
		}
		listView.setEmptyView(findViewById(R.id.empty));
		
		historyAdapter = new AppListAdapter(this, this);
				
		if (listView == null) {
			listView = (ListView) findViewById(android.R.id.list);
		}
		
		listView.setAdapter(historyAdapter);
		new HashSet<Integer>();
	}

	@Override
	public final void onResume() {
		
		TmmsLogger2.debugTagged(logTag, "onResume()");
	
		super.onResume();
		AppListAdapter adapter = historyAdapter;
		Cursor cursor = adapter.cursor;
		// A missing or closed cursor is left alone; only an open one is requeried.
		if (cursor != null && !cursor.isClosed()) {
			cursor.requery();
		}
		// Reaches the same adapter back through its activity field and tells the list that its
		// data changed.
		adapter.activity.historyAdapter.notifyDataSetChanged();
		
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		int count = historyAdapter.getCount();
		return true;
	}

	@Override
	public final void onDestroy() {
		// The cursor is closed only if it exists and is still open, so an already closed cursor is
		// not closed again.
		if (historyAdapter != null && historyAdapter.getCursor() != null
				&& !historyAdapter.getCursor().isClosed()) {
			historyAdapter.getCursor().close();
		}
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 12) {
			AppUtils.onAdvanceMenuSelected(this);
		
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
