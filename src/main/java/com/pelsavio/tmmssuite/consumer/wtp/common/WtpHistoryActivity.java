/*
 * Lists blocked-URL history for one history type and opens a detail screen for a picked entry. A
 * HistoryListModel loads the entries, which the base list view observes, and each change is
 * followed by another load call. onItemClicked deletes one entry, loadData purges the history, and
 * deleteItems starts WtpLogDetailActivity with the entry's fields as extras.
 */
package com.pelsavio.tmmssuite.consumer.wtp.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.uicomponent.BaseListActivity;

import app.fraud.DeleteTask;
import app.fraud.PurgeTask;
import app.fraud.WtpDao;
import app.fraud.WtpRepository;

import app.cache.entry.HistoryEntry;

import java.sql.Date;

import app.icon.AppUtils;

import app.lifecycle.MemoryUtils;

import app.core2.TmmsLogger2;

import app.callblock.listeners.ListItemAdapter;

import wtp.WhitelistStore;

import app.wtp.HistoryListModel;

public class WtpHistoryActivity extends BaseListActivity<HistoryEntry> {
    public static final int DEFAULT_VALUE = 0;
    public HistoryListModel presenter;
    public int historyType = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        TmmsLogger2.debugTagged("WtpHistoryActivity", "onCreate()");
        super.onCreate(savedInstanceState);
        // Built from historyType as it stands now, so initViews must already have read the
        // WtpHistoryType extra for the data and title to match.
        HistoryListModel deferredModel = new HistoryListModel(this.historyType);
        this.presenter = deferredModel;
        ListItemAdapter adapter = new ListItemAdapter(this, this, R.layout.base_log_item, 8);
        setAddItemVisible(false);
        setAdapter(adapter);
        observe(deferredModel.data);
        deferredModel.load();
    }

    @Override
    public final void onDeleteAll() {
    }

    @Override
    public final void loadData() {
        // Presenter type 1 purges with PurgeTask mode 0, and any other type purges with mode 1.
        if (this.presenter.type == 1) {
            WtpRepository repository = WhitelistStore.repository;
            WtpDao dao = repository.dao;
            repository.runOnExecutor(new PurgeTask(dao, 0));
        } else {
            WtpRepository repository = WhitelistStore.repository;
            WtpDao dao = repository.dao;
            repository.runOnExecutor(new PurgeTask(dao, 1));
        }
        this.presenter.load();
    }

    @Override
    public final void onItemClicked(Object item) {
        String id = ((HistoryEntry) item).id;
        WtpRepository repository = WhitelistStore.repository;
        repository.runOnExecutor(new DeleteTask(repository, id, 0));
        this.presenter.load();
    }

    @Override
    public final void deleteItems(Object item) {
        HistoryEntry selItem = (HistoryEntry) item;
        TmmsLogger2.debugTagged("WtpHistoryActivity", "start history detail info activity");
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), WtpLogDetailActivity.class);
        intent.putExtra("itemid", selItem.id);
        intent.putExtra("blockurl", selItem.url);
        intent.putExtra("pkgname", selItem.pkg);
        intent.putExtra("risklevel", selItem.level);
        // Categories above 0 get their display name, while 0 or less falls back to
        // block_type_name_0.
        String category = selItem.category > 0 ? AppUtils.getCategoryName(selItem.category, this) : getString(R.string.block_type_name_0);
        intent.putExtra("category", category);
        // The block time is formatted here, so the detail screen receives ready-made text rather
        // than a timestamp.
        intent.putExtra("blocktime", MemoryUtils.formatTime(this, new Date(selItem.dateCreated)));
        startActivityForResult(intent, 13);
    }

    @Override
    public final void initViews() {
        int title = DEFAULT_VALUE;
        TmmsLogger2.debugTagged("WtpHistoryActivity", "initActionBar()");
        this.historyType = getIntent().getIntExtra("WtpHistoryType", 0);
        ActionBar actionBar = getSupportActionBar();

        // Any nonzero historyType picks pc_log_title; 0, which is also the default when the extra
        // is missing, picks wtp_log_title.
        if (this.historyType != 0) {
            title = 1;
        }

        if (title != 0) {
            title = R.string.pc_log_title;
        } else {
            title = R.string.wtp_log_title;
        }

        actionBar.setTitle(title);
    }
}
