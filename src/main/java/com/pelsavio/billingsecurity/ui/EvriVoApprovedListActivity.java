/*
 * Shows the approved apps in a RecyclerView and reloads them each time the screen resumes.
 * onResume registers this activity as the data layer's approvedListener and submits a PreloadTask;
 * the result comes back through onListReady. onListReady clears the current list and selection,
 * then posts an ApprovedListUpdater on the handler: a copy of the list with mode 1 when it has
 * entries, or the list as given with mode 0 when it is null or empty. The delete button and
 * select-all box hand this activity to their listeners.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseAppCompatActivity;

import report.detail.EvriVoAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.constants2.ListCallback;
import app.constants2.PreloadTask;
import app.constants2.EvriVoDataLayer;

import app.evrivo.ApprovedListUpdater;
import app.evrivo.RemoveApprovedListener;
import app.evrivo.SelectAllListener;

import app.expandlist.ClickListenerWrapper;

public class EvriVoApprovedListActivity extends BaseAppCompatActivity implements ListCallback {

    public RecyclerView appsRecycler;
    public EvriVoAdapter appsAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Created with the activity, so it posts to the thread that built it; onDestroy removes its
     * pending callbacks so an updater queued late does not run on a destroyed screen.
     */
    public final Handler handler = new Handler();

    public ArrayList approvedApps;
    public HashMap appInfoMap;
    public PackageManager packageManager;
    public ArrayList pendingDeletes;
    public HashMap checkedApps;
    public RelativeLayout deleteFooter;
    public CheckBox selectAllBox;
    public TextView emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evrivo_approved_apps);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.evrivo_settings_apps_approved);

        deleteFooter = ((RelativeLayout) findViewById(R.id.rl_footer_delete));
        appsRecycler = (RecyclerView) findViewById(R.id.apps_recycler);
        emptyView = (TextView) findViewById(R.id.empty);

        Button deleteBtn = (Button) findViewById(R.id.btn_delete);
        deleteBtn.setOnClickListener(new ClickListenerWrapper(new RemoveApprovedListener(this)));
        selectAllBox = (CheckBox) findViewById(R.id.checkbox_select_all_wifi);
        selectAllBox.setOnClickListener(new ClickListenerWrapper(new SelectAllListener(this)));

        // The collections start null, so each is created on first use and then emptied, leaving
        // them empty but non-null for the listeners and onListReady.
        if (approvedApps == null) {
            approvedApps = new ArrayList();
        }
        approvedApps.clear();

        if (appInfoMap == null) {
            appInfoMap = new HashMap();
        }
        appInfoMap.clear();

        if (checkedApps == null) {
            checkedApps = new HashMap();
        }
        checkedApps.clear();

        if (pendingDeletes == null) {
            pendingDeletes = new ArrayList();
        }
        pendingDeletes.clear();

        packageManager = getPackageManager();
        appsAdapter = new EvriVoAdapter(this, this, 0);
        layoutManager = new LinearLayoutManager(this);
        appsRecycler.setAdapter(appsAdapter);
        appsRecycler.setLayoutManager(layoutManager);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (approvedApps != null) {
            approvedApps.clear();
        }
        if (appInfoMap != null) {
            appInfoMap.clear();
        }
        if (checkedApps != null) {
            checkedApps.clear();
        }
        if (pendingDeletes != null) {
            pendingDeletes.clear();
        }

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        EvriVoDataLayer dataLayer = EvriVoDataLayer.getInstance();
        // Registered on every resume before the task is submitted, so the result reaches this
        // instance.
        dataLayer.approvedListener = this;
        dataLayer.submitTask(new PreloadTask(dataLayer, 4));
    }

    @Override
    public final void onListReady(final ArrayList list)
    {
        approvedApps.clear();
        checkedApps.clear();

        // A non-empty list is copied, so later changes by the caller to its own list do not affect
        // the posted update.
        if (list != null && !list.isEmpty()) {
            handler.post(new ApprovedListUpdater(this, new ArrayList(list), 1));
        }else{
            // A null or empty list is passed as is, with mode 0.
            handler.post(new ApprovedListUpdater(this, list, 0));
        }
    }
}
