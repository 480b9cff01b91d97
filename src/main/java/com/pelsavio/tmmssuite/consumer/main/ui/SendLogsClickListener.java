/*
 * Click handler for the log-sending screen. Actions 0 to 2 switch its selection mode, and every
 * other action gathers, archives and sends logs on the calling thread. The send branch copies
 * picked images and collected logcat files into a log folder and moves older archives into the log
 * path. It packs the log path into a password-protected AES zip, deletes it on success, triggers
 * manual feedback and shows dialog 1013. Without a network connection it only shows a
 * no-connection dialog.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pelsavio.autofeedback.AutoFeedbackModule;
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener;
import com.pelsavio.tmmssuite.encrypt.TmEncrypt;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;
import app.icon.AppUtils;
import app.logstore.LogManager;
import app.logstore.NameMatchFilter;
import app.logstore.NotificationScanner;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import diagnostics.LogCollector;
import net.lingala.zip4j.model.ZipParameters;
import dialog.AlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class SendLogsClickListener implements View.OnClickListener {
    public final int action;
    public final SendLogsActivity activity;

    public SendLogsClickListener(SendLogsActivity sendLogsActivity, int i) {
        this.action = i;
        this.activity = sendLogsActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SendLogsActivity sendLogsActivity = this.activity;
        // Stays 0 unless the zip step completes; it decides whether the log folder is deleted
        // afterwards.
        int zipped = 0;
        switch (action) {
            case 0: {
                int maxImages = SendLogsActivity.MAX_IMAGES;
                // The flags passed to setSelectionMode are (true, false) for action 0, (false,
                // false) for 1 and (false, true) for 2.
                sendLogsActivity.setSelectionMode(true, false);
                return;
            }
            case 1: {
                int maxImages = SendLogsActivity.MAX_IMAGES;
                sendLogsActivity.setSelectionMode(false, false);
                return;
            }
            case 2: {
                int maxImages = SendLogsActivity.MAX_IMAGES;
                sendLogsActivity.setSelectionMode(false, true);
                return;
            }
            default: {
                int maxImages = SendLogsActivity.MAX_IMAGES;
                sendLogsActivity.getClass();
                if (AppUtils.isConnected(sendLogsActivity)) {
                    // Picked image paths are copied into this log subdirectory; empty entries in
                    // imagePaths are skipped.
                    String logSubdir = LogManager.getLogSubdir(true);
                    File file = new File(logSubdir);
                    Iterator<String> it = sendLogsActivity.imagePaths.iterator();
                    while (it.hasNext()) {
                        String next = it.next();
                        if (!TextUtils.isEmpty(next)) {
                            ViewFinder.Companion.copyFile(new File(next), file);
                        }
                    }
                    new LogManager(AppGlobals.appContext);
                    File dir = AppGlobals.appContext.getDir("log", 0);
                    // listFiles returns null when the folder is missing, so both loops are guarded
                    // and then simply skip. The first loop only logs the paths; the second copies
                    // each file into the log subdirectory.
                    File[] listFiles = new File(dir, "/files/log/collect2/").listFiles();
                    if (listFiles != null) {
                        for (int i = 0; i < listFiles.length; i++) {
                            TmmsLogger2.debugTagged(LogManager.TAG, "logcat file list:" + listFiles[i].getPath());
                        }
                    }
                    if (listFiles != null) {
                        for (int i = 0; i < listFiles.length; i++) {
                            ViewFinder.Companion.copyFile(listFiles[i], file);
                        }
                    }
                    // The collector is stored on the activity and given the activity as its
                    // context before it is read back below.
                    LogCollector logCollector = new LogCollector();
                    sendLogsActivity.logCollector = logCollector;
                    logCollector.context = sendLogsActivity;
                    try {
                        // The 200 ms pause blocks the click thread; an interrupt is only printed
                        // and the flow continues.
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // collectLog true gives type 100 and suffix "_general_"; false gives 102 and
                    // "_crash_". So an appName of "app" with collectLog true yields a name like
                    // app_general_ followed by the timestamp and ".zip".
                    int logType = !LogManager.collectLog ? 102 : 100;
                    LogCollector currentCollector = sendLogsActivity.logCollector;
                    NotificationScanner.logDebug(currentCollector.TAG, "save2Local");
                    Context context = currentCollector.context;
                    LogManager logManager = new LogManager(context);
                    logManager.trimBackups(9);
                    TmmsLogger2.debugTagged(LogManager.TAG, "compress(), log type:" + logType);
                    LogManager.createDirectories();
                    String suffix = "_simlock_";
                    if (logType == 100) {
                        suffix = "_general_";
                    } else if (logType == 102) {
                        suffix = "_crash_";
                    }
                    File zipDir = new File(LogManager.getZipDir());
                    // Existing .zip files in the zip folder are moved into the log path, so they
                    // are packed into the new archive and removed with that folder when zipping
                    // succeeds. Leftover .bak files are deleted outright.
                    File[] zipFiles = zipDir.listFiles(new NameMatchFilter(".zip"));
                    if (zipFiles != null) {
                        for (int i = 0; i < zipFiles.length; i++) {
                            TmmsLogger2.debugTagged(LogManager.TAG, "found old cache file: " + zipFiles[i].getAbsolutePath());
                            File oldZip = zipFiles[i];
                            oldZip.renameTo(new File(logManager.getLogPath(), zipFiles[i].getName()));
                        }
                    }
                    File[] bakFiles = zipDir.listFiles(new NameMatchFilter(".bak"));
                    if (bakFiles != null) {
                        for (int i = 0; i < bakFiles.length; i++) {
                            TmmsLogger2.debugTagged(LogManager.TAG, "delete unused file:" + bakFiles[i].getAbsolutePath());
                            bakFiles[i].delete();
                        }
                    }
                    File zipFile = new File(LogManager.getLogStorePath() + "/files/zip/" + logManager.appName + suffix + LogManager.getTimestamp() + ".zip");
                    // The archive password is the decrypted form of this stored string, turned
                    // into a char array below.
                    String decryptStr = TmEncrypt.decryptStr("!CRYPT!20A875D2FD78FF24FE7C500F2A4F225089153393E63");
                    String logPath = logManager.getLogPath();
                    String absolutePath = zipFile.getAbsolutePath();
                    try {
                        char[] charArray = decryptStr.toCharArray();
                        File archiveFile = new File(absolutePath);
                        net.lingala.zip4j.ZipFile zipArchive = new net.lingala.zip4j.ZipFile(archiveFile, charArray);
                        ZipParameters zipParameters = new ZipParameters();
                        // Level 5 (normal), password-protected with AES.
                        zipParameters.setCompressionLevel(net.lingala.zip4j.model.enums.CompressionLevel.NORMAL);
                        zipParameters.setEncryptFiles(true);
                        zipParameters.setEncryptionMethod(net.lingala.zip4j.model.enums.EncryptionMethod.AES);
                        // If the log path is missing or unreadable, listFiles returns null and
                        // Arrays.asList throws NullPointerException. The catch below then treats
                        // it as a failed zip.
                        List<File> asList = Arrays.asList(new File(logPath).listFiles());
                        zipArchive.addFiles(new ArrayList<>(asList), zipParameters);
                        TmmsLogger2.infoTagged(LogManager.TAG, "Succeeded to zip " + logPath);
                        zipped = 1;
                    } catch (Exception e) {
                        TmmsLogger2.warnTagged(LogManager.TAG, "Failed to zip " + logPath);
                        e.printStackTrace();
                    }
                    // The log folder is deleted only after a successful zip; on failure its files
                    // stay in place.
                    if (zipped != 0) {
                        TmmsLogger2.debugTagged(LogManager.TAG, "Succeeded to zip, delete " + logManager.getLogPath());
                        ViewFinder.Companion.deleteRecursively(logManager.getLogPath());
                    }
                    NotificationScanner.logDebug(currentCollector.TAG, "zip.getName():" + zipFile.getName());
                    // Feedback is sent and dialog 1013 is shown whether or not zipping succeeded.
                    AutoFeedbackModule.getInstance().sendFeedbackWithType("Manual");
                    String settingsTag = SettingsActivity.TAG;
                    com.bumptech.glide.CommonHelpers.setDebugLogEnabled(sendLogsActivity, true);
                    sendLogsActivity.showDialog(1013, null);
                    return;
                }
                // Without a connection nothing is copied or zipped; a cancellable dialog with a
                // single OK button is shown instead.
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(sendLogsActivity);
                alertDialogBuilder.setTitle(R.string.no_connection);
                alertDialogBuilder.setMessage(R.string.check_connection);
                alertDialogBuilder.setPositiveButton(R.string.ok, new DismissDialogClickListener(13));
                alertDialogBuilder.cancelable = true;
                alertDialogBuilder.create().show();
                return;
            }
        }
    }
}
