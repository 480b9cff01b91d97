/*
 * Lets the user multi-select installed apps and add them to one of three protected lists. onCreate
 * fills the list from AppGuardRepository. On the first onStart, loadApps disables the adapter and
 * starts a background load that reports to loadCallback. Taps and long presses build selectedApps
 * and open or refresh a contextual action mode. Its add action files each selected app under
 * finance, shopping or others by category, saves it, posts an EventBus event, tracks it, and then
 * closes the screen. onDestroy clears the repository's pending list under its lock.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.emoji2.text.WorkerThreadJobs;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import messaging.AppMessageHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import app.shield.VpnUtil;

import app.constants2.AppEvent;
import app.constants2.AppEntry;
import app.constants2.AppConstants;
import app.constants2.AppGuardRepository;
import app.constants2.EvriVoPrefs;

import app.evrivo.AppAddAdapter;
import app.evrivo.RowViews;

import eventbus.EventBus;

import app.core2.AppGlobals;
import core.AppLog;

import overlay.OverlayDetector;

public class EvriVoAppAddActivity extends TrackedActivity implements
        ActionMode.Callback, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public static final int FLAG_NONE;
    /**
     * 1 means apps have not been loaded yet. loadApps sets 2, so later onStart calls only reattach
     * the adapter.
     */
    public int loadState = 1;
    /**
     * Handed to the background load job started in loadApps.
     */
    public final AppMessageHandler loadCallback = new AppMessageHandler(this);
    /**
     * Maps package name to AppEntry. Keying by package name makes a second tap on the same app
     * remove it instead of adding a duplicate.
     */
    public final HashMap selectedApps = new HashMap();
    /**
     * Click positions index this list directly, so it must match the adapter's rows; onCreate
     * builds the adapter on this same list.
     */
    public ArrayList installedApps = new ArrayList();
    public AppAddAdapter appAdapter;
    public ActionMode actionMode;
    public ListView appList;

    static {
        FLAG_NONE = 0;
    }

    public final void loadApps(){

        appAdapter.disabled = true;
        appAdapter.notifyDataSetChanged();
        this.appAdapter.notifyDataSetChanged();

        // Set before the thread starts, so another onStart during the load does not start a second
        // one.
        loadState = 2;
        appList.setAdapter(appAdapter);

        AppGuardRepository repo = AppGuardRepository.getInstance();
        new Thread(new WorkerThreadJobs(16, repo, this, this.loadCallback)).start();
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        AppGuardRepository repo = AppGuardRepository.getInstance();
        Collection wraps = this.selectedApps.values();

        // appLock is held for the whole batch, so other holders of the lock cannot change the
        // repository lists mid-add. The inner synchronized on the same lock is reentrant for this
        // thread and does not block.
        synchronized (repo.appLock) {
            for (Object wrapObj : wraps) {
                AppEntry wrap = (AppEntry)wrapObj;
                String packageName = wrap.packageName;

                // Entries with a null or empty package name are skipped entirely: no list update,
                // prefs write, event or tracking.
                if (!TextUtils.isEmpty(packageName)) {
                    String financeUserAppCategory = VpnUtil.resolveAppCategory(this, packageName);
                    EventBus eventBus;
                    AppEvent event;
                    // The category string picks the list: "12007" goes to finance, "12019" goes to
                    // shopping, and anything else, including null, goes to others. Comparing from
                    // the literal keeps a null category safe.
                    if ("12007".equals(financeUserAppCategory)) {
                        synchronized(repo.appLock) {
                            repo.financeApps.add(wrap);
                            repo.saveApps(repo.financeApps);
                        }

                        EvriVoPrefs.setFlag(packageName, true);
                        eventBus = EventBus.getDefault();
                        event = new AppEvent("launcher_finance_changed");
                    } else if ("12019".equals(financeUserAppCategory)) {
                        repo.shoppingApps.add(wrap);
                        repo.saveApps(repo.shoppingApps);
                        EvriVoPrefs.setOtherFlag(packageName, true);
                        eventBus = EventBus.getDefault();
                        event = new AppEvent("launcher_shopping_changed");
                    } else {
                        repo.otherApps.add(wrap);
                        repo.saveApps(repo.otherApps);
                        // Other apps are also kept as a package-name set in EvriVoPrefs; the
                        // HashSet makes re-adding a name harmless.
                        HashSet updated = EvriVoPrefs.loadOtherApps();
                        updated.add(packageName);
                        EvriVoPrefs.saveOtherApps(updated);
                        eventBus = EventBus.getDefault();
                        event = new AppEvent("launcher_others_changed");
                    }

                    // One event is posted per app, so adding three finance apps posts
                    // "launcher_finance_changed" three times.
                    eventBus.post(event);
                    FireBaseTracker tracker = FireBaseTracker.getInstance(this);
                    String appType = AppConstants.getAppType(this, packageName);
                    int version = 0;
                    try {
                        // Flag 128 is PackageManager.GET_META_DATA. If the package is not found,
                        // version stays 0 and is tracked as "0".
                        version = this.getPackageManager().getPackageInfo(packageName, 128).versionCode;
                    } catch (PackageManager.NameNotFoundException exception) {
                        AppLog.error("Utility", "getVersionCode Name not found", exception);
                    }
                    tracker.trackEvriVoAppAdd(appType, packageName, String.valueOf(version));
                    OverlayDetector.refreshTrustedProcesses();
                }
            }
        }

        // Counts every selected entry, including any skipped above for an empty package name.
        FireBaseTracker.getInstance(AppGlobals.appContext).trackEvriVoAddApps(selectedApps.size());

        if (actionMode != null) {
            actionMode.finish();
        }
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this, R.string.evrivo_toast_added, 1).show();
        this.finish();
        return true;
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(R.string.evrivo_add_title);
        this.setContentView(R.layout.proguard_app_add);
        appList = (ListView) this.findViewById(R.id.app_list);
        loadState = 1;
        installedApps = AppGuardRepository.getInstance().getInstalledApps();
        appAdapter = new AppAddAdapter(this, installedApps);
        appList.setAdapter(appAdapter);
        appList.setOnItemClickListener(this);
        appList.setOnItemLongClickListener(this);
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // A single add item shown as an action (SHOW_AS_ACTION_ALWAYS). onActionItemClicked does
        // not check the item id, so any click there runs the add.
        menu.addSubMenu(R.string.add)
                .getItem()
                .setIcon(R.drawable.btn_act_add)
                .setShowAsAction(2);
        // Storing the mode lets the click handlers invalidate or finish it later.
        actionMode = mode;
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        AppGuardRepository repo = AppGuardRepository.getInstance();
        synchronized (repo.pendingLock) {
            repo.pendingApps.clear();
        }
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {

        // Ending the mode, whether after an add or because the selection became empty, clears
        // every entry's flag and the map so the next mode starts clean.
        for (Object o : installedApps){
            AppEntry entry = (AppEntry)o;
            entry.selected = false;
        }
        selectedApps.clear();
        appAdapter.notifyDataSetChanged();
        actionMode = null;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long row) {
        AppEntry wrap = (AppEntry) installedApps.get(position);
        RowViews view2 = (RowViews) view.getTag();
        boolean selected;
        // Toggles selection. The first tap puts the entry in and checks its box; a second tap
        // takes it out and unchecks it.
        if (this.selectedApps.containsKey(wrap.packageName)) {
            this.selectedApps.remove(wrap.packageName);
            view2.checkBox.setChecked(false);
            selected = false;
        } else {
            this.selectedApps.put(wrap.packageName, wrap);
            view2.checkBox.setChecked(true);
            selected = true;
        }

        wrap.selected = selected;

        // The first selection opens the mode. Later ones invalidate it so onPrepareActionMode
        // recomputes the count title.
        if (actionMode == null){
            startActionMode(this);
        }else {
            actionMode.invalidate();
        }

    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        AppEntry wrap = (AppEntry) installedApps.get(position);
        if (actionMode == null) {
            // With no mode open, a long press adds the entry without toggling, and the adapter
            // refresh redraws the row. With a mode open, it behaves like a tap.
            selectedApps.put(wrap.packageName, wrap);
            appAdapter.notifyDataSetChanged();
            startActionMode(this);
        }else{
            onItemClick(parent, view, position, id);
        }

        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        int size = selectedApps.size();
        // For three selected apps, the title is the "selected" string formatted with "3". An empty
        // selection finishes the mode, which runs onDestroyActionMode.
        if(size > 0){
            mode.setTitle(String.format(getString(R.string.selected), String.valueOf(size)));
        }else{
            if (actionMode != null) {
                actionMode.finish();
            }
        }
        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (loadState == 1) {
            try {
                // Exceptions from the first load are printed and not rethrown, so the activity
                // stays open.
                loadApps();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            // After the first load, the adapter is only reattached to the list.
            appList.setAdapter(appAdapter);
        }
    }
}
