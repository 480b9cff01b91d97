/*
 * Runs the three bulk actions of the AdviceUninstallResult screen, picked by type. Type 0 copies
 * the select-all checkbox state onto every item, 1 trusts the selected items, and 2 or any other
 * value removes them. Trusting records each item through ScanEventHandler with its package data or
 * file path, drops it from the screen's adapter, and logs tracking and usage records. Removing
 * starts the system uninstall for apps and deletes files through the activity, taking a file out
 * of the list only when permissionGranted is true afterwards. Trust and remove both show a toast
 * when nothing is selected.
 */
package app.results;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.AdviceUninstallResult;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import antimalware.alert.view.ScanAlertNotifier;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.file.IssueInfo;
import app.scan.task.ScanEventHandler;

import java.util.ArrayList;

public final class ResultActionClickListener implements View.OnClickListener {
    public final int type;
    public final AdviceUninstallResult activity;

    @Override
    public final void onClick(final View p0) {
        switch (type) {
            case 0: {
                final UninstallAdapter uninstallAdapter = activity.adapter;
                // Every item, selected or not, is set to the checkbox's current state before the
                // list is redrawn.
                final boolean checked = activity.selectAllCheckBox.isChecked();
                final ArrayList list = uninstallAdapter.items;
                for (int size = list.size(), i = 0; i < size; i += 1) {
                    ((SelectableItem) list.get(i)).selected = checked;
                }
                uninstallAdapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                // Unlike the remove branch, this branch never finishes the screen just because the
                // adapter became empty.
                final ArrayList selectedItems = activity.adapter.getSelectedItems();
                final Toast toast;
                // An empty selection skips the loop and shows the trust_need_select_apks toast
                // instead.
                if (selectedItems.size() > 0) {
                    // n2 counts processed items so their usage record times are spaced one second
                    // apart; for example, the third item is stamped now plus 2000 ms.
                    int n2 = 0;
                    for (final IssueInfo issueInfo : (ArrayList<IssueInfo>) selectedItems) {
                        final String threatType;
                        final FireBaseTracker instance;
                        final String appName;
                        final String pkgName;
                        final String fileNameByPath;
                        if (issueInfo.fileType == 1) {
                            final PackageManager packageManager = activity.getPackageManager();
                            PackageInfo packageInfo;
                            try {
                                // A failed package lookup aborts the whole click with a toast.
                                // Items already handled stay recorded and removed, the rest are
                                // skipped, and the screen is not finished.
                                packageInfo = packageManager.getPackageInfo(issueInfo.pkgName, 0);
                            }
                            catch (Exception ex) {
                                Toast.makeText(activity.getApplicationContext(), R.string.privacy_unable_to_add_approve, 0).show();
                                ex.printStackTrace();
                                return;
                            }
                            // Items with a virus name are stored with level -120
                            int privacyLevel;
                            if (TextUtils.isEmpty(issueInfo.virusName)) {
                                privacyLevel = issueInfo.privacyLevel;
                            }
                            else {
                                privacyLevel = -120;
                            }
                            // The first argument is whether the item carries a virus name; the
                            // version code and name come from the installed package.
                            ScanEventHandler.getInstance().recordScanResult(!TextUtils.isEmpty(issueInfo.virusName), issueInfo.pkgName, issueInfo.appName, packageInfo.versionCode, packageInfo.versionName, issueInfo.filePath, issueInfo.leakBits, privacyLevel, issueInfo.behaviorBits, issueInfo.virusName);
                            activity.adapter.removeItemByPackage(issueInfo.pkgName);
                            // Tracking uses the item's own privacyLevel, not the -120 recorded for
                            // virus items.
                            threatType = FireBaseTracker.getThreatType(issueInfo.virusName, issueInfo.privacyLevel);
                            instance = FireBaseTracker.getInstance(AppGlobals.appContext);
                            appName = issueInfo.appName;
                            pkgName = issueInfo.pkgName;
                            fileNameByPath = null;
                        }
                        else {
                            final int privacyLevel = !TextUtils.isEmpty(issueInfo.virusName) ? -120 : issueInfo.privacyLevel;
                            // File items need no package lookup, so they cannot abort the loop.
                            ScanEventHandler.getInstance().recordFileScanResult(issueInfo.pkgName, issueInfo.appName, privacyLevel, issueInfo.filePath, issueInfo.leakBits, issueInfo.behaviorBits, issueInfo.virusName, !TextUtils.isEmpty(issueInfo.virusName));
                            activity.adapter.removeItemByPath(issueInfo.filePath);
                            threatType = FireBaseTracker.getThreatType(issueInfo.virusName, issueInfo.privacyLevel);
                            fileNameByPath = FireBaseTracker.getFileNameByPath(issueInfo.filePath);
                            instance = FireBaseTracker.getInstance(AppGlobals.appContext);
                            appName = null;
                            pkgName = null;
                        }
                        instance.trackThreatScanAction("result_list", "trust", fileNameByPath, appName, pkgName, threatType, issueInfo.virusName);
                        // Both kinds of item are sent to trackSecurityScanTrustInfo with their app
                        // and package names.
                        FireBaseTracker.getInstance(activity).trackSecurityScanTrustInfo(issueInfo.appName, issueInfo.pkgName);
                        com.google.gson.internal.bind.RuntimeHelpers.scanUsageData(activity).addRecord(0, 0, 0, 1, System.currentTimeMillis() + n2 * 1000, "");
                        ++n2;
                    }
                    // The screen closes only when the select-all checkbox is ticked; the success
                    // toast is still shown.
                    if (activity.selectAllCheckBox.isChecked()) {
                        activity.finish();
                    }
                    toast = Toast.makeText(activity.getApplicationContext(), R.string.privacy_approve_added, 0);
                }
                else {
                    toast = Toast.makeText(activity, R.string.trust_need_select_apks, 0);
                }
                toast.show();
                return;
            }
            default: {
                final ArrayList selectedItems2 = activity.adapter.getSelectedItems();
                if (selectedItems2.size() > 0) {
                    for (final IssueInfo issueInfo2 : (ArrayList<IssueInfo>) selectedItems2) {
                        final FireBaseTracker instance;
                        final String threatType;
                        final String pkgName;
                        final String appName;
                        final String fileNameByPath;
                        if (issueInfo2.fileType == 1) {
                            final String pkgName4 = issueInfo2.pkgName;
                            // Uninstalls are only requested here; the app row stays in the list.
                            final Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + pkgName4));
                            activity.startActivity(intent);
                            TmmsLogger2.debugTagged(AdviceUninstallResult.TAG, "package Name:" + pkgName4);
                            threatType = FireBaseTracker.getThreatType(issueInfo2.virusName, issueInfo2.privacyLevel);
                            instance = FireBaseTracker.getInstance(AppGlobals.appContext);
                            appName = issueInfo2.appName;
                            pkgName = issueInfo2.pkgName;
                            fileNameByPath = null;
                        }
                        else {
                            // Cleared first so that only a true value left after this item's
                            // deleteFile call lets the row be removed; a value from an earlier
                            // item cannot carry over.
                            activity.permissionGranted = false;
                            final String filePath = issueInfo2.filePath;
                            activity.deleteFile(filePath);
                            if (activity.permissionGranted) {
                                // After a successful delete, the scan alert status is refreshed
                                // before the row is dropped by path.
                                ScanAlertNotifier.trackScanStatus(activity);
                                activity.adapter.removeItemByPath(filePath);
                            }
                            threatType = FireBaseTracker.getThreatType(issueInfo2.virusName, issueInfo2.privacyLevel);
                            fileNameByPath = FireBaseTracker.getFileNameByPath(issueInfo2.filePath);
                            instance = FireBaseTracker.getInstance(AppGlobals.appContext);
                            appName = null;
                            pkgName = null;
                        }
                        // Remove tracking carries the file name for files and the app and package
                        // names for apps, never both.
                        instance.trackThreatScanAction("result_list", "remove", fileNameByPath, appName, pkgName, threatType, issueInfo2.virusName);
                    }
                }
                else {
                    Toast.makeText(activity, R.string.uninstall_need_select_apps, 0).show();
                }
                // Runs whether or not anything was selected, so an already empty list also closes
                // the screen.
                if (activity.adapter.getCount() == 0) {
                    activity.finish();
                }
                return;
            }
        }
    }

    public ResultActionClickListener(AdviceUninstallResult result, int i) {
        type = i;
        activity = result;
    }
}
