/*
 * Handles the remove button of one scan-result row and refuses while a scan is running. App items
 * start the system uninstall screen. File items are deleted directly, then retried through a
 * stored storage-tree URI, and only if that also fails is the permission screen opened. When a
 * file is gone, removeItems drops it from the scan store and the shared adapter list and restarts
 * ScanningResultActivity; a tree-URI success goes through the activity's
 * listAdapter.removeByFilePath instead. Both known item types also report a remove action to
 * FireBaseTracker.
 */
package app.results;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.work.SharedHelpers;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import antimalware.alert.view.ScanAlertNotifier;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.file.IssueInfo;
import app.icon.AppUtils;
import app.prefs.AppPrefs;
import app.scan.task.ScanEventHandler;
import app.scan3.ScanAgent;

import java.io.File;

public final class RemoveItemClickListener implements View.OnClickListener {

    public final ScanResultAdapter adapter;
    /**
     * Index into adapter.items fixed when the row was bound; removeItems removes by this index.
     */
    public final int position;
    public final Context context;


    @Override
    public void onClick(View paramView) {
        if (ScanAgent.isScanning()) {
            Toast.makeText(context, R.string.scanning_disable_delete, Toast.LENGTH_SHORT).show();
            return;
        }

        // A null entry at the position makes the click do nothing.
        IssueInfo info = adapter.items.get(position);
        if (info != null) {
            String packageName = info.pkgName;
            int type = info.fileType;

            SharedHelpers.v(new StringBuilder("in removeItem position = ").append(position)
                    .append(" scanResultType = ").append(type).append(" packageName = "),
                    packageName, ScanResultAdapter.TAG);
            String fileName = null;
            switch (type) {
                case 1:
                    // The uninstall is only started here; this listener does not remove the item
                    // from the list.
                    Uri packageURI = Uri.parse("package:" + packageName);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    context.startActivity(uninstallIntent);
                    TmmsLogger2.debugTagged(ScanResultAdapter.TAG, "ll list count:" + adapter.items.size());

                    String threatType = FireBaseTracker.getThreatType(info.virusName, info.privacyLevel);
                    // fileName is still null in this branch, so app removals are reported without
                    // a file name.
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackThreatScanAction("result_list", "remove", fileName ,info.appName,info.pkgName,threatType,info.virusName);

                    break;
                case 2:
                    String filePathFinal = info.filePath;
                    // One leading space is stripped before building the File, while logging,
                    // removal and tracking keep the original path.
                    if (filePathFinal.charAt(0) == ' ') {
                        filePathFinal = filePathFinal.substring(1);
                    }
                    File file = new File(filePathFinal);
                    // A path that is not a regular file, such as one already gone, is only dropped
                    // from the list.
                    if (file.isFile()) {
                        TmmsLogger2.debugTagged(ScanResultAdapter.TAG, file.getAbsolutePath());
                        if (file.delete()) {
                            TmmsLogger2.debugTagged(ScanResultAdapter.TAG, "Delete file success: "
                                    + info.filePath);
                            removeItems(info.filePath);
                            TmmsLogger2.debugTagged(ScanResultAdapter.TAG, "List count:" + adapter.items.size());
                        } else {
                            TmmsLogger2.errorTagged(ScanResultAdapter.TAG, "Fail to delete file: "
                                    + info.filePath);
                            // Retry through the granted storage uri, else ask for the permission
                            ScanningResultActivity resultActivity = (ScanningResultActivity) adapter.listener;
                            // The path is stored on the result activity and read back from there
                            // for the tree-URI delete and the list removal.
                            resultActivity.pendingDeletePath = info.filePath;
                            boolean deleted = false;
                            if (AppPrefs.hasStorageUri()) {
                                // The tree URI is the string saved under external_storage_uri, and
                                // it is read only after hasStorageUri reports one.
                                String uriString = AppPrefs.prefs.getString("external_storage_uri", null);
                                Uri uri = Uri.parse(uriString);
                                TmmsLogger2.debugTagged(ScanningResultActivity.TAG, "uri string:" + uriString + ", uri name:" + uri);
                                if (AppUtils.deleteWithTreeUri(resultActivity, uri, resultActivity.pendingDeletePath)) {
                                    ScanAlertNotifier.trackScanStatus(resultActivity.context);
                                    // This route removes by path through the activity's adapter,
                                    // which restarts the result screen when a row matches.
                                    if (resultActivity.listAdapter != null) {
                                        resultActivity.listAdapter.removeByFilePath(resultActivity.pendingDeletePath);
                                    }
                                    deleted = true;
                                }
                            }
                            // If there is no stored URI or its delete fails,
                            // AllowPermissionsActivity is started for result with is_source set to
                            // from_scan_result.
                            if (!deleted) {
                                Intent intent = new Intent(resultActivity, AllowPermissionsActivity.class);
                                intent.putExtra("is_source", "from_scan_result");
                                resultActivity.startActivityForResult(intent, 20);
                            }
                        }
                    } else {
                        removeItems(info.filePath);
                    }

                    String threatTypeone = FireBaseTracker.getThreatType(info.virusName, info.privacyLevel);
                    fileName = FireBaseTracker.getFileNameByPath(info.filePath);
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackThreatScanAction("result_list", "remove", fileName ,null,null,threatTypeone,info.virusName);

                    break;
                default:
                    TmmsLogger2.errorTagged(ScanResultAdapter.TAG, "In removeItem, UNKONW scan result malware "
                            + "location type(" + type + ").");
                    break;
            }
        }
    }

    /**
     * Order matters here: the scan store drops the entry keyed by path and the alert status is
     * refreshed. Then the row is removed by position, the adapter is notified, and the result
     * screen is started again.
     */
    private void removeItems(String p1) {
        ScanEventHandler.getInstance().removeVirusById(p1);
        ScanAlertNotifier.trackScanStatus(context);
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
        context.startActivity(new Intent(context, ScanningResultActivity.class));
    }

    public RemoveItemClickListener(ScanResultAdapter adapter, Activity context, int position) {
        this.adapter = adapter;
        this.position = position;
        this.context = context;
    }
}
