/*
 * Lists APK files found on storage in an expandable, sortable list with checkboxes, and lets the
 * user delete them. loadData starts a background scan through ApkInfoLoader, whose listener is
 * this fragment, and the adapter fills the grouped list. Package add, remove and change events
 * arrive through collectors launched on scopeJob. Without storage access, the list is swapped for
 * a permission alert bar, and permissionPending lets onResume reload once access is granted. A
 * file that cannot be deleted directly is kept in pendingPath while a storage-tree permission is
 * requested, and onActivityResult finishes that request.
 */
package app.apkmanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsavio.appmanager.ui.PinnedHeaderExpandableListView;
import com.pelsavio.appmanager.util.PackageAddedEvent;
import com.pelsavio.appmanager.util.PackageChangedEvent;
import com.pelsavio.appmanager.util.PackageMonitor;
import com.pelsavio.appmanager.util.PackageRemovedEvent;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.appmanager.ApkChildItem;
import app.appmanager.ApkGroupItem;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;
import messaging.AppMessageHandler;
import app.prefs.AppPrefs;
import app.runner.ApkChangeListener;
import app.runner.ApkInfoLoader;
import app.runner.ApkScanListener;
import app.expandlist.ClickListenerWrapper;
import dialog.AlertDialogBuilder;
import lazy.LazyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CompletableJob;

public class AppApkFragment extends BaseSortFragment implements
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ExpandableListHost,
        ApkScanListener, ApkChangeListener {

    public static final int DEFAULT_POSITION = 0;

    public PinnedHeaderExpandableListView listView;
    public Button cleanButton;
    public View statusLayout;
    public ProgressBar scanProgress = null;
    public TextView statusText = null;
    public AppListAdapter adapter;
    public ViewGroup groupHeader;
    public ArrayList apkItems;
    public CheckBox selectAllBox;
    /**
     * True while the permission alert bar replaces the list; showPermissionTip sets it and
     * showScanViews clears it.
     */
    public boolean permissionPending = false;
    public ApkInfoLoader apkLoader;
    public PackageMonitor packageMonitor;
    public View warningIcon;
    public View permAlertBar;
    /**
     * Path of the APK whose plain delete failed; onActivityResult checks the granted tree against
     * it.
     */
    public String pendingPath;
    public final AppMessageHandler uiHandler;
    public final CompletableJob scopeJob;

    /**
     * Returns true when the file is gone or the stored tree grant covers it. Returns false when
     * the permission screen was launched or anything threw. A file that no longer exists counts as
     * success, so deleting the same entry twice still reports true.
     */
    public static boolean deleteApkFile(AppApkFragment fragment, String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                return true;
            }
            boolean deleted = f.delete();
            if (deleted) {
                return true;
            }
            AppApkFragment appApkFragment = fragment;
            // Saved before any permission step so that onActivityResult knows which file the
            // granted tree must cover.
            appApkFragment.pendingPath = path;
            // try the previously granted storage tree before asking again
            if (AppPrefs.hasGrantedExternalStorage()) {
                String uriString = AppPrefs.sharedPrefs.getString("external_storage_uri", null);
                Uri uri = Uri.parse(uriString);
                TmmsLogger2.debugTagged("AppAPKFragment", "uri string:" + uriString + ", uri name:" + uri);
                String permPath = fragment.pendingPath;
                if (AppUtils.hasTreeUriAccess(fragment.getActivity(), uri, permPath)) {
                    return true;
                }
                // The saved grant does not cover this path, so the grant flag and its URI are
                // dropped before asking again.
                AppPrefs.setExternalStoragePermissionGranted(false);
                AppPrefs.setExternalStorageUri(null);
            }
            Intent intent = new Intent(fragment.getActivity(), AllowPermissionsActivity.class);
            intent.putExtra("is_source", "from_apk_manager");
            // Request code 20 is the one onActivityResult checks; returning false tells the caller
            // not to remove the entry yet.
            fragment.startActivityForResult(intent, 20);
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks the select-all box only when the checked count equals the total. For 7 items with 7
     * checked it is set, and with 6 checked it is cleared; an empty list (0 and 0) also checks it.
     * While the clean button is enabled, it also saves the APK count and the summed group sizes to
     * prefs.
     */
    @Override
    public void updateSelectAll() {
        int totalItem = adapter.getTotalCount();
        List pkgs = adapter.getCheckedPackages();
        if (totalItem == pkgs.size()) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }
        if (cleanButton.isEnabled()) {
            long afterTotalSize = 0;
            AppPrefs.setAppManApkNum(adapter.getTotalCount());
            AppListAdapter adapter2 = adapter;
            int groupCount = adapter2.getGroupCount();
            // Sums totalSize over all groups; for example, groups of 1000 and 2500 bytes store
            // 3500 under app_man_apk_size.
            for (int i = 0; i < groupCount; i++) {
                afterTotalSize += ((ApkGroupItem) adapter2.groups.get(i)).totalSize;
            }
            AppPrefs.sharedPrefs.putLong("app_man_apk_size", afterTotalSize);
        }
    }

    /**
     * Redraws the pinned header from the group at groupPosition. It then sets every group row's
     * expand icon from the list's current state and requests a layout so the header is
     * re-measured.
     */
    @Override
    public void setGroupExpanded(int groupPosition) {
        ApkGroupItem groupItem = (ApkGroupItem) adapter.getGroup(groupPosition);
        ViewGroup container = getListContainer();
        TextView title = (TextView) container.findViewById(R.id.tv_group_title);
        TextView size = (TextView) container.findViewById(R.id.tv_size);

        String sizeText = ViewFinder.formatSize(groupItem.size);
        SpannableString colorText = new SpannableString(groupItem.title + ": " + sizeText);
        // The span covers only the trailing size text: in a 15-character string whose size part is
        // 5 characters, it runs from 10 to 15. Flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
        colorText.setSpan(new ForegroundColorSpan(R.color.darthgrey), colorText.length() - sizeText.length(),
                colorText.length(), 18);

        title.setText(colorText);
        size.setText("" + groupItem.count);
        GroupViewHolder.updateExpandIcon(container, listView.isGroupExpanded(groupPosition));
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            ApkGroupItem item = (ApkGroupItem) adapter.getGroup(i);
            GroupViewHolder.updateExpandIcon(item.view, listView.isGroupExpanded(i));
        }

        listView.requestLayout();
    }

    /**
     * Does nothing without storage access. Otherwise it posts message 0, empties the adapter and
     * restores the list views if the permission bar was up. It then scans on a new thread only
     * when external storage is mounted read-write or read-only; if not, it posts message 2
     * instead.
     */
    @Override
    public void loadData() {
        if (PermissionUtils2.hasStorageAccess(getActivity())) {
            Handler handler = this.uiHandler;
            if (handler != null) {
                handler.obtainMessage(0).sendToTarget();
            }
            AppListAdapter adapter2 = this.adapter;
            if (adapter2 != null) {
                adapter2.clearItems();
            }
            ApkInfoLoader apkInfoLoader = this.apkLoader;
            if (apkInfoLoader != null) {
                showScanViews();
                apkInfoLoader.getClass();
                ApkInfoLoader.iconLoadCount = 0;
                String state = Environment.getExternalStorageState();
                if ("mounted".equals(state) || "mounted_ro".equals(state)) {
                    new Thread(new androidx.activity.ThreadJobs(apkInfoLoader, 24)).start();
                    return;
                }
                ApkScanListener apkScanListener = apkInfoLoader.listener;
                // listener was set to this fragment in onCreate, so this is this fragment's own
                // uiHandler.
                Handler handler2 = ((AppApkFragment) apkScanListener).uiHandler;
                if (handler2 != null) {
                    handler2.obtainMessage(2).sendToTarget();
                }
            }
        }
    }

    /**
     * TabPagerAdapter.onPageSelected compares tabIndex 1 with the selected page and calls loadData
     * the first time this tab shows. The loader is created here so it exists before onCreateView
     * or loadData run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabIndex = 1;
        ApkInfoLoader apkInfoLoader = new ApkInfoLoader(getActivity());
        this.apkLoader = apkInfoLoader;
        apkInfoLoader.listener = this;
    }

    /**
     * Builds the list, wires the adapter, header and click callbacks, and starts package-event
     * collection. It then either shows the permission tip or asks for WRITE_EXTERNAL_STORAGE;
     * scanning itself starts later from loadData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int i;
        View rootView = inflater.inflate(R.layout.app_apk_files_fragment_layout, null);
        this.listView = (PinnedHeaderExpandableListView) rootView.findViewById(R.id.listview_apk);
        this.adapter = new AppListAdapter(this);
        this.adapter.changeListener = this;
        this.permAlertBar = rootView.findViewById(R.id.perm_alert_bar);
        this.warningIcon = rootView.findViewById(R.id.img_warning);
        this.statusLayout = rootView.findViewById(R.id.layout_status);
        this.scanProgress = (ProgressBar) rootView.findViewById(R.id.progressbar_scan);
        this.statusText = (TextView) rootView.findViewById(R.id.tv_status);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnHeaderUpdateListener(this);
        this.listView.setOnChildClickListener(this);
        this.listView.setOnGroupClickListener(this);
        PackageMonitor packageMonitor2 = new PackageMonitor();
        this.packageMonitor = packageMonitor2;
        packageMonitor2.b(getActivity());
        EventBus eventBus = CoroutineJobs.getEventBus();
        // All three collectors are tied to scopeJob, which onDestroy cancels. Listener kinds 0, 1
        // and 2 receive the added, removed and changed events.
        eventBus.launchCollectorWithDefaultDispatcher(this.scopeJob, PackageAddedEvent.class, new AppListEventListener(this, 0));
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(this.scopeJob, PackageRemovedEvent.class, new AppListEventListener(this, 1));
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(this.scopeJob, PackageChangedEvent.class, new AppListEventListener(this, 2));
        // Expands each group the list counts at this moment, so those groups start open.
        int count = this.listView.getCount();
        for (i = 0; i < count; i++) {
            this.listView.expandGroup(i);
        }
        this.cleanButton = (Button) rootView.findViewById(R.id.btn_clean);
        this.selectAllBox = (CheckBox) rootView.findViewById(R.id.checkbox_select_all_apks);
        this.cleanButton.setOnClickListener(new ClickListenerWrapper(new DispatchClickListener(this, 0)));
        this.selectAllBox.setOnClickListener(new ClickListenerWrapper(new SelectAllListener(this)));
        if (!PermissionUtils2.hasStorageAccess(getActivity())) {
            // On Android 11 and later, or when the permission is already recorded in prefs, only
            // the tip bar is shown. Otherwise the legacy write permission is requested with
            // request code 100.
            if (DeviceUtils.isAtLeastAndroid11() || AppPrefs.hasStoragePermission()) {
                showPermissionTip();
            } else {
                ArrayList permsToReq = new ArrayList();
                permsToReq.add("android.permission.WRITE_EXTERNAL_STORAGE");
                PermissionUtils2.requestPermissions(getActivity(), (String[]) Arrays.copyOf(permsToReq.toArray(), permsToReq.size(), String[].class), 100);
            }
        }
        return rootView;
    }

    /**
     * Marks the loader finished so a running scan can see it, drops queued handler messages, and
     * cancels the collectors' job before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        ApkInfoLoader apkInfoLoader = this.apkLoader;
        if (apkInfoLoader != null) {
            apkInfoLoader.finished = true;
        }
        AppMessageHandler appMessageHandler = this.uiHandler;
        if (appMessageHandler != null) {
            appMessageHandler.removeCallbacksAndMessages(null);
        }
        CoroutineJobs.cancelJob(this.scopeJob);
        super.onDestroy();
    }

    /**
     * Rebuilds every entry of the given package. File names are gathered first, then each file is
     * reloaded through the loader and replaced via removeApps and addAppItem. A null package
     * changes nothing, and a file whose info loads as null stays as it was. Gathering first keeps
     * the child lists out of an open iterator while the adapter changes them.
     */
    public void removeByPackage(String pkg) {
        AppListAdapter appListAdapter = this.adapter;
        appListAdapter.getClass();
        ArrayList paths = new ArrayList();
        if (pkg != null) {
            for (int i = 0; i < appListAdapter.groups.size(); i++) {
                Iterator it = ((List) appListAdapter.childLists.get(i)).iterator();
                while (it.hasNext()) {
                    ApkChildItem appItem = (ApkChildItem) it.next();
                    String pkgName = appItem.pkgName;
                    if (pkgName != null && pkgName.equals(pkg)) {
                        paths.add(appItem.fileName);
                    }
                }
            }
        }
        Iterator it2 = paths.iterator();
        while (it2.hasNext()) {
            String path = (String) it2.next();
            ApkChildItem apkChildItem = this.apkLoader.loadApkInfo(path);
            AppListAdapter target = this.adapter;
            target.getClass();
            if (apkChildItem != null) {
                target.removeApps(apkChildItem.fileName);
                target.addAppItem(apkChildItem, true);
            }
        }
    }

    /**
     * Inflates the pinned header once, full width and content height, and returns that same view
     * afterwards; setGroupExpanded writes into it.
     */
    @Override
    public ViewGroup getListContainer() {
        if (this.groupHeader == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            this.groupHeader = (ViewGroup) inflater.inflate(R.layout.app_manager_group, null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, -2);
            this.groupHeader.setLayoutParams(params);
        }
        return this.groupHeader;
    }

    @Override // app.apkmanager.BaseSortFragment
    public void applySort(SortOrder order, boolean reverse) {
        this.adapter.sortBy(order, reverse);
    }

    /**
     * Reverses showPermissionTip, but only on API 23 and later, while attached, and when the
     * permission bar is up. It clears the flag and the adapter, hides the bar and warning, and
     * shows and enables the list controls.
     */
    public void showScanViews() {
        if (Build.VERSION.SDK_INT >= 23 && isAdded() && !isDetached() && this.permissionPending) {
            this.permissionPending = false;
            AppListAdapter appListAdapter = this.adapter;
            if (appListAdapter != null) {
                appListAdapter.clearItems();
            }
            this.permAlertBar.setVisibility(8);
            this.warningIcon.setVisibility(8);
            this.statusLayout.setVisibility(0);
            this.listView.setVisibility(0);
            this.cleanButton.setEnabled(true);
            this.selectAllBox.setEnabled(true);
        }
    }

    /**
     * Handles the tree-permission result for the delete started in deleteApkFile; only request
     * code 20 with RESULT_OK is acted on.
     */
    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20 && resultCode == -1) {
            try {
                Uri treeUri = Uri.parse(data.getStringExtra("uri"));
                TmmsLogger2.debugTagged("AppAPKFragment", "treeUri:" + treeUri.toString());
                if (AppUtils.hasTreeUriAccess(getActivity(), treeUri, this.pendingPath)) {
                    this.adapter.removeApps(this.pendingPath);
                    // Keeps only the read and write grant bits (1 and 2), which
                    // takePersistableUriPermission accepts, so the tree access outlasts this
                    // process.
                    int takeFlags = data.getFlags() & 3;
                    getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                    AppPrefs.setExternalStoragePermissionGranted(true);
                    AppPrefs.setExternalStorageUri(treeUri.toString());
                    TmmsLogger2.debugTagged("AppAPKFragment", "set permission grant:" + treeUri.toString());
                } else {
                    AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
                    builder.setMessage(R.string.sdcard_delete_file_fail);
                    builder.setPositiveButton(R.string.cancel, new DialogClickListener(this, 4));
                    builder.setNegativeButton(R.string.start, new DialogClickListener(this, 3));
                    builder.create().show();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


    @Override // android.widget.ExpandableListView.OnChildClickListener
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        AppItemViewHolder itemHolder = (AppItemViewHolder) v.getTag();
        if (itemHolder != null) {
            CompoundButton checkbox = itemHolder.checkBox;
            checkbox.setChecked(!checkbox.isChecked());
        }
        return true;
    }


    /**
     * Calls c on the monitor created in onCreateView before the view is torn down; a null monitor
     * is skipped.
     */
    @Override
    public void onDestroyView() {
        PackageMonitor packageMonitor2 = this.packageMonitor;
        if (packageMonitor2 != null) {
            packageMonitor2.c();
        }
        super.onDestroyView();
    }

    @Override // android.widget.ExpandableListView.OnGroupClickListener
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition);
        }
        GroupViewHolder.updateExpandIcon(v, parent.isGroupExpanded(groupPosition));
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem freqSortMenu = menu.findItem(R.id.menu_sort_by_freq);
        freqSortMenu.setVisible(false);
    }

    /**
     * Acts only while the permission bar is up: it reloads once access is granted, and loadData
     * then removes the bar. Select-all is unchecked in either case.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean hasPermission = PermissionUtils2.hasStorageAccess(getActivity());
        if (this.permissionPending) {
            if (hasPermission) {
                loadData();
            }
            this.selectAllBox.setChecked(false);
        }
    }

    /**
     * On API 23 and later while attached, replaces the list with the permission alert bar, and
     * tapping the bar opens the permission screen. The clean button and select-all stay disabled
     * until showScanViews runs.
     */
    public void showPermissionTip() {
        if (Build.VERSION.SDK_INT >= 23 && isAdded() && !isDetached()) {
            this.permissionPending = true;
            TextView alertMsg = (TextView) this.permAlertBar.findViewById(R.id.alert_msg);
            alertMsg.setText(R.string.security_scan_permission_tip);
            this.warningIcon.setVisibility(0);
            this.permAlertBar.setVisibility(0);
            this.permAlertBar.setOnClickListener(new ClickListenerWrapper(new PermissionRequestClickListener(this)));
            this.statusLayout.setVisibility(8);
            this.listView.setVisibility(8);
            this.cleanButton.setEnabled(false);
            this.selectAllBox.setChecked(false);
            this.selectAllBox.setEnabled(false);
        }
    }

    /**
     * scopeJob and uiHandler are final and built here, so they exist before any lifecycle callback
     * uses them.
     */
    public AppApkFragment() {
        super();
        LazyValue lazyValue = EventBus.lazyInstance;
        this.scopeJob = CoroutineJobs.createJob();
        this.uiHandler = new AppMessageHandler(this, 1);
    }
}
