/*
 * Lists URL entries of one list type and lets the user add, edit and delete them. A WtpPresenter
 * built for listType loads the entries, and the base list view observes its data. The base-class
 * hooks are repurposed: onDeleteAll opens the add dialog, deleteItems opens the edit dialog for
 * the tapped entry, onItemClicked deletes one entry and loadData deletes every entry of the type.
 * Deletes go to storage and also remove the matching in-memory URL patterns under the pattern
 * store's lock.
 */
package com.pelsavio.tmmssuite.consumer.wtp.common;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.uicomponent.BaseListActivity;

import app.wtp.WtpPresenter;

import app.fraud.DeleteTask;
import app.fraud.WtpRepository;

import app.cache.entry.BwListEntry;

import app.wtp.BwItemDialogListener;
import app.wtp.BwListDialogListener;

import dialog.AlertDialogBuilder;

import app.coroutine.AppScope;

import app.callblock.listeners.ListItemAdapter;

import wtp.WhitelistStore;

import app.urlpattern.PatternStore;
import app.urlpattern.UrlPattern;

import app.core2.TmmsLogger2;

import app.util.LogHelper;

import java.util.List;

public class WtpBWListActivity extends BaseListActivity<BwListEntry> {
    public static final int DEFAULT_VALUE = 0;
    public WtpPresenter presenter;
    public BwListEntry selectedItem;
    /**
     * Starts at 3; initViews overwrites it from the wtp_list_type extra, which defaults to 2
     * there. Types 2 and 3 are titled as the black list and all others as the white list.
     */
    public int listType = 3;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAddItemVisible(true);
        // The presenter takes listType as it stands at this point, so initViews must have read the
        // intent extra first for the data and title to agree.
        WtpPresenter deferredModel = new WtpPresenter(this.listType);
        this.presenter = deferredModel;
        setAdapter(new ListItemAdapter(this, this, R.layout.base_log_item, 7));
        observe(deferredModel.data);
        deferredModel.load();
        this.confirmMessageRes = R.string.wtp_confirm_delete_all;
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        AlertDialogBuilder builder;
        BwListDialogListener listener;
        // 258 builds the add dialog with an empty name and http(s):// as the starting URL text;
        // its listeners get mode 0, while the edit dialog's listeners get 1.
        if (id == 258) {
            View v = createUrlView(null, "", "http(s)://");
            builder = new AlertDialogBuilder(this);
            builder.title = getString(R.string.Add_URL);
            builder.contentView = v;
            builder.setPositiveButton(R.string.save, new BwItemDialogListener(this, v, 0));
            listener = new BwListDialogListener(this, 0);
        } else if (id != 259) {
            return super.onCreateDialog(id);
        } else {
            // Null when no entry has been picked in this instance, as when a managed dialog is
            // restored; returning null then shows no dialog.
            if (this.selectedItem == null) {
                TmmsLogger2.debugTagged("WtpBWListActivity", "Wrong in restoring managed dialogs.");
                return null;
            }
            TmmsLogger2.warnTagged("WtpBWListActivity", "onCreateDialog edit: " + this.selectedItem.url);
            BwListEntry selectedItem = this.selectedItem;
            String url = AppScope.formatUrl(selectedItem.url);
            View v2 = createUrlView(null, selectedItem.name, url);
            builder = new AlertDialogBuilder(this);
            builder.title = getString(R.string.Edit_URL);
            builder.contentView = v2;
            builder.setPositiveButton(R.string.save, new BwItemDialogListener(this, v2, 1));
            listener = new BwListDialogListener(this, 1);
        }
        builder.setNegativeButton(R.string.cancel, listener);
        return builder.create();
    }

    @Override
    public final void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // Managed dialogs are built once per id and then reused, so the fields are refilled here
        // each time the dialog is shown; passing the dialog makes createUrlView reuse its existing
        // views.
        if (id == 258) {
            createUrlView(dialog, "", "http(s)://");
        } else if (id == 259) {
            TmmsLogger2.warnTagged("WtpBWListActivity", "onPrepareDialog edit: " + this.selectedItem.url);
            BwListEntry selectedItem = this.selectedItem;
            createUrlView(dialog, selectedItem.name, AppScope.formatUrl(selectedItem.url));
        }
        super.onPrepareDialog(id, dialog, args);
    }

    // Fills the name and URL fields; inflates a new view only when no dialog is given
    public final View createUrlView(Dialog dialog, String appName, String appUrl) {
        EditText name;
        EditText url;
        View v = null;
        if (dialog == null) {
            // Returns the inflated view only in this case; when a dialog is given it refills that
            // dialog's fields and returns null.
            v = LayoutInflater.from(this).inflate(R.layout.add_url_exception, null);
            name = (EditText) v.findViewById(R.id.alitem_name);
            url = (EditText) v.findViewById(R.id.alitem_url);
        } else {
            name = (EditText) dialog.findViewById(R.id.alitem_name);
            url = (EditText) dialog.findViewById(R.id.alitem_url);
        }
        name.setText(appName);
        name.requestFocus();
        url.setText(appUrl);
        return v;
    }

    @Override
    public final void loadData() {
        WtpPresenter deferredModel = this.presenter;
        int type = deferredModel.type;
        // Deletes every stored entry of the presenter's type, then empties the cached patterns for
        // that type under the store's lock so the two stay in step.
        deferredModel.deleteAll();
        PatternStore store = WtpPresenter.patternStore();
        synchronized (store) {
            WtpPresenter.patterns(type).clear();
        }
        TmmsLogger2.debugTagged("WtpBWListCache", "BWItem All deleted, type: " + type);
    }

    @Override
    public final void onItemClicked(Object item) {
        BwListEntry entry = (BwListEntry) item;
        WtpPresenter deferredModel = this.presenter;
        String id = entry.id;
        int type = deferredModel.type;
        WtpRepository repository = WhitelistStore.core;
        // DeleteTask mode 2 on WhitelistStore.core removes this entry by id, and the list is
        // reloaded right after.
        repository.runOnExecutor(new DeleteTask(repository, id, 2));
        deferredModel.load();
        PatternStore store = WtpPresenter.patternStore();
        synchronized (store) {
            List list = WtpPresenter.patterns(type);
            int i = 0;
            // Removes only the first pattern whose pk equals id and stops at once, so the for-each
            // never advances after the removal; a null id removes nothing.
            for (UrlPattern pattern : (List<UrlPattern>) list) {
                if (id != null && id.equals(pattern.pk)) {
                    list.remove(i);
                    break;
                }
                i++;
            }
        }
        TmmsLogger2.debugTagged("WtpBWListCache", "BWItem deleted, id: " + id + ", type: " + type);
    }

    @Override
    public final void deleteItems(Object item) {
        BwListEntry selItem = (BwListEntry) item;
        this.selectedItem = selItem;
        TmmsLogger2.warnTagged("WtpBWListActivity", "startViewItem: " + selItem.url);
        // This hook opens the edit dialog for the tapped entry, which onCreateDialog and
        // onPrepareDialog then read through selectedItem.
        showDialog(259);
    }

    @Override
    public final void onDeleteAll() {
        // Opens the add dialog; nothing is deleted here.
        showDialog(258);
    }

    @Override
    public final void initViews() {
        TmmsLogger2.debugTagged("WtpBWListActivity", "initActionBar()");
        this.listType = getIntent().getIntExtra("wtp_list_type", 2);
        getSupportActionBar().setTitle((this.listType == 2 || this.listType == 3) ? R.string.black_list : R.string.white_list);
    }
}
