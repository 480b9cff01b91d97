package com.pelsavio.landedor_sdk.tmms;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.landedor_sdk.event.evCollectDebugLog;
import com.pelsavio.landedor_sdk.event.evTmmsDebugLog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

import eventbus.EventBus;

/**
 * Class to send command to TMMS to collect logs
 */

public class TmmsLogger {

// Constants for Broadcast Receivers:
private static final String ACTION_START_COLLECT =
        "com.pelsavio.tmmssuite.supporttool.ACTION_START_COLLECT";

private static final String ACTION_STOP_COLLECT =
        "com.pelsavio.tmmssuite.supporttool.ACTION_STOP_COLLECT";

private static final String ACTION_SEND_FILE_TO_CTIS =
        "com.pelsavio.tmmssuite.supporttool.ACTION_SEND_FILE_TO_CTIS";


// ========================================
private static final String TMMS_CRASH_LOG_PREFIX = "crash_";
private static final String TMMS_GENERAL_LOG_PREFIX = "general_";

private static final String TAG = "AS_" + TmmsLogger.class.getSimpleName();

// ========================================

private Context mContext;

// ========================================

private evCollectDebugLog lastCollectDebugEvent = null;


// ========================================

public static abstract class TmmsLoggerCallback {
    public abstract void onLogFile(String strLogFile);
    public abstract void onError();
}

// ========================================

public TmmsLogger(Context context) {
    mContext = context;
}


// ========================================

/**
 * Find the most recently modified general log file in the working log folder.
 * @param output file[1], the first element will contain the lastModified file path
 * @return true if log file exist
 */
public boolean getLastGeneralLogPath(String[] output) {
    // Searches only .zip files in the working log folder.
    File[] list = getZipFileList(TmmsInteractor.getWorkingLogPath());
    boolean result = false;
    if(list != null) {
        //Compare File Last Modified
        Arrays.sort(list, new ComparatorByLastModified());
        for (int i = 0; i < list.length; i++) {
            File file = list[list.length - 1 - i];
            // Matches "general_" anywhere in the name, not only as a prefix.
            if (file.getName().contains(TMMS_GENERAL_LOG_PREFIX)) {
                result = true;
                // output must have at least one element. It is written only when a match is found.
                output[0] = file.getAbsolutePath();
                Log.d(TAG, "getLastGeneralLog return path: " + output[0]);
                break;
            }
        }
    } else {
        Log.e(TAG, "getLastGeneralLog's getZipFileList return null array");
    }
    return result;


}

/**
 * Argument |output| is a String array for input-output parameter.
 * output[0] is the output crash log path when return true.
 * @param output file[1], the first element will contain the lastModified crash log path
 * @return true if crash log file exist
 */
public boolean getLastCrashLogPath(String[] output) {
    boolean result = false;
    // Crash logs are searched in the backup folder, not the working folder.
    File[] list = getZipFileList(TmmsInteractor.getBackupLogPath());

    if(list != null) {
        //Compare File Last Modified
        Arrays.sort(list, new ComparatorByLastModified());
        for (int i = 0; i < list.length; i++) {
            File file = list[list.length - 1 - i];
            // Matches "crash_" anywhere in the name.
            if (file.getName().contains(TMMS_CRASH_LOG_PREFIX)) {
                result = true;
                output[0] = file.getAbsolutePath();
                Log.d(TAG, "getLastGeneralLog return path: " + output[0]);
                break;
            }
        }
    } else {
        Log.e(TAG, "getLastGeneralLog's getZipFileList return null array");
    }
    return result;
}

private File[] getZipFileList(String filePath) {
    File dir = new File(filePath);
    // listFiles returns null if the path is not a readable directory. A null path throws in the
    // File constructor.
    File list[] = dir.listFiles(new MyTypeFilter(".zip"));
    if(list != null) {
        for (int i = 0; i < list.length; i++) {
            Log.v(TAG, "Get Tmms file list:" + list[i].getPath());
        }
    }
    return list;
}


// ========================================
// Utility Class
// ========================================

// ========================================
/*
 * Comparator class for File's last modified time;
 */
public static class ComparatorByLastModified implements Comparator<File> {
    private ComparatorByLastModified() {}

    @Override
    public int compare(File lhs, File rhs) {
        // Returns only the sign, so a large long difference cannot overflow an int.
        long diff = lhs.lastModified() - rhs.lastModified();
        if (diff > 0)
            return 1;
        else if (diff == 0)
            return 0;
        else
            return -1;
    }
}

public static class MyTypeFilter implements FilenameFilter {
    private String type;

    public MyTypeFilter(String type) {
        // Both sides are lower-cased, so the extension match ignores case.
        this.type = type.toLowerCase();
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(type);
    }
}
// ========================================

public void sendLogToTmms() {
    Intent sendLogToCtis = new Intent(ACTION_SEND_FILE_TO_CTIS);
    sendLogToCtis.putExtra("General", "tCode");
    // The broadcast goes through PageEvent rather than straight through the context.
    LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendLogToCtis);

}

public evCollectDebugLog getLastCollectDebugEvent() {
    return lastCollectDebugEvent;
}

public void setLastCollectDebugEvent(evCollectDebugLog event) {
    lastCollectDebugEvent = event;
}

// Post an event to start log collection
public void startLogRecord() {
    // Use to get last general log path
    String[] output = new String[1];
    boolean hasLogFile = this.getLastGeneralLogPath(output);
    // An empty string marks that no general log was found before recording starts.
    if(hasLogFile == true) {
        TmmsInteractor.setLastGeneralLog(output[0]);
    } else {
        TmmsInteractor.setLastGeneralLog("");
    }

    // The last-log path is saved before the start event, so handlers can read it.
    EventBus.getDefault().post(new evTmmsDebugLog(true));
}
public void stopLogRecord() {
    EventBus.getDefault().post(new evTmmsDebugLog(false));
}

}
