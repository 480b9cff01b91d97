/*
 * Ties a RecyclerView of flagged apps to package-removal callbacks and an EventBus round trip.
 * onCreateView binds the view and registers on the default bus, onActivityCreated registers the
 * PackageMonitor, onResume loads the list, and onDestroyView undoes the binding and both
 * registrations. When a listed package is uninstalled, onPackageRemoved drops it from the list at
 * once and posts its name. dbEventBus then clears the stored record off the main thread and posts
 * an EvriVoEvent, whose main-thread handler reloads the list from EvriVoAppManager.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.appmanager.util.PackageMonitor;
import com.pelsavio.billingsecurity.adapter.VirusAppAdapter;
import com.pelsavio.billingsecurity.manager.EvriVoAppManager;
import com.pelsavio.tmmssuite.antimalware.event.EventCenter;
import com.pelsavio.tmmssuite.antimalware.scan.ScanResultCleaner;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.VirusAppInfo;
import com.pelsavio.tmmssuite.settings.HealthCheckPrefs;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;
import com.pelsavio.tmmssuite.util.LogTagUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the apps reported by EvriVoAppManager, or shows an empty state with the number of
 * checked apps. Entries are removed as packages are uninstalled.
 */
public class EvriVoAppResultFragment extends Fragment implements PackageMonitor.Callback {
    private static final String logTag = LogTagUtil.makeLogTag(EvriVoAppResultFragment.class);

    @BindView(R.id.rl_app_scan_ok)
    RelativeLayout mNoVirus;
    @BindView(R.id.tv_app_scan_num_check)
    TextView mScanNumCheck;
    @BindView(R.id.virus_recycler_view)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;

    private VirusAppAdapter adapter;
    /**
     * Replaced on each resume and each EvriVoEvent, and shrunk in place by onPackageRemoved.
     */
    private ArrayList<VirusAppInfo> virusApps;
    /**
     * Set in onActivityCreated; the click handler and dbEventBus depend on it.
     */
    private Context context;

    private RecyclerView.LayoutManager layoutManager;

    private PackageMonitor packageMonitor;

    public EvriVoAppResultFragment() {}

    /**
     * Detaching the adapter leaves no stale rows behind the empty panel.
     */
    private void showEmptyState() {
        mNoVirus.setVisibility(View.VISIBLE);
        mRecyclerView.setAdapter(null);
        updateScanCount();
    }

    /**
     * Called on every resume and every EvriVoEvent, so the layout manager and adapter are
     * rebuilt each time.
     */
    private void showVirusList() {
        mNoVirus.setVisibility(View.GONE);

        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new VirusAppAdapter(context, virusApps);
        mRecyclerView.setAdapter(adapter);
        // This method runs repeatedly on the same RecyclerView, so a divider is added only when
        // none exists to keep dividers from stacking.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        }
        adapter.setOnItemClickListener(new VirusAppAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is read from the field at click time, so it comes from the latest list
                // rather than the one present when the listener was set.
                VirusAppInfo item = virusApps.get(position);
                Intent intent = new Intent(context, ScanDetailActivity.class);
                intent.putExtra("KEY_VIRUS_NAME", item.getVirusName());
                intent.putExtra("KEY_PACKAGE_NAME", item.getPackageName());
                intent.putExtra("KEY_APP_NAME", item.getAppName());
                intent.putExtra("KEY_LEAK_BITS", item.getLeakBits());
                intent.putExtra("KEY_FILE_PATH", item.getFilePath());
                intent.putExtra("KEY_TYPE", item.getType());
                intent.putExtra("KEY_VIRUS_TYPE", item.getVirusType());
                startActivity(intent);
            }
        });
    }

    private void updateScanCount() {
        int scanAppTotalCount = HealthCheckPrefs.getScanAppCount();
        // The count from HealthCheckPrefs is passed with both string ids, so the helper can pick
        // the singular or non-singular wording.
        String summary = DeviceModelUtils.getQuantityString(getActivity(), R.string.apps_checked_singular, R.string.apps_checked_non_singular, scanAppTotalCount);
        mScanNumCheck.setText(summary);
        mScanNumCheck.setVisibility(View.VISIBLE);
    }

    /**
     * Main thread mode keeps these view updates on the UI thread even though the event is posted
     * from the background handler below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvriVoEvent(EvriVoEvent uiEvent) {
        Logger.debug(logTag, "onEvriVoEvent");

        virusApps = EvriVoAppManager.getInstance().getVirusAppList();
        if (virusApps.size() == 0) { //update view
            showEmptyState();
        } else {
            showVirusList();
        }
    }

    // removes the uninstalled package's record off the main thread, then refreshes the list
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void dbEventBus(final String packageName) {
        Logger.debug(logTag, "onPackageRemoved: " + packageName);

        // While registered, the fragment receives every String posted to the default bus, not only
        // names from onPackageRemoved; the refresh is posted only after removal and cleaning
        // finish.
        EventCenter.getInstance(context).removePackage(packageName);
        ScanResultCleaner.clean(context);

        EventBus.getDefault().post(new EvriVoEvent());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(logTag, "onActivityCreated");

        // Assigned before the monitor is registered, because registration uses the same Context.
        context = getActivity();

        packageMonitor = new PackageMonitor();
        packageMonitor.register(context, false, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug(logTag, "onCreateView");
        View rootView = inflater.inflate(R.layout.evrivo_result_app, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Paired with the unregister in onDestroyView, so events arrive only while the bound views
        // exist.
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        Logger.debug(logTag, "onDestroyView");
        super.onDestroyView();
        unbinder.unbind();

        EventBus.getDefault().unregister(this);

        if (packageMonitor != null) {
            packageMonitor.unregister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(logTag, "onResume");

        virusApps = EvriVoAppManager.getInstance().getVirusAppList();
        if (virusApps.size() == 0) {
            showEmptyState();
        } else {
            showVirusList();
        }
    }


    /**
     * Only removals change this list; this and the other PackageMonitor callbacks below, apart
     * from onPackageRemoved, do nothing.
     */
    @Override
    public void onPackageChanged(String s, int i1, String[] strings) {

    }

    @Override
    public boolean onForceStop(Intent intent, String s, int i1, boolean b) {
        return false;
    }

    @Override
    public void onPackagesAvailable(String[] strings) {

    }

    @Override
    public void onPackageRemoved(final String packageName, int i) {
        Logger.debug(logTag, "onPackageRemoved: " + packageName + ", reason: " + i);

        // adapter stays null until showVirusList has run once, so removals arriving before any
        // list was shown are ignored.
        if (adapter != null) {
            for (int index = 0; index < virusApps.size(); index++) {
                // Example: with apps [a, b, c] and b uninstalled, index 1 is deleted and size
                // drops to 2; notifyItemRemoved(1) removes the row and notifyItemRangeChanged(1,
                // 2) rebinds from position 1 on. The break means only the first match is removed.
                if (virusApps.get(index).getPackageName().equals(packageName)) {
                    //remove item in list
                    virusApps.remove(index);

                    //update ui
                    if (virusApps.size() == 0) { // all app removed
                        // When the last entry goes, the empty panel is shown and the adapter
                        // detached before the notifications below.
                        showEmptyState();
                    }

                    adapter.notifyItemRemoved(index);
                    adapter.notifyItemRangeChanged(index, virusApps.size());

                    // delete db
                    EventBus.getDefault().post(packageName);
                    break;
                }
            }
        }
    }

    @Override
    public void onPackagesUnavailable(String[] strings) {

    }

    @Override
    public void onPackageAdded(String s, int i) {

    }
}
