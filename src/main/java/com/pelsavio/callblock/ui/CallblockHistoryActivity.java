/*
 * List screen of call history entries built on BaseListActivity. onCreate sets the layout before
 * super.onCreate, then wires the adapter, click listeners and list-state observer. It observes the
 * view model's callLogs for the list content and opens CallblockIntroActivity while the intro flag
 * is still true. Item clicks and loadData both hand work to CallHistoryStore.repository, which
 * runs it off the main thread. The delete hooks only log or do nothing.
 */
package com.pelsavio.callblock.ui;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.core.app.OwnerCallbacks;

import app.report.action.ReportMultiHandler;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.uicomponent.BaseListActivity;

import app.calldb.MainThreadExecutor;
import app.calldb.CallHistoryDao;

import app.callblock2.CallHistoryStore;

import app.history.HistoryEntry;

import recycler.RecyclerItemAdapter;

import com.pelsavio.android.base.log.Logger;

import app.callblock.listeners.ListItemAdapter;
import app.callblock.listeners.DialerClickListener;
import app.callblock.listeners.CallHistoryHelpClickListener;

import app.callhistory.CallHistoryViewModel;

import app.stats.FeatureStatsStore;

public class CallblockHistoryActivity extends BaseListActivity<HistoryEntry> {
    public static final int DEFAULT_VALUE = 0;
    public CallHistoryViewModel viewModel;
    public RelativeLayout learnMoreLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Logger.debugTagged("CallblockHistoryActivity", "onCreate()");
        // Assigned before super.onCreate; the views looked up below by id come from this layout.
        this.layoutRes = R.layout.call_history_activity;
        super.onCreate(savedInstanceState);
        this.viewModel = new CallHistoryViewModel();
        RecyclerItemAdapter adapter = new ListItemAdapter(this, this, R.layout.call_log_item, 0);
        this.findViewById(R.MenuIds.iv_make_call).setOnClickListener(new DialerClickListener(this));
        this.findViewById(R.MenuIds.tv_learn_more).setOnClickListener(new CallHistoryHelpClickListener(this));
        // The adapter is built first and given its handler here, before setAdapter attaches it.
        adapter.handler = new ReportMultiHandler(this, 0);
        setAddItemVisible(false);
        this.showMenu = false;

        this.setAdapter(adapter);
        this.recyclerView.setClickable(true);
        this.recyclerView.setLongClickable(true);
        this.observe(this.viewModel.callLogs);
        this.learnMoreLayout = (RelativeLayout) this.findViewById(R.MenuIds.rl_learn_more);
        this.listState.observe(this, new OwnerCallbacks(this, 22));
        // A launch with the shortcut extra records the current time in milliseconds as the
        // shortcut use time.
        if (this.getIntent() != null && this.getIntent().hasExtra("com.pelsavio.callblock.ui.CallblockHistoryActivity.EXTRA_FROM_SHORTCUT")) {
            FeatureStatsStore.store.putLong(FeatureStatsStore.callblockShortcutUseTimeKey, System.currentTimeMillis());
        }
        // The call-block intro shows over the calls page until it is skipped or left (it clears the flag).
        if (callblock.CallBlockStore.prefs.getBoolean("should_show_callblock_intro", true)) {
            this.startActivity(new android.content.Intent(this, CallblockIntroActivity.class));
        }

    }

    @Override
    public final void deleteItems(Object item) {
        Logger.debugTagged("CallblockHistoryActivity", "start history detail info activity");
    }

    @Override
    public final void onResume() {
        super.onResume();
        FireBaseTracker.getInstance(this).trackActivityStart(this, "CallblockHistoryActivity");
    }

    @Override
    public final void initViews() {
        Logger.debugTagged("CallblockHistoryActivity", "initActionBar()");
        this.getSupportActionBar().setTitle(R.string.callblock_history_title);
    }

    @Override
    public final void onItemClicked(Object item) {
        // Only the entry's uri is passed on, as a TaskRunnable with mode 2 run by the repository
        // off the main thread.
        HistoryEntry callLog = (HistoryEntry) item;
        String uri = callLog.uri;
        MainThreadExecutor executor = CallHistoryStore.repository;
        executor.runOffMainThread(new app.runner.TaskRunnable(2, executor, uri));
    }

    @Override
    public final void onDeleteAll() {
    }

    @Override
    public final void loadData() {
        MainThreadExecutor executor = CallHistoryStore.repository;
        CallHistoryDao dao = executor.ids;
        // The list itself arrives through the observed view model; opening it marks every entry
        // as seen ("UPDATE CallHistory SET Purged = 1"), off the main thread.
        executor.runOffMainThread(() -> markAllSeen((app.migration.CallHistoryDaoImpl) dao));
    }

    /**
     * Runs the DAO's shared update statement in a transaction. The finally block ends the
     * transaction and releases the statement even when the update throws.
     */
    private static void markAllSeen(app.migration.CallHistoryDaoImpl dao) {
        androidx.room.SharedSQLiteStatement query = (androidx.room.SharedSQLiteStatement) dao.cacheStore;
        // Checked before beginning the transaction, as the statement must not run inside a
        // suspending transaction.
        dao.database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = query.acquire();
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // The update is committed only if this line is reached; an exception rolls it back
            // when endTransaction runs.
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            query.release(statement);
        }
    }
}
