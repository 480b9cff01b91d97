/*
 * Serves as the shared base of list screens: onCreate inflates layoutRes, calls the subclass's
 * initViews, then finds the list views, adds a divider and wires the add-item row. A subclass then
 * calls setAdapter and observe, and observe keeps listState in step with whether the data is a
 * non-empty list. The delete-all menu entry opens a confirmation dialog, the back key leaves
 * selection mode before leaving the screen, and onDestroy drops pending work on handler. When
 * showMenu is true, adapter must be set before the options menu is created, because the menu reads
 * its item count.
 */
package com.pelsavio.uicomponent;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import compat.ContextColors;

import app.report.action.ReportMultiHandler;

import com.pelsavio.tmmssuite.consumer.main.ui.DialogActionListener;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseAppCompatActivity;

import java.util.HashSet;

import app.applock.lockscreen.DialogDismissListener;

import app.shield.CallbackHandler;

import app.icon.AppUtils;

import app.clicks.ClickHandler;

import dialog.AlertDialogBuilder;
import recycler.RecyclerItemAdapter;
import recycler.AppViewHolder;

import app.expandlist.ClickListenerWrapper;

import app.core2.TmmsLogger2;

public abstract class BaseListActivity<T> extends BaseAppCompatActivity {
    public static final int DEFAULT_MODE = 0;
    public RecyclerView recyclerView;
    public TextView emptyView;

    public View addItemLayout;
    public MenuItem deleteMenuItem;
    public boolean showMenu = true;
    public boolean inSelectionMode = false;
    public ActionMode actionMode = null;
    public final Handler handler = new Handler();
    /**
     * Only read here, by updateItemBackground; lookups rely on the items' equals and hashCode.
     */
    public final HashSet selectedItems = new HashSet<>();

    /**
     * Message of the confirmation dialog; Activity caches managed dialogs, so a change made after
     * the first showDialog(265) does not reach the dialog already built.
     */
    public int confirmMessageRes = R.string.all_history_delete;

    /**
     * Read once in onCreate, so a subclass must set it before calling super.onCreate.
     */
    public int layoutRes = R.layout.base_list_activity;

    public abstract void initViews();

    public final void setAddItemVisible(boolean show) {
        this.addItemLayout.setVisibility(
                (show? View.VISIBLE : View.GONE));
    }

    /**
     * The last non-null data given to observe.
     */
    public LiveData liveData;
    /** Whether the observed list has items (true) or is empty (false); set on every change. */
    public final androidx.lifecycle.MutableLiveData<Boolean> listState = new androidx.lifecycle.MutableLiveData<>();
    public RecyclerItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TmmsLogger2.debugTagged("BaseListActivity", "onCreate()");

        super.onCreate(savedInstanceState);

        // Set up the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        setContentView(this.layoutRes);

        AppUtils.initWindow(this);

        // initViews runs before the lookups below, so this class has not yet set recyclerView,
        // emptyView or addItemLayout inside it, and setAdapter or setAddItemVisible called there
        // would hit null.
        initViews();

        this.addItemLayout = findViewById(R.id.ly_add_item);
        this.emptyView = findViewById(R.id.empty);
        this.recyclerView = findViewById(R.id.recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextColors.getDrawable(this, R.drawable.divider);
        // A missing divider drawable aborts onCreate with an exception.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        dividerItemDecoration.setDrawable(drawable);
        this.recyclerView.addItemDecoration(dividerItemDecoration);

        this.addItemLayout.setOnClickListener(
                new ClickListenerWrapper(
                        new ClickHandler(this, 13)));
    }

    /**
     * A handler already on the adapter is kept; only a missing one gets the default. Must run
     * after onCreate, since it uses recyclerView.
     */
    public final void setAdapter(RecyclerItemAdapter adapter) {
        this.adapter = adapter;
        if (adapter.handler == null) {
            adapter.handler = new ReportMultiHandler(this, 3);
        }
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * Each non-null call adds two lifecycle-bound observers; ones added for earlier data stay
     * attached to that data. Null leaves everything unchanged.
     */
    public final void observe(LiveData data) {
        if (data == null) {
            return;
        }
        this.liveData = data;
        this.liveData.observe(this, new CallbackHandler(this, 5));
        this.liveData.observe(this, new androidx.lifecycle.Observer<Object>() {
            @Override
            public void onChanged(Object list) {
                // Example: null or an empty list sets false, a one-item list sets true; any value
                // that is not a List also sets false.
                listState.setValue(list instanceof java.util.List && !((java.util.List) list).isEmpty());
            }
        });
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Only id 265, which the delete-all entry requests, is built here; its positive button
        // goes to DialogActionListener and any other id gets null.
        if (id != 265) {
            return null;
        }

        AlertDialogBuilder ad = new AlertDialogBuilder(this);
        ad.setTitle(R.string.confirm);
        ad.setMessage(this.confirmMessageRes);
        ad.setPositiveButton(R.string.ok, new DialogActionListener(this, 11));
        ad.setNegativeButton(R.string.cancel, new DialogDismissListener(29));

        return ad.create();
    }

    public final void updateItemBackground(AppViewHolder holder, Object item) {
        if (this.selectedItems.contains(item)) {
            holder.itemView.setBackgroundResource(R.drawable.list_selector_default);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.list_item_common);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // In selection mode, back ends the action mode and redraws the rows instead of finishing;
        // inSelectionMode itself is not changed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && inSelectionMode) {
            finishActionMode();
            adapter.notifyDataSetChanged();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public final void finishActionMode() {
        // Nulling actionMode after finish makes repeat calls do nothing.
        if (this.actionMode != null) {
            this.actionMode.finish();
            this.actionMode = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }


    @Override
    public void onResume() {
        TmmsLogger2.debugTagged("BaseListActivity", "onResume()");

        super.onResume();

        // Rebuilds the options menu so the delete item's visibility follows the current item
        // count.
        invalidateOptionsMenu();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // When showMenu is false no items are added, but true is still returned. Items 11 and 12
        // are the delete-all and cancel entries handled in onOptionsItemSelected.
        if (this.showMenu) {
            SubMenu sub = menu.addSubMenu(R.string.delete_all);
            sub.add(0, 11, 0, R.string.delete_all);
            sub.add(0, 12, 0, R.string.cancel);
            this.deleteMenuItem = sub.getItem();
            this.deleteMenuItem
                    .setIcon(R.drawable.btn_action_delete)
                    .setShowAsAction(0x2);
            this.deleteMenuItem.setVisible(adapter.getItemCount() > 0);
        }
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        TmmsLogger2.warnTagged("BaseListActivity", "onOptionsItemSelected: " + item.getItemId());

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }


        // Delete all only shows the confirmation dialog here; cancel closes the screen like Up.
        if (item.getItemId() == 11) {
            showDialog(265);
            return true;
        }
        if (item.getItemId() == 12) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // Removes every pending callback and message so nothing posted to handler runs after
        // destruction.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public abstract void onDeleteAll();

    /**
     * The add-item row was tapped (ClickHandler kind 13). The row's action is the hook that the
     * subclasses implement as onDeleteAll (WtpBWListActivity opens its add-URL dialog there; the
     * lists without an add row leave it empty). Subclasses may override this for another action.
     */
    public void handleClick() {
        TmmsLogger2.debugTagged("BaseListActivity", "add item clicked");
        onDeleteAll();
    }

    public abstract void deleteItems(Object item);

    public abstract void onItemClicked(Object item);

    public abstract void loadData();

}
