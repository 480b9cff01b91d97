/*
 * Keeps the app's log files under the private "log" directory from Context.getDir, with folders
 * for collected logs, crash logs, zip caches and backups. Static helpers build each folder path
 * and create the folder when it is missing. backupCacheFile moves a file from the zip folder into
 * the backup folder, and trimBackups deletes surplus backups through NameMatchFilter. An instance
 * also gathers timestamped lines in logBuffer and, on its first appended line, starts a Timer that
 * runs a DelayedTask on this instance every 20 seconds.
 */
package app.logstore;

import android.content.Context;

import androidx.coordinatorlayout.widget.ListComparator;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.main.SupportUtils;
import app.monitor.DelayedTask;

import com.bumptech.glide.CommonHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public final class LogManager {
    public static final String TAG = SupportUtils.tagFor(LogManager.class);

    /**
     * Static switch read by getLogPath: true picks the collect folder, false the crash folder.
     */
    public static boolean collectLog = true;

    public String appName = "Mobile_Security";
    public int maxBackupCount = 5;
    public StringBuffer logBuffer = new StringBuffer();
    public Timer flushTimer;

    public LogManager(Context context) {
        // Any failure during setup is caught and printed, so this block never throws out of the
        // constructor.
        try {
            TmmsLogger2.debugTagged(TAG, "init");
            context.getApplicationContext();
            if (CommonHelpers.logCallbacks != null) {
                // appName is "Mobile_Security" whichever way this check goes.
                appName = "Mobile_Security";
            }
            TmmsLogger2.debugTagged(TAG, "get log store path:" + getLogStorePath());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getLogStorePath() {
        // Context.getDir creates the directory when it does not exist yet, so callers can build
        // child paths under it directly.
        return AppGlobals.appContext.getDir("log", Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static String getLogSubdir(boolean collect) {
        String pathCollectionPath;
        if (collect) {
            pathCollectionPath = "/files/log/collect/";
        } else {
            pathCollectionPath = "/files/crash/";
        }
        // The leading slash in the child is joined under the parent rather than treated as a root,
        // giving for example <store>/files/crash.
        File resultFile = new File(AppGlobals.appContext.getDir("log", Context.MODE_PRIVATE),
                pathCollectionPath);
        if (!resultFile.exists()) {
            resultFile.mkdirs();
        }
        String resultPath = resultFile.getAbsolutePath();
        // getAbsolutePath drops a trailing separator, so one is added back and callers can append
        // a file name directly. getZipDir and getBakDir return paths without it.
        if (!resultPath.endsWith("/")) {
            resultPath = resultPath + "/";
        }
        return resultPath;
    }

    public static String getCollect2Dir() {
        File collectDir = new File(AppGlobals.appContext.getDir("log", Context.MODE_PRIVATE),
                "/files/log/collect2/");
        if (!collectDir.exists()) {
            collectDir.mkdirs();
        }
        String collectPath = collectDir.getAbsolutePath();
        if (!collectPath.endsWith("/")) {
            collectPath = collectPath + "/";
        }
        return collectPath;
    }

    public static void createDirectories() {
        File zipDir = new File(getLogStorePath(), "/files/zip/");
        if (!zipDir.exists()) {
            zipDir.mkdirs();
        }
        File bakDir = new File(getLogStorePath(), "/files/bak/");
        if (!bakDir.exists()) {
            bakDir.mkdirs();
        }
    }

    // Moves the newest cached log of the given type (or the only one) into the backup folder
    public static void backupCacheFile(int logType) {
        // An empty folder passes this check, skips the search below and moves nothing.
        File[] cacheFiles = new File(getZipDir()).listFiles();
        if (cacheFiles == null) {
            return;
        }
        // A single cached file is moved without checking its type prefix.
        if (cacheFiles.length == 1) {
            File cache = cacheFiles[0];
            cache.renameTo(new File(getBakDir(), cache.getName()));
            TmmsLogger2.debugTagged(TAG, "Backup cache file ... " + cache.getName());
            return;
        }
        String prefix;
        // Type codes 103 and 102 select their own prefixes; every other value falls back to
        // "general_".
        if (logType == 103) {
            prefix = "simlock_";
        } else if (logType == 102) {
            prefix = "crash_";
        } else {
            prefix = "general_";
        }
        long newest = 0L;
        int bestIndex = -1;
        for (int i = 0; i < cacheFiles.length; i++) {
            // The prefix may appear anywhere in the name. Since newest starts at 0, a file whose
            // lastModified is 0 is never picked; with no match, bestIndex stays -1.
            if (cacheFiles[i].getName().contains(prefix)) {
                long lastMod = cacheFiles[i].lastModified();
                if (lastMod > newest) {
                    newest = lastMod;
                    bestIndex = i;
                }
            }
        }
        if (bestIndex >= 0 && bestIndex < cacheFiles.length) {
            File cache = cacheFiles[bestIndex];
            cache.renameTo(new File(getBakDir(), cache.getName()));
            TmmsLogger2.debugTagged(TAG, "Backup cache file ... " + cache.getName());
        }
    }

    public static String getBakDir() {
        File bakDir = new File(getLogStorePath(), "/files/bak/");
        if (!bakDir.exists()) {
            bakDir.mkdirs();
        }
        return bakDir.getAbsolutePath();
    }

    public static String getTimestamp() {
        // Locale.ENGLISH keeps ASCII digits whatever the device locale. The result is 15
        // characters, so same-length stamps sort in time order as text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        String format = sdf.format(new Date());
        return format;
    }

    public static File[] listZipFiles() {
        // The ".zip" test ignores case; a null array from an unreadable folder is returned to the
        // caller as is.
        File[] zipFiles = new File(getZipDir()).listFiles(new NameMatchFilter(".zip"));
        if (zipFiles != null) {
            for (int i = 0; i < zipFiles.length; i++) {
                String pathList = zipFiles[i].getPath();
                TmmsLogger2.debugTagged(TAG, "Zip file list:" + pathList);
            }
        }
        return zipFiles;
    }

    public static String getZipDir() {
        File zipDir = new File(getLogStorePath(), "/files/zip/");
        if (!zipDir.exists()) {
            zipDir.mkdirs();
        }
        return zipDir.getAbsolutePath();
    }

    public final void trimBackups(int maxFiles) {
        maxBackupCount = maxFiles;
        File backupDir = new File(getBakDir());
        for (String suffix : new String[]{".zip", ".bak"}) {
            File[] files = backupDir.listFiles(new NameMatchFilter(suffix));
            // A limit of 0 deletes every file with that suffix once at least one exists.
            if (files != null && files.length > maxBackupCount) {
                // Files are sorted with ListComparator and the first length minus maxBackupCount entries are
                // deleted; with 7 files and a limit of 5, indexes 0 and 1 go. Each suffix is
                // trimmed on its own, so up to 5 zip and 5 bak files remain.
                Arrays.sort(files, new ListComparator());
                for (int i = 0; i < files.length - maxBackupCount; i++) {
                    String name = files[i].getName();
                    TmmsLogger2.debugTagged(TAG, "Delete File:" + name);
                    files[i].delete();
                }
            }
        }
    }

    public final String getLogPath() {
        // With collectLog at its default true, this resolves to the collect folder.
        return LogManager.getLogSubdir(collectLog);
    }

    public final void appendLog(String message) {
        try {
            logBuffer.append("[").append(getTimestamp()).append("] ").append(message).append("\n");
            // The timer is created once per instance; its task first runs after 10 seconds and
            // then at a fixed 20-second rate.
            if (flushTimer == null) {
                flushTimer = new Timer();
                TmmsLogger2.errorTagged("TMMSBillingLogger", "log timer start.");
                flushTimer.scheduleAtFixedRate(new DelayedTask(this, 6), 10000L, 20000L);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
