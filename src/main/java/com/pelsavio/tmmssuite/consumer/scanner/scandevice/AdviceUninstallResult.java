/*
 * Lists the active risk entries from ScanningResultActivity so the user can select, approve or
 * uninstall them, and drops entries as files are deleted or as results with request code 2 come
 * back. onCreate copies the risk list into results and backs the UninstallAdapter with it. It also
 * wires the select-all box and both buttons to ResultActionClickListener and starts event-bus
 * collectors under job. deleteFile first tries a plain delete, then a stored tree URI, and
 * otherwise asks for access through AllowPermissionsActivity. onActivityResult with request code
 * 20 completes that path and stores the granted URI. The activity closes itself on resume once
 * nothing is left to show.
 */
package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import app.file.IssueInfo;

import com.pelsavio.appmanager.util.PackageMonitor;
import com.pelsavio.tmmssuite.consumer.main.ui.DialogActionListener;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.prefs.AppPrefs;

import app.applock.lockscreen.DialogDismissListener;

import java.io.File;
import java.util.ArrayList;

import kotlinx.coroutines.CompletableJob;

import app.results.ResultEventListener;
import app.results.ResultActionClickListener;
import app.results.UninstallAdapter;
import app.results.SelectableItem;

import app.core.CoroutineJobs;

import app.coroutine.AppScope;

import app.boost.OptimizerItemClickListener;

import app.registration.ClientName;
import app.registration.IndexedCode;
import app.registration.ScanTagName;

import app.expandlist.ClickListenerWrapper;

import dialog.AlertDialogBuilder;

import app.icon.AppUtils;

import app.core2.TmmsLogger2;

import antimalware.alert.view.ScanAlertNotifier;

import app.runner.ApkChangeListener;

public class AdviceUninstallResult extends TrackedActivity implements ApkChangeListener {

    public static final String TAG = AppScope.getTag(AdviceUninstallResult.class);
    public final AdviceUninstallResult owner = this;
    public CheckBox selectAllCheckBox = null;
    public View selectAllContainer = null;
    public Button uninstallButton = null;
    public Button approveButton = null;
    public View actionLayout = null;
    public ListView listView = null;
    public UninstallAdapter adapter = null;
    public ArrayList results = null;
    public PackageMonitor packageMonitor;
    /**
     * Set to true whenever deleteFile succeeds; this class only ever sets it to true.
     */
    public boolean permissionGranted = false;

    /**
     * Path of the file whose delete last failed; request code 20 results use it to retry through
     * the tree URI.
     */
    public String pendingFilePath;

    /**
     * Created in the constructor, so it exists before onCreate and can be cancelled in onDestroy
     * even when onCreate returns early.
     */
    public final CompletableJob job;

    public AdviceUninstallResult() {
        job = CoroutineJobs.createJob();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(null);
       getSupportActionBar().setTitle(R.string.advice_scan_results_title);

		AppUtils.setupWindow(this);
        setContentView(R.layout.advice_uninstall_app);

        results = new ArrayList();

        //If fail to get the list, stop here
        if (ScanningResultActivity.getActiveRiskList() == null) {
            // Returning here leaves adapter null, so onResume finishes the activity.
            return;
        }

        results.addAll(ScanningResultActivity.getActiveRiskList());
        final String info = "List size:" + results.size();
        TmmsLogger2.debugTagged(TAG, info);

        // The three collectors share job, so cancelling it in onDestroy stops all of them; each
        // gets its own index in ResultEventListener.
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(job, IndexedCode.class, new ResultEventListener(owner, 0));
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(job, ClientName.class, new ResultEventListener(owner, 1));
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(job, ScanTagName.class, new ResultEventListener(owner, 2));

        // This is registered only when the list was available, which is why onDestroy checks for
        // null before unregistering.
        packageMonitor = new PackageMonitor();
        packageMonitor.register(owner);

        selectAllContainer = findViewById(R.id.checkbox_select_all_apks_container);
        selectAllCheckBox = (CheckBox) findViewById(R.id.checkbox_select_all_apks);
        uninstallButton = (Button) findViewById(R.id.advice_uninstall);
        approveButton = (Button) findViewById(R.id.advice_approve);
        actionLayout = findViewById(R.id.advice_action_layout);

        listView = (ListView) findViewById(R.id.listview_uninstall);
        adapter = new UninstallAdapter(this, results);
        adapter.listener = this;
        listView.setAdapter(adapter);

        selectAllCheckBox.setOnClickListener(new ClickListenerWrapper(new ResultActionClickListener(owner, 0)));
        listView.setOnItemClickListener(new OptimizerItemClickListener(owner,2));
        approveButton.setOnClickListener(new ClickListenerWrapper(new ResultActionClickListener(owner, 1)));
        uninstallButton.setOnClickListener(new ClickListenerWrapper(new ResultActionClickListener(owner, 2)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        CoroutineJobs.cancelJob(job);
        if (packageMonitor != null) {
            packageMonitor.unregister();
        }

        if (listView != null) {
            listView = null;
        }
    }


    public final void launchPermissionRequest() {
        Intent i = new Intent(this, AllowPermissionsActivity.class);
        i.putExtra("is_source", "from_scan_advice");
        // Request code 20 routes the reply to the tree-URI branch of onActivityResult.
        startActivityForResult(i, 20);
    }

    @Override
    public final boolean deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                this.permissionGranted = true;
                return true;
            }
            if (file.delete()) {
                this.permissionGranted = true;
                return true;
            } else {
                pendingFilePath = filePath;
                if (AppPrefs.hasGrantedExternalStorage()) {
                    // check the stored tree uri
                    String uriString = AppPrefs.sharedPrefs.getString("external_storage_uri", null);
                    if (TextUtils.isEmpty(uriString)) {
                        return false;
                    }

                    Uri uri = Uri.parse(uriString);
                    TmmsLogger2.debugTagged(TAG, "uri string:" + uriString + ", uri name:" + uri);

                    if (AppUtils.requestTreeUriAccess(this, uri, pendingFilePath)) {
                        this.permissionGranted = true;
                        return true;
                    }
                }
                launchPermissionRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 carries a file path in KEY_FILE_PATH; only the first results entry whose
        // filePath equals it is removed, and the select-all row is hidden once the adapter is
        // empty.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                String packageName = data.getStringExtra("KEY_FILE_PATH");
                for (int i = 0; i < results.size(); i++) {
                    if (((IssueInfo) results.get(i)).filePath.equals(packageName)) {
                        results.remove(i);

                        ScanAlertNotifier.trackScanStatus(this);

                        adapter.notifyDataSetChanged();

                        if (adapter.isEmpty()) {
                            selectAllContainer.setVisibility(View.GONE);
                        } else {
                            selectAllContainer.setVisibility(View.VISIBLE);
                        }

                        break;
                    }
                }
            }
        }
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {
                String uriString = data.getStringExtra("uri");
                if (!TextUtils.isEmpty(uriString)) {
                    Uri treeUri = Uri.parse(uriString);

                    String message = "treeUri:" + treeUri.toString();
                    TmmsLogger2.debugTagged(TAG, message);

                    // On success the pending item leaves the list and the tree URI is persisted
                    // and stored, so later deleteFile calls can use it without asking again.
                    if (AppUtils.requestTreeUriAccess(AdviceUninstallResult.this, treeUri, pendingFilePath)) {
                        ScanAlertNotifier.trackScanStatus(this);
                        adapter.removeItemByPath(pendingFilePath);

                        // Only the read and write grant bits may be passed to
                        // takePersistableUriPermission; for example, flags holding read, write and
                        // another bit keep just read and write.
                        int takeFlags = data.getFlags();
                        takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        AdviceUninstallResult.this.getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

                        AppPrefs.setExternalStoragePermissionGranted(true);
                        AppPrefs.setExternalStorageUri(treeUri.toString());
                        TmmsLogger2.debugTagged(TAG, "set permission grant:"
                                + treeUri.toString());
                    }
                } else {
                    // When the reply holds no URI, a dialog reports the delete failure; its
                    // positive button runs DialogActionListener action 5.
                    AlertDialogBuilder builder = new AlertDialogBuilder(AdviceUninstallResult.this);
                    builder.setMessage(R.string.sdcard_delete_file_fail);
                    builder.setNegativeButton(R.string.cancel, new DialogDismissListener(6));
                    builder.setPositiveButton(R.string.start, new DialogActionListener(this, 5));
                    builder.create().show();
                }

            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Leaves once every entry is gone, or when the list never loaded.
        if (adapter == null || adapter.getCount() == 0) {
            finish();
        }
    }

    @Override
    public final void updateSelectAllState() {
        // The box is checked only when the selected count equals getCount: with 3 items, 3
        // selected checks it, 2 selected clears it, and 0 items with 0 selected also checks it.
        int allCount = adapter.getCount();
        int selectedCount = 0;
        for (int i = 0; i < adapter.items.size(); ++i) {
            SelectableItem item = (SelectableItem) adapter.items.get(i);
            if (item.selected) {
                selectedCount += 1;
            }
        }
        if (allCount == selectedCount) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }
    }
}
