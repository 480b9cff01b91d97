/*
 * Routes messages for many unrelated owners through one Handler class. Each instance stores a
 * target object and an integer mode, and handleMessage switches on the mode, casts target to that
 * owner's type and reads msg.what in that owner's terms. Mode 10 goes to handleAppMessage for the
 * running-apps cleanup screen, modes 0 to 20 other than 10 are handled inline, and every other
 * mode falls to handleBackendMessage, which drives log collection and zipping for the backend
 * service. Owners and handler share state only through the owner's public fields, which the
 * branches read and write directly, so messages must be handled on the thread that owns those
 * views. The static helpers at the end list a directory tree, build zip entry names and close
 * streams for the log-zipping path.
 */
package messaging;

import app.apkmanager.AppListAdapter;
import app.appmanager.ManagedApp;
import app.apkmanager.AppApkFragment;
import app.apkmanager.UninstallFragment;
import app.appmanager.ApkChildItem;
import app.appmanager.ApkGroupItem;
import app.appmanager.AppItem;
import app.boost.ActivityUpdateRunnable;
import app.boost.AnimationEndListener;
import app.boost.AppInfoItem;
import app.boost.BoastResultView;
import app.boost.OptimizeResult;
import app.core2.AppGlobals;
import app.core2.AppUtils2;
import app.core2.TmmsLogger2;
import diagnostics.LogCollector;
import app.image.cache.ImageLoadRequest;
import app.image.cache.ImageLoader;
import layout.LayoutViews;
import app.logstore.LogManager;
import app.logstore.NotificationScanner;
import app.lifecycle.MemoryUtils;
import app.constants2.AppGuardRepository;
import app.constants2.AppConstants;
import app.constants2.SecurityCheckManager;
import app.power.SystemUtils;
import app.prefs.AppPrefs;
import app.registry.ItemRegistryA;
import app.registry.ItemRegistryB;
import app.scanner.BillingScanManager;
import app.scanresult.AppInfo;
import app.scanresult.TrackedApp;
import app.settings.MmkvPrefs;
import streams.StreamUtils;
import app.task2.TaskRunner;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;
import worker.HandlerTask;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.work.SharedHelpers;

import com.pelsavio.appmanager.ui.PreInstalledAppsActivity;
import com.pelsavio.billingsecurity.ui.BillingAlertActivity;
import com.pelsavio.billingsecurity.ui.EvriVoAppAddActivity;
import com.pelsavio.optimizer.service.OptimizerService;
import com.pelsavio.optimizer.ui.BoastActivity;
import com.pelsavio.optimizer.ui.MemoryShortCutActivity;
import com.pelsavio.optimizer.ui.RunningAppsActivity;
import com.pelsavio.optimizer.widget.CircleProgressMemory;
import com.pelsavio.optimizer.widget.CircleView;
import com.pelsavio.tmmssuite.antimalware.ui.PkgInstallerExpireToast;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.APPLockPatternActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.HintLockSettingActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.PermissionsDialogActivity;
import com.pelsavio.tmmssuite.consumer.scanner.ui.CirclePermission;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.supporttool.service.BackendService;
import com.pelsavio.tmmssuite.tracker.ViewFinder;
import com.pelsavio.tmmssuite.wtp.accessibility.SettingsAccessibility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The mode field is public and not final, so the branch chosen is whatever mode holds when each
 * message is dispatched, not necessarily the value given to the constructor.
 */
public final class AppMessageHandler extends Handler {
    /**
     * The target's runtime type must match the cast used by the branch for the current mode; a
     * mismatch throws ClassCastException at the cast instead of being ignored.
     */
    public final Object target;
    public AppMessageHandler(RunningAppsActivity activity) {
        // The running-apps screen uses mode 10, which handleMessage passes straight to
        // handleAppMessage.
        this(activity, 10);
    }

    /**
     * Mode 10 reports cleanup progress to RunningAppsActivity: 200 adds one scanned app, 300 ends
     * the scan, 401 names the app being cleaned, 402 counts one finished app and its freed memory,
     * 500 shows the result or closes, and 600 or 605 cancel. Other what values do nothing, and
     * unlike handleBackendMessage this method never calls super.
     */
    private void handleAppMessage(Message msg) {
        switch (msg.what) {
            // Each later rule overrides the earlier ones. For example, with force-stop on, dev
            // mode off and auto-optimize off the item starts unselected; turning dev mode on makes
            // it selected unless whitelisted; auto-optimize then selects it regardless.
            case 200:
                AppInfoItem info = (AppInfoItem) msg.obj;
                if (!((RunningAppsActivity)this.target).useForceStop) {
                    info.selected = !SystemUtils.isInWhiteList(info.title);
                } else {
                    info.selected = false;
                }
                // In dev mode the whitelist rule wins even when force-stop mode had forced the
                // item to unselected.
                if (MmkvPrefs.isDevMode()) {
                    info.selected = !SystemUtils.isInWhiteList(info.title);
                }
                // Auto-optimize selects every app, including whitelisted ones, because it runs
                // after both earlier rules.
                if (((RunningAppsActivity)this.target).autoOptimize) {
                    info.selected = true;
                }
                // Protected packages are dropped here whatever selection was computed above, so
                // they never reach the list or the adapter.
                if (!AppUtils2.isProtectedPackage((Context)this.target, info.title)) {
                    ((RunningAppsActivity)this.target).processList.add(info);
                    ((RunningAppsActivity)this.target).adapter.notifyDataSetChanged();
                }
                break;
            case 401:
                AppInfoItem info2 = (AppInfoItem) msg.obj;
                // Logs "cleaning " followed by the item's title under the RunningAppsActivity tag.
                SharedHelpers.v(new StringBuilder("cleaning "), info2.title, "RunningAppsActivity");
                // Force-stop mode shows the subtitle, or an empty string when it has none;
                // otherwise the item's toString is shown. The progress value passed is not changed
                // here; message 402 advances it.
                if (((RunningAppsActivity)this.target).useForceStop) {
                    ((RunningAppsActivity)this.target).showProgress(true, ((RunningAppsActivity)this.target).progress, !TextUtils.isEmpty(info2.subtitle) ? info2.subtitle : "");
                } else {
                    ((RunningAppsActivity)this.target).showProgress(true, ((RunningAppsActivity)this.target).progress, info2.toString());
                }
                break;
            case 402:
                // msg.obj must be a boxed Long holding the memory freed by one cleaned app; any
                // other type fails at the cast.
                long startTime = ((Long)msg.obj).longValue();
                // lastState counts finished apps against pendingCount, and the startTime field is
                // reused as the running total of freed memory that case 500 reads. Progress is
                // finished times 0.9 over total, so it reaches only 0.9 when all apps are done.
                // For example, with 4 pending, the third report gives 3 * 0.9 / 4 = 0.675. Reports
                // beyond pendingCount add 0.01 each and are not counted toward memory.
                if (((RunningAppsActivity)this.target).lastState < ((RunningAppsActivity)this.target).pendingCount) {
                    ((RunningAppsActivity)this.target).startTime += startTime;
                    ((RunningAppsActivity)this.target).lastState++;
                    ((RunningAppsActivity)this.target).progress = (float)(((RunningAppsActivity)this.target).lastState * 0.9f / (float)((RunningAppsActivity)this.target).pendingCount);
                } else {
                    ((RunningAppsActivity)this.target).progress = (float) (((RunningAppsActivity)this.target).progress + 0.01);
                }
                break;
            // In auto-optimize mode there is no result screen: the overlay is dismissed and the
            // activity finished, and a long toast shows finishedToast only when it is non-empty.
            case 500:
                if (((RunningAppsActivity)this.target).autoOptimize) {
                    ((RunningAppsActivity)this.target).listenerHolder.dismiss();
                    ((RunningAppsActivity)this.target).finish();
                    if (!TextUtils.isEmpty(((RunningAppsActivity)this.target).finishedToast)) {
                        // The application context is used because the activity has just been told
                        // to finish.
                        Toast.makeText(((RunningAppsActivity)this.target).getApplicationContext(), ((RunningAppsActivity)this.target).finishedToast, 1).show();
                    }
                } else {
                    // The result panel receives the app count and freed-memory total that case 402
                    // accumulated.
                    app.boost.BoastOverlay panel = ((RunningAppsActivity)this.target).listenerHolder;
                    int cleanedCount = ((RunningAppsActivity)this.target).lastState;
                    long freedMemory = ((RunningAppsActivity)this.target).startTime;
                    // Holds the panel's monitor while reading views and resultView, so it excludes
                    // any other code that synchronizes on the same panel during the swap to the
                    // result view.
                    synchronized (panel) {
                        LayoutViews views = panel.views;
                        // views may be null here, so animations are stopped and the views released
                        // only when present, in that order.
                        if (views != null) {
                            views.stopAnimations();
                            panel.views.release();
                        }
                        BoastResultView resultView = panel.resultView;
                        if (resultView != null) {
                            // This call passes false as the third argument; the BoastActivity path
                            // in mode 7 passes true to the same method.
                            resultView.showResult(cleanedCount, freedMemory, false);
                        }
                    }
                    ((RunningAppsActivity)this.target).state = 5;
                    ((RunningAppsActivity)this.target).updateMemoryState(5);
                    ((RunningAppsActivity)this.target).paused = false;
                }
                break;
            // Cancels the run: it flags the optimizer as cancelled, stops the force-stop task and,
            // five seconds later, runs ActivityUpdateRunnable variant 1 on the activity's own
            // handler. A failure to post is printed and the switch still ends.
            case 600:
                TmmsLogger2.infoMessage("KillProcessThread cancel");
                ((RunningAppsActivity)this.target).optimizer.cancelled = true;
                SettingsAccessibility.stopForceStopTask();
                try {
                    ((RunningAppsActivity)this.target).handler.postDelayed(new ActivityUpdateRunnable(this, 1), 5000L);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            // Acts only in force-stop mode; unlike 600 it does not stop the force-stop task, and
            // it posts variant 0 after two seconds.
            case 605:
                if (((RunningAppsActivity)this.target).useForceStop) {
                    TmmsLogger2.infoMessage("KillProcessThread cancel");
                    ((RunningAppsActivity)this.target).optimizer.cancelled = true;
                    ((RunningAppsActivity)this.target).handler.postDelayed(new ActivityUpdateRunnable(this, 0), 2000L);
                    break;
                }
                break;
            // End of scan: state 3 unlocks row selection, the list is refreshed and scrolled to
            // the top, and memory state is set to 3 when the adapter has rows or 6 when it is
            // empty.
            case 300:
                ((RunningAppsActivity)this.target).state = 3;
                ((RunningAppsActivity)this.target).adapter.selectionLocked = false;
                ((RunningAppsActivity)this.target).adapter.notifyDataSetChanged();
                ((RunningAppsActivity)this.target).adapter.notifyDataSetChanged();
                ((RunningAppsActivity)this.target).processListView.setSelection(0);
                if (((RunningAppsActivity)this.target).adapter.getCount() > 0) {
                    ((RunningAppsActivity)this.target).updateMemoryState(3);
                } else {
                    ((RunningAppsActivity)this.target).state = 6;
                    ((RunningAppsActivity)this.target).updateMemoryState(6);
                }
                // This empty check uses processList rather than the adapter; when it is empty the
                // no-apps view is shown (0 is VISIBLE) and the list hidden (8 is GONE).
                if (((RunningAppsActivity)this.target).processList.size() == 0) {
                    ((RunningAppsActivity)this.target).noAppsView.setVisibility(0);
                    ((RunningAppsActivity)this.target).processListView.setVisibility(8);
                }
                break;
        }
    }

    /**
     * Handles every mode outside 0 to 20, with target as a BackendService: 4 stops work, 6 starts
     * log collection or zips logs, 7 and 8 only log, 10 shows a token toast. super.handleMessage
     * is called afterwards except on the early return in case 6.
     */
    private void handleBackendMessage(Message msg) {
        switch (msg.what) {
            // Threads are stopped before services.
            case 4:
                ((BackendService)this.target).stopThreads();
                ((BackendService)this.target).stopServices();
                break;
            // Starts log collection at most once: a LogCollector is created only while dumpManager
            // is null, bound to the service as its context.
            case 6:
                BackendService backend = (BackendService)this.target;
                NotificationScanner.logDebug(backend.logTag, "TMMS_LOG_COLLECT");
                if (backend.dumpManager == null) {
                    backend.dumpManager = new LogCollector();
                    backend.dumpManager.context = backend;
                    // autoRestart is true only when the collector code is not "SimLock" and
                    // LogManager.collectLog is set; either condition failing makes it false.
                    if (!backend.collectorTCode.equals("SimLock") && LogManager.collectLog) {
                        backend.dumpManager.autoRestart = true;
                    } else {
                        backend.dumpManager.autoRestart = false;
                    }
                    // The collection work runs on the service's shared executor through
                    // HandlerTask variant 11, not on this handler's thread.
                    BackendService.executor.execute(new HandlerTask(this, 11));
                    // This tests the same condition as autoRestart: when collection will not
                    // restart, a stop-and-save request (what 8) is queued on the service's
                    // handler1 after 1500 ms.
                    if (LogManager.collectLog && !backend.collectorTCode.equals("SimLock")) {
                    } else {
                        backend.handler1.sendEmptyMessageDelayed(8, 1500L);
                    }
                } else {
                    // A collector is already running; only the "SimLock" code triggers immediate
                    // work, which zips the current log directory.
                    NotificationScanner.logDebug(backend.logTag, "log collection already start");
                    if (backend.collectorTCode.equals("SimLock")) {
                        LogCollector collector = backend.dumpManager;
                        String collectorTag = collector.TAG;
                        NotificationScanner.logDebug(collectorTag, "save2Local for sim card lock");
                        LogManager logManager = new LogManager(collector.context);
                        LogManager.createDirectories();
                        // The zip is named from the app name, "_simlock_" and a timestamp, inside
                        // the zip directory; createDirectories is called before the path is built.
                        File zipFile = new File(LogManager.getZipDir() + "/" + logManager.appName + "_simlock_"
                                + LogManager.getTimestamp() + ".zip");
                        String sourcePath = logManager.getLogPath();
                        String zipPath = zipFile.getAbsolutePath();
                        TmmsLogger2.infoTagged("ZipUtil", "Zipping " + sourcePath + " --> " + zipPath);
                        // The full file list is built before the stream opens, so entries are
                        // written in listFilesRecursive's order, parents before their children.
                        ArrayList<File> files = listFilesRecursive(new File(sourcePath));
                        ZipOutputStream zipStream = null;
                        boolean zipped = false;
                        try {
                            // Any exception from opening the output or writing an entry lands in
                            // the catch below, which logs the failure and leaves zipped false.
                            zipStream = new ZipOutputStream(new FileOutputStream(zipPath));
                            for (File entryFile : files) {
                                StringBuilder entryLog = new StringBuilder();
                                if (entryFile.isFile()) {
                                    // Entry names are relative to the log directory. For example,
                                    // source /data/logs and file /data/logs/a/b.txt give the entry
                                    // name a/b.txt.
                                    ZipEntry entry = new ZipEntry(relativePath(entryFile, sourcePath));
                                    // Size and modification time are taken from the file and set
                                    // on the entry before putNextEntry writes its header.
                                    entry.setSize(entryFile.length());
                                    entry.setTime(entryFile.lastModified());
                                    zipStream.putNextEntry(entry);
                                    BufferedInputStream input = new BufferedInputStream(new FileInputStream(entryFile));
                                    StreamUtils.copy(input, zipStream);
                                    closeQuietly(input);
                                    entryLog.append("file compressed: ");
                                    entryLog.append(entryFile.getCanonicalPath());
                                } else {
                                    // Directory entries get a trailing separator; on Android that
                                    // is "/", which the zip format uses to mark a directory entry
                                    // with no data.
                                    String separator = File.separator;
                                    ZipEntry entry = new ZipEntry(relativePath(entryFile, sourcePath) + separator);
                                    zipStream.putNextEntry(entry);
                                    entryLog.append("dir compressed: ");
                                    entryLog.append(entryFile.getCanonicalPath());
                                    entryLog.append(separator);
                                }
                                TmmsLogger2.debugTagged("ZipUtil", entryLog.toString());
                            }
                            // Set only after every entry has been written, so a failure on any one
                            // file reports the whole zip as failed.
                            zipped = true;
                        } catch (Exception e) {
                            TmmsLogger2.warnTagged("ZipUtil", "Failed to zip " + sourcePath);
                            e.printStackTrace();
                        } finally {
                            // Closing a ZipOutputStream also finishes the archive, so this runs on
                            // success and on failure alike.
                            closeQuietly(zipStream);
                        }
                        if (zipped) {
                            TmmsLogger2.infoTagged("ZipUtil", "Succeeded to zip " + sourcePath);
                        }
                        NotificationScanner.logDebug(collectorTag, "zip.getName():" + zipFile.getName());
                        // trimBackups is called with 10 whether or not zipping succeeded.
                        logManager.trimBackups(10);
                        // Resetting the code to "General" keeps a later message 6 from zipping
                        // again while the same collector runs.
                        backend.collectorTCode = "General";
                    }
                    // Returning here skips super.handleMessage; all other paths reach it.
                    return;
                }
                break;
            // Only logs; no file is sent.
            case 7:
                NotificationScanner.logDebug(((BackendService)this.target).logTag, "SEND_FILE_TO_CTIS, SKIP, change to use AutoFeedbackModule to maven server");
                break;
            // Only logs; nothing is saved whether or not a collector exists.
            case 8:
                NotificationScanner.logDebug(((BackendService)this.target).logTag, "TMMS_LOG_COLLECT_STOP_AND_SAVE");
                if (((BackendService)this.target).dumpManager != null) {
                    NotificationScanner.logDebug(((BackendService)this.target).logTag, "skip file save, will change to send to maven sever, in SendLogsActivity");
                    break;
                }
                break;
            // Reads "token" from the message's data bundle and shows it in a long toast through
            // the token_alert_msg format string; any exception, such as a failed format, is
            // printed and swallowed.
            case 10:
                try {
                    String activationCode = msg.getData().getString("token");
                    Toast.makeText(((BackendService)this.target).getApplicationContext(), String.format(((BackendService)this.target).getString(R.string.token_alert_msg), activationCode), 1).show();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
        }
        // Reached by every case except the early return in 6; the base Handler implementation does
        // nothing with the message.
        super.handleMessage(msg);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        switch (this.mode) {
            // Mode 0 delivers queued broadcasts for a PageEvent on what 1 and keeps draining until
            // the queue is empty, then returns without calling super.
            case 0:
                if (msg.what == 1) {
                    PageEvent event = (PageEvent)this.target;
                    // Drain pending broadcasts until none are left
                    while (true) {
                        int N;
                        BillingBase[] arr;
                        // The pending list is copied and cleared under the receivers lock, and
                        // delivery happens after the lock is released, so a receiver can queue new
                        // broadcasts without blocking; the outer loop then picks those up.
                        synchronized (event.receivers) {
                            N = event.pendingBroadcasts.size();
                            if (N <= 0) {
                                return;
                            }
                            arr = new BillingBase[N];
                            event.pendingBroadcasts.toArray(arr);
                            event.pendingBroadcasts.clear();
                        }
                        for (int i = 0; i < N; i++) {
                            BillingBase r = arr[i];
                            // Every receiver entry on each record gets the record's intent with
                            // the application context, except entries marked dead, which are
                            // skipped.
                            int NR = ((ArrayList<ReceiverEntry>) r.receivers).size();
                            for (int j = 0; j < NR; j++) {
                                ReceiverEntry appListAdapter = ((ArrayList<ReceiverEntry>) r.receivers).get(j);
                                if (!appListAdapter.dead) {
                                    appListAdapter.receiver.onReceive(event.appContext, (Intent) r.intent);
                                }
                            }
                        }
                    }
                }
                // Reached only when what is not 1, since the drain loop above exits by return.
                super.handleMessage(msg);
                break;
            case 1:
                // Mode 1 updates the APK list fragment; messages are dropped while it is not added
                // or is detached, because its views may no longer exist.
                AppApkFragment fragment = (AppApkFragment)this.target;
                if (fragment.isAdded() && !fragment.isDetached()) {
                    switch (msg.what) {
                        // What 0, scan start: the clean button and select-all box are disabled
                        // until a finish message.
                        case 0:
                            fragment.cleanButton.setEnabled(false);
                            fragment.selectAllBox.setEnabled(false);
                            break;
                        case 1:
                            ApkChildItem item = (ApkChildItem) msg.obj;
                            fragment.adapter.addAppItem(item, false);
                            break;
                        // What 2, normal finish: controls are re-enabled, the status layout
                        // hidden, the list sorted by the current order, and the APK count and
                        // total size saved to preferences.
                        case 2:
                            fragment.cleanButton.setEnabled(true);
                            fragment.selectAllBox.setEnabled(true);
                            fragment.statusLayout.setVisibility(8);
                            fragment.adapter.sortBy(fragment.getCurrentSort(), fragment.sortDescending);
                            AppPrefs.setAppManApkNum(fragment.adapter.getTotalCount());
                            // The stored size sums totalSize over all groups; for example, groups
                            // of 3 MB and 5 MB store 8 MB under app_man_apk_size.
                            long size = 0;
                            AppListAdapter apkAdapter = fragment.adapter;
                            int NG = apkAdapter.getGroupCount();
                            for (int i2 = 0; i2 < NG; i2++) {
                                ApkGroupItem g = (ApkGroupItem) apkAdapter.groups.get(i2);
                                size += g.totalSize;
                            }
                            AppPrefs.sharedPrefs.putLong("app_man_apk_size", size);
                            break;
                        // What 30 finishes like 2, but hides only the progress bar and shows the
                        // too_many_apks message with the total count instead of hiding the status
                        // layout.
                        case 30:
                            fragment.cleanButton.setEnabled(true);
                            fragment.selectAllBox.setEnabled(true);
                            fragment.scanProgress.setVisibility(8);
                            int total = fragment.adapter.getTotalCount();
                            fragment.statusText.setText(fragment.getString(R.string.too_many_apks, total));
                            fragment.adapter.sortBy(fragment.getCurrentSort(), fragment.sortDescending);
                            AppPrefs.setAppManApkNum(total);
                            long size2 = 0;
                            AppListAdapter apkAdapter2 = fragment.adapter;
                            int NG2 = apkAdapter2.getGroupCount();
                            for (int i3 = 0; i3 < NG2; i3++) {
                                ApkGroupItem g2 = (ApkGroupItem) apkAdapter2.groups.get(i3);
                                size2 += g2.totalSize;
                            }
                            AppPrefs.sharedPrefs.putLong("app_man_apk_size", size2);
                            break;
                    }
                }
                break;
            case 2:
                // Mode 2 updates the uninstall fragment under the same added and not-detached
                // guard: 0 resets the counters to "0" and "0KB" and shows progress, 1 adds one
                // entry, 2 shows and saves the final count and size.
                UninstallFragment fragment2 = (UninstallFragment)this.target;
                if (fragment2.isAdded() && !fragment2.isDetached()) {
                    switch (msg.what) {
                        case 0:
                            fragment2.uninstallButton.setEnabled(false);
                            fragment2.scanNumText.setText("0");
                            fragment2.scanSizeText.setText("0KB");
                            fragment2.scanProgress.setVisibility(0);
                            break;
                        case 1:
                            AppItem item2 = (AppItem) msg.obj;
                            fragment2.adapter.addEntry(item2, false);
                            break;
                        case 2:
                            fragment2.uninstallButton.setEnabled(true);
                            fragment2.scanProgress.setVisibility(8);
                            fragment2.applySort(fragment2.getCurrentSort(), fragment2.sortDescending);
                            fragment2.scanNumText.setText(String.valueOf(fragment2.adapter.getTotalCount()));
                            fragment2.scanSizeText.setText(ViewFinder.formatSize(fragment2.adapter.getTotalSize()));
                            // The same count and size shown on screen are written to preferences
                            // as app_man_down_app_num and app_man_down_app_size.
                            AppPrefs.sharedPrefs.putInt("app_man_down_app_num", fragment2.adapter.getTotalCount());
                            AppPrefs.sharedPrefs.putLong("app_man_down_app_size", fragment2.adapter.getTotalSize());
                            break;
                    }
                }
                break;
            case 3:
                // Mode 3 updates the pre-installed apps screen and ignores messages once it is
                // finishing; what 1 adds a non-null app and what 2 ends loading.
                PreInstalledAppsActivity activity = (PreInstalledAppsActivity)this.target;
                if (!activity.isFinishing()) {
                    switch (msg.what) {
                        case 1:
                            ManagedApp info = (ManagedApp) msg.obj;
                            if (info != null) {
                                activity.adapter.addApp(info, false);
                            }
                            break;
                        case 2:
                            // On API 23 and below the total size of listed apps is shown as memory
                            // in use; on newer versions that text is hidden.
                            if (Build.VERSION.SDK_INT <= 23) {
                                activity.progressView.setVisibility(8);
                                activity.adapter.notifyDataSetChanged();
                                activity.memoryText.setText(activity.getString(R.string.memory_in_use, ViewFinder.formatSize(activity.adapter.totalSize())));
                            } else {
                                activity.progressView.setVisibility(8);
                                activity.adapter.notifyDataSetChanged();
                                activity.memoryText.setVisibility(8);
                            }
                            break;
                    }
                }
                break;
            case 4:
                // Mode 4 drives BillingScanManager: what 0 may start a scan for a package and what
                // 100 records a scan result.
                if (msg != null) {
                    switch (msg.what) {
                        case 0:
                            if (msg.getData() != null) {
                                String packageName = msg.getData().getString("key_pkg_name");
                                if (!TextUtils.isEmpty(packageName)) {
                                    BillingScanManager billingScanManager = (BillingScanManager)this.target;
                                    Context scanContext = billingScanManager.getContext();
                                    // A scan starts only when all four checks pass: the check
                                    // named B with 10, the feature switch from AppConstants, the
                                    // check_risks_without_evrivo preference (true when unset), and
                                    // the package being whitelisted.
                                    if (com.google.gson.internal.bind.RuntimeHelpers.B(scanContext, 10) && AppConstants.isEvriVoEnabled(scanContext)
                                            && AppPrefs.sharedPrefs.getBoolean("check_risks_without_evrivo", true)
                                            && ((BillingScanManager)this.target).isWhitelisted(packageName)) {
                                        ((BillingScanManager)this.target).setScanPackage(packageName);
                                        ((BillingScanManager)this.target).setEvriVoStatus(0);
                                        ((BillingScanManager)this.target).setSafetyNetFailed(false);
                                        BillingScanManager.Companion.setLastResult(null);
                                        BillingAlertActivity.alertType = 8;
                                        BillingScanManager.Companion.setStarted(true);

                                        SecurityCheckManager.getInstance().startWifiCheck(scanContext);
                                    }
                                }
                            }
                            break;
                        // Results arrive in the data bundle; a message without data returns at
                        // once. key_success chooses between recording a result and handling a
                        // failure.
                        case 100:
                            Bundle data = msg.getData();
                            if (data != null) {
                                String packageName2 = data.getString("key_pkg_name");
                                if (data.getBoolean("key_success")) {
                                    AppInfo appResult = new AppInfo();
                                    appResult.packageName = packageName2;
                                    int category = data.getInt("key_category");
                                    appResult.billingApp = category;
                                    TrackedApp trackedApp = new TrackedApp();
                                    trackedApp.label = packageName2;
                                    // Category 1 also copies the isOri and ori fields and gives
                                    // the tracked app code 1; any other category gets code 0.
                                    if (category == 1) {
                                        appResult.isOri = data.getInt("key_isOri");
                                        appResult.oriUrl = data.getString("key_oriurl");
                                        appResult.oriLabel = data.getString("key_orilabel");
                                        trackedApp.code = 1;
                                    } else {
                                        trackedApp.code = 0;
                                    }
                                    ((BillingScanManager)this.target).updatePendingList(trackedApp);
                                    ((BillingScanManager)this.target).cacheResult(appResult);
                                    // The pending list and cache are updated for every successful
                                    // result, but only a result for the package currently pending
                                    // is published as lastResult and followed by a recheck.
                                    if (((BillingScanManager)this.target).getPendingKey().equals(packageName2)) {
                                        BillingScanManager.Companion.setLastResult(appResult);
                                    } else {
                                        return;
                                    }
                                } else {
                                    BillingScanManager billingScanManager2 = (BillingScanManager)this.target;
                                    // A failed result leads to a recheck only when it is for the
                                    // pending package and that package is still whitelisted;
                                    // otherwise it returns.
                                    if (billingScanManager2.getPendingKey().equals(packageName2) && ((BillingScanManager)this.target).isWhitelisted(((BillingScanManager)this.target).getPendingKey())) {
                                    } else {
                                        return;
                                    }
                                }
                                ((BillingScanManager)this.target).scheduleRecheck();
                                break;
                            } else {
                                return;
                            }
                    }
                }
                break;
            // Mode 5 loads the installed-app list: what 10 fills the adapter from the repository,
            // and what 11 marks loading done (state 3), enables the adapter, reattaches it,
            // scrolls to the top and hides the list when no apps were found.
            case 5:
                switch (msg.what) {
                    case 10:
                        ((EvriVoAppAddActivity)this.target).installedApps = AppGuardRepository.getInstance().getInstalledApps();
                        ((EvriVoAppAddActivity)this.target).appAdapter.items = ((EvriVoAppAddActivity)this.target).installedApps;
                        ((EvriVoAppAddActivity)this.target).appAdapter.notifyDataSetChanged();
                        break;
                    case 11:
                        ((EvriVoAppAddActivity)this.target).loadState = 3;
                        ((EvriVoAppAddActivity)this.target).appAdapter.disabled = false;
                        ((EvriVoAppAddActivity)this.target).appAdapter.notifyDataSetChanged();
                        ((EvriVoAppAddActivity)this.target).appAdapter.notifyDataSetChanged();
                        ((EvriVoAppAddActivity)this.target).appList.setSelection(0);
                        ((EvriVoAppAddActivity)this.target).appList.setAdapter(((EvriVoAppAddActivity)this.target).appAdapter);
                        if (((EvriVoAppAddActivity)this.target).installedApps.size() == 0) {
                            ((EvriVoAppAddActivity)this.target).appList.setVisibility(8);
                        }
                        break;
                }
                break;
            // msg.obj must be an Intent or null, since the cast comes before the try; the finally
            // block logs the debug line even if the call inside throws.
            case 6:
                Intent intent = (Intent) msg.obj;
                try {
                    if (intent != null) {
                        intent.getAction();
                    }
                } finally {
                    TmmsLogger2.debugTagged("OptimizerService", "sWakeLock is null");
                }
                break;
            // Mode 7 first forwards each message to BoastActivity's static sHandler when one is
            // set, printing any error, and then also handles it here, so both see every message.
            case 7:
                try {
                    if (BoastActivity.sHandler != null) {
                        BoastActivity.sHandler.dispatchMessage(msg);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                BoastActivity boast = (BoastActivity)this.target;
                switch (msg.what) {
                    // What 401 shows the root view and the app being cleaned, using the same
                    // subtitle or toString choice as mode 10.
                    case 401:
                        AppUtils.setVisibility(0, (View) boast.boastViews.rootView);
                        AppInfoItem cleaning = (AppInfoItem) msg.obj;
                        TmmsLogger2.debugTagged("BoastActivity", "cleaning " + cleaning);
                        String label;
                        if (boast.useForceStop) {
                            label = !TextUtils.isEmpty(cleaning.subtitle) ? cleaning.subtitle : "";
                        } else {
                            label = cleaning.toString();
                        }
                        ((TextView) boast.boastViews.statusText).setText(label);
                        break;
                    // Each 402 adds the unboxed freed amount and counts one app; unlike mode 10
                    // there is no cap against a pending total.
                    case 402:
                        long freed = (Long) msg.obj;
                        boast.freedMemory += freed;
                        boast.cleanedCount++;
                        break;
                    // What 500 stops and releases the animations, restores the action bar with an
                    // up button and the optimization title, and shows the result with true as the
                    // third argument.
                    case 500:
                        boast.boastViews.stopAnimations();
                        boast.boastViews.release();
                        ActionBar supportActionBar = boast.getSupportActionBar();
                        supportActionBar.setDisplayHomeAsUpEnabled(true);
                        supportActionBar.show();
                        supportActionBar.setTitle(R.string.optimization);
                        boast.resultView.showResult(boast.cleanedCount, boast.freedMemory, true);
                        break;
                }
                break;
            // Mode 8 updates a BoastResultView and drops every message while its activity is null.
            case 8:
                BoastResultView bv = (BoastResultView)this.target;
                if (bv.activity != null) {
                    switch (msg.what) {
                        // msg.obj must be a boxed Integer used as the layout weight; -1 is
                        // MATCH_PARENT for both width and height.
                        case 123:
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1, ((Integer) msg.obj).intValue());
                            bv.boastBody.setLayoutParams(params);
                            break;
                        // Builds the result screen: hides the cleaning margin, shows the release
                        // result and sets the close button to OK when it exists.
                        case 125:
                            bv.cleaningMargin.setVisibility(8);
                            AppUtils.setVisibility(0, bv.memoryReleaseResult);
                            if (bv.closeButton != null) {
                                bv.closeButton.setText(R.string.ok);
                            }
                            if (bv.lastResult.manual) {
                                int b = ItemRegistryB.items.size();
                                // A size is never negative, so this is true only for exactly one
                                // stopped app, which gets the singular title; zero and two or more
                                // both get the plural title.
                                if (b <= 1 && b != 0) {
                                    bv.resultTitle.setText(R.string.app_stop_result_title_s);
                                } else {
                                    bv.resultTitle.setText(R.string.app_stop_result_title);
                                }
                            } else {
                                bv.resultTitle.setText(R.string.hibernate_result);
                            }
                            // The description counts frozen apps from ItemRegistryA for non-manual
                            // results and stopped apps from ItemRegistryB for manual ones; zero
                            // hides it, one uses the singular string, more uses the counted one,
                            // for example 3 stopped apps gives app_stop_done_result with 3.
                            if (!bv.lastResult.manual) {
                                bv.freezeDesc.setVisibility(0);
                                int b2 = ItemRegistryA.items.size();
                                if (b2 != 0) {
                                    bv.freezeDesc.setVisibility(0);
                                    if (b2 > 1) {
                                        bv.freezeDesc.setText(AppGlobals.appContext.getString(R.string.app_freeze_done_result, Integer.valueOf(b2)));
                                    } else {
                                        bv.freezeDesc.setText(R.string.app_freeze_done_result_s);
                                    }
                                } else {
                                    bv.freezeDesc.setVisibility(8);
                                }
                            } else {
                                bv.freezeDesc.setVisibility(0);
                                int b3 = ItemRegistryB.items.size();
                                if (b3 != 0) {
                                    bv.freezeDesc.setVisibility(0);
                                    if (b3 > 1) {
                                        bv.freezeDesc.setText(AppGlobals.appContext.getString(R.string.app_stop_done_result, Integer.valueOf(b3)));
                                    } else {
                                        bv.freezeDesc.setText(R.string.app_stop_done_result_s);
                                    }
                                } else {
                                    bv.freezeDesc.setVisibility(8);
                                }
                            }
                            // TaskRunner variant 4 runs on a new thread so its work stays off this
                            // handler's thread.
                            new Thread(new TaskRunner(this, 4)).start();
                            break;
                        // msg.obj must be an OptimizeResult; its memory and battery duration are
                        // shown directly.
                        case 127:
                            OptimizeResult r3 = (OptimizeResult) msg.obj;
                            BoastResultView.showMemoryResult(bv, r3.memory, r3.batteryDuration);
                            break;
                        // What 129 shows the stored lastResult; for manual results it slides in
                        // the hibernate panel only when the needed permissions are on.
                        case 129:
                            BoastResultView.showMemoryResult(bv, bv.lastResult.memory, bv.lastResult.batteryDuration);
                            if (bv.lastResult.manual) {
                                boolean enablePermission = false;
                                // Above API 23 usage-stats access, the accessibility service and
                                // overlay permission are all required; on 23 and below only the
                                // accessibility service is.
                                if (Build.VERSION.SDK_INT > 23) {
                                    if (PermissionUtils2.hasUsageStatsPermission(bv.activity) && PermissionUtils2.isAccessibilityServiceOn() && PermissionUtils2.canDrawOverlays(bv.activity)) {
                                        enablePermission = true;
                                    }
                                } else {
                                    enablePermission = PermissionUtils2.isAccessibilityServiceOn();
                                }
                                if (enablePermission) {
                                    AppUtils.setVisibility(0, bv.hibernateLayout);
                                    bv.hibernateLayout.startAnimation(AnimationUtils.loadAnimation(bv.activity, R.anim.optimizer_boast_push_up));
                                }
                            }
                            if (!bv.lastResult.manual) {
                                bv.closeButton.setVisibility(0);
                            }
                            // Share of total memory freed, truncated to an int. For example, 600
                            // freed of 4000 total gives 15, which is too low to ask for a review.
                            int percent = (int) ((((float) bv.lastResult.memory) / MemoryUtils.getTotalMemory()) * 100.0f);
                            StringBuilder stringBuilder = new StringBuilder("clean memory:").append(bv.lastResult.memory)
                                    .append(";total memory:").append(MemoryUtils.getTotalMemory()).append(";percent:").append(percent);
                            TmmsLogger2.infoMessage(stringBuilder.toString());
                            // A review is requested only when the never-show flag is off, one of
                            // the two rating switches is on and more than 20 percent was freed.
                            if (!AppPrefs.shouldNeverShowRate() && (ViewFinder.isRatingEnabled() || ViewFinder.isRatingFallbackEnabled()) && percent > 20) {
                                TmmsLogger2.requestReview(bv.activity);
                                break;
                            }
                            break;
                    }
                }
                break;
            // Mode 9 animates the memory shortcut: 401 drops one app icon into the ring, 500 ends
            // the run and reports the gain.
            case 9:
                MemoryShortCutActivity activity2 = (MemoryShortCutActivity)this.target;
                switch (msg.what) {
                    case 401:
                        AppInfoItem item3 = (AppInfoItem) msg.obj;
                        if (activity2.showOuterRing) {
                            AppUtils.setVisibility(0, activity2.appsLayout);
                            // Icons reuse the view slots in rotation; with 4 slots, the sixth app
                            // (index 5) goes to slot 1.
                            int index = activity2.currentAppIndex % activity2.appViews.length;
                            View img = activity2.appViews[index];
                            try {
                                // Icon lookup failures are swallowed, so the slot is still shown
                                // and animated, keeping whatever image it had before.
                                PackageItemInfo info2 = activity2.packageManager.getApplicationInfo(item3.title, 0);
                                activity2.appIcons[index].setImageDrawable(info2.loadIcon(activity2.packageManager));
                            } catch (Exception e4) {
                            }
                            AppUtils.setVisibility(0, img);
                            if (img != null) {
                                Animation anim = AnimationUtils.loadAnimation(activity2, R.anim.optimizer_boasting_app_falling);
                                anim.setAnimationListener(new AnimationEndListener(0, activity2, img));
                                img.startAnimation(anim);
                            }
                        }
                        // The index advances even when the outer ring is hidden, so the slot
                        // rotation tracks every reported app.
                        activity2.currentAppIndex++;
                        break;
                    case 500:
                        // Each animation is cleared first so no running animation touches views
                        // that are about to be hidden.
                        activity2.outerView.setAnimation(null);
                        activity2.outerBgView.setAnimation(null);
                        activity2.innerView.setAnimation(null);
                        activity2.pointerView.setAnimation(null);
                        for (View img2 : activity2.appViews) {
                            img2.setAnimation(null);
                        }
                        activity2.appsLayout.setVisibility(8);
                        long currMemmory = MemoryUtils.getFreeMemory(activity2.getApplicationContext());
                        // startTime holds the free memory measured when the run began, so freed is
                        // the rise in free memory; the formatted gain and a timestamp are stored
                        // only when it is positive.
                        long freed = currMemmory - activity2.startTime;
                        String msgText = activity2.getString(R.string.apps_optimized);
                        if (freed > 0) {
                            String str = MemoryUtils.formatSize(activity2.getApplicationContext(), freed).toString();
                            msgText = activity2.getString(R.string.apps_optimized);
                            MmkvPrefs.mmkv.putString("optimizer_gained_memory", str);
                            long sStamp = System.currentTimeMillis();
                            MmkvPrefs.mmkv.putLong("last_optimized_stamp", sStamp);
                        }
                        Toast.makeText(activity2.getApplicationContext(), msgText, 1).show();
                        // A single 300 ms fade-out instance is started on both the animation
                        // layout and the body, and its end listener (variant 4) fires when the
                        // fade ends.
                        Animation anim2 = AnimationUtils.loadAnimation(activity2, R.anim.alpha_out);
                        anim2.setDuration(300L);
                        anim2.setAnimationListener(new app.evrivo.AnimationEndListener(this, 4));
                        activity2.animationLayout.startAnimation(anim2);
                        activity2.bodyView.startAnimation(anim2);
                        break;
                }
                break;
            // Mode 10 logic lives in handleAppMessage.
            case 10:
                handleAppMessage(msg);
                break;
            // Mode 11 updates the memory gauge; every message is first forwarded to transHandler
            // when set, and only what 2100 is handled here.
            case 11:
                CircleProgressMemory cpm = (CircleProgressMemory)this.target;
                if (cpm.transHandler != null) {
                    cpm.transHandler.dispatchMessage(msg);
                }
                if (msg.what == 2100) {
                    Context context = cpm.getContext();
                    // A negative lastUpdate means the total is not yet known; it is read once,
                    // cached in lastUpdate and shown as the total label.
                    if (cpm.lastUpdate < 0) {
                        cpm.lastUpdate = MemoryUtils.getTotalMemory();
                        app.lifecycle.MemorySize s = MemoryUtils.formatSize(context, cpm.lastUpdate);
                        cpm.infoView.setText(context.getString(R.string.system_tuner_activity_main_text_total) + " " + s.toString());
                    }
                    long freeMemory = MemoryUtils.getFreeMemory(context);
                    // Used memory shown is the cached total minus current free memory.
                    app.lifecycle.MemorySize s2 = MemoryUtils.formatSize(context, cpm.lastUpdate - freeMemory);
                    cpm.mainInfoView.setText(s2.toString());
                    CircleView circle = cpm.circleView;
                    // The gauge's displayProgress goes into the circle's progress and its progress
                    // into the circle's displayProgress, then the circle's updateHandler is sent
                    // what 0.
                    circle.progress = (int) cpm.displayProgress;
                    circle.displayProgress = (int) cpm.progress;
                    if (circle.updateHandler != null) {
                        circle.updateHandler.sendEmptyMessage(0);
                    }
                }
                break;
            // Mode 12 recolors the circle on what 0 by displayProgress: 80 or more red, 60 to 79
            // orange, below 60 green; for example 75 is orange. postInvalidate schedules the
            // redraw and may be called from any thread.
            case 12:
                if (msg.what == 0) {
                    CircleView cv = (CircleView)this.target;
                    int[] gradientColors;
                    if (cv.displayProgress >= 80) {
                        gradientColors = new int[]{cv.context.getResources().getColor(R.color.circle_color_red), cv.context.getResources().getColor(R.color.circle_color_red_end)};
                    } else if (cv.displayProgress >= 60) {
                        gradientColors = new int[]{cv.context.getResources().getColor(R.color.circle_color_orange), cv.context.getResources().getColor(R.color.circle_color_orange_end)};
                    } else {
                        gradientColors = new int[]{cv.context.getResources().getColor(R.color.circle_color_green), cv.context.getResources().getColor(R.color.circle_color_green_end)};
                    }
                    cv.gradientColors = gradientColors;
                    cv.postInvalidate();
                    break;
                }
                break;
            // Mode 13 finishes the toast-style activity on what 1 and logs that it did.
            case 13:
                if (msg.what == 1) {
                    ((PkgInstallerExpireToast)this.target).finish();
                    TmmsLogger2.debugTagged("PkgInstallerExpireToast", "finish activity");
                    break;
                }
                break;
            // Mode 14 ignores what: it takes the newest request from the end of the ImageLoader's
            // queue, hands it to the executor, then blocks this handler's thread until a semaphore
            // permit is free, so later messages wait; an interrupt ends the wait silently.
            case 14:
                ((ImageLoader)((TaskRunner)this.target).target).executor.execute((Runnable) ((ImageLoader)((TaskRunner)this.target).target).requestQueue.removeLast());
                try {
                    ((ImageLoader)((TaskRunner)this.target).target).concurrencySemaphore.acquire();
                    break;
                } catch (InterruptedException e5) {
                    break;
                }
            // Mode 15 delivers a loaded bitmap only when the view's tag still equals the request
            // URL, so a view reused for another image is not overwritten by a late load.
            case 15:
                ImageLoadRequest request = (ImageLoadRequest) msg.obj;
                String imageUrl = request.url;
                Bitmap bitmap = request.bitmap;
                ImageView imageView = request.imageView;
                Object tag = imageView.getTag();
                if (tag.equals(imageUrl)) {
                    imageView.setImageBitmap(bitmap);
                    break;
                }
                break;
            // Mode 16 fills the activation-key grid from the string in msg.obj on what 100.
            case 16:
                if (msg.what == 100) {
                    String akkey = (String) msg.obj;
                    InputAKActivity activeActivity = (InputAKActivity)this.target;
                    activeActivity.fillFirstGridFromString(activeActivity.findViewById(R.id.btn_enter_ak_grid01), akkey);
                    break;
                }
                break;
            // Mode 17 resets the lock pattern view: 0 prompts for the first pattern and 1 for
            // confirmation; both set the text black, clear the pattern and re-enable input.
            case 17:
                switch (msg.what) {
                    case 0:
                        ((APPLockPatternActivity)this.target).descriptionView.setText(R.string.pattern_des_draw_first);
                        ((APPLockPatternActivity)this.target).descriptionView.setTextColor(((APPLockPatternActivity)this.target).getResources().getColor(com.pelsavio.landedor_sdk.R.color.black));
                        ((APPLockPatternActivity)this.target).patternView.clearSelection();
                        ((APPLockPatternActivity)this.target).patternView.setEnabled(true);
                        break;
                    case 1:
                        ((APPLockPatternActivity)this.target).descriptionView.setText(R.string.pattern_des_draw_confirm);
                        ((APPLockPatternActivity)this.target).descriptionView.setTextColor(((APPLockPatternActivity)this.target).getResources().getColor(com.pelsavio.landedor_sdk.R.color.black));
                        ((APPLockPatternActivity)this.target).patternView.clearSelection();
                        ((APPLockPatternActivity)this.target).patternView.setEnabled(true);
                        break;
                }
                break;
            // Mode 18 opens the hint lock settings with hint type 2 on what 100; NEW_TASK and
            // CLEAR_TOP are added, and super is called for every what.
            case 18:
                if (msg.what == 100) {
                    Intent i = new Intent(((PermissionsDialogActivity)this.target), (Class<?>) HintLockSettingActivity.class);
                    i.putExtra("hint_extra_type", 2);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ((PermissionsDialogActivity)this.target).startActivity(i);
                }
                super.handleMessage(msg);
                break;
            // Mode 19 copies the owner's progress value into its progress bar on what 0.
            case 19:
                if (msg.what == 0) {
                    ((CirclePermission)this.target).progressBar.setProgress(((CirclePermission)this.target).progress);
                    break;
                }
                break;
            // Mode 20 colors the scan circle by sweep angle on what 0: 120 or less red, 121 to 270
            // orange, above 270 green; for example 200 gives orange.
            case 20:
                if (msg.what == 0) {
                    com.pelsavio.tmmssuite.consumer.scanner.ui.CircleView scanCircle = (com.pelsavio.tmmssuite.consumer.scanner.ui.CircleView)this.target;
                    int color = scanCircle.sweepAngle <= 120 ? R.color.status_red : scanCircle.sweepAngle <= 270 ? R.color.status_orange : R.color.status_green;
                    scanCircle.paint.setColor(scanCircle.getResources().getColor(color));
                    scanCircle.postInvalidate();
                    break;
                }
                break;
            // Any mode outside 0 to 20 is treated as a BackendService message.
            default:
                handleBackendMessage(msg);
                break;
        }
    }

    public AppMessageHandler(BoastActivity boastActivity) {
        // The boost screen uses mode 7, which forwards each message to the static sHandler before
        // handling it.
        this(boastActivity, 7);
    }

    public AppMessageHandler(MemoryShortCutActivity activeActivity) {
        // The memory shortcut screen uses mode 9.
        this(activeActivity, 9);
    }

    public AppMessageHandler(EvriVoAppAddActivity context) {
        // The app-add screen uses mode 5.
        this(context, 5);
    }

    // Selects which owner's messages this handler processes.
    public int mode;

    /**
     * The no-looper Handler constructor binds to the calling thread's Looper and throws if that
     * thread has none, so this form must be called on a looper thread such as the main thread.
     */
    public AppMessageHandler(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    /**
     * Binds to the given Looper, so messages are handled on that looper's thread whatever thread
     * builds the handler.
     */
    public AppMessageHandler(Object target, Looper loop, int mode) {
        super(loop);
        this.mode = mode;
        this.target = target;
    }

    /** Every file and directory under dir (depth first, parents before children), dir itself excluded. */
    private static ArrayList<File> listFilesRecursive(File dir) {
        // listFiles returns null when dir is not a directory or cannot be read, which yields an
        // empty list; sibling order is whatever listFiles returns.
        ArrayList<File> result = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                result.add(child);
                if (child.isDirectory()) {
                    result.addAll(listFilesRecursive(child));
                }
            }
        }
        return result;
    }

    /** The path of file relative to basePath (without a leading separator). */
    private static String relativePath(File file, String basePath) {
        // Removes the base prefix as a plain string, then every leading separator. For example,
        // base /data/logs and file /data/logs/a/b.txt give a/b.txt; a path outside the base keeps
        // its absolute path minus the leading slash.
        String path = file.getAbsolutePath();
        String base = new File(basePath).getAbsolutePath();
        if (path.startsWith(base)) {
            path = path.substring(base.length());
        }
        while (path.startsWith(File.separator)) {
            path = path.substring(1);
        }
        return path;
    }

    /**
     * A null argument is ignored and close failures are swallowed, so a close in a finally block
     * cannot replace the outcome already recorded.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
