/*
 * Catches uncaught exceptions for the app, logs the stack trace, then decides how the process
 * ends. A narrow set of RemoteServiceException crashes kills the process at once. Every other
 * crash counts isMpaRelated matches in MMKV, sets tmms_crashed, writes the trace to
 * stack_trace.txt, starts a TaskThread, waits 1.5 seconds, and hands the exception to
 * sDefaultCrashHandler, or kills the process if that is null.
 */
package app.icon;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import app.coroutine.AppScope;
import app.core2.TmmsLogger2;
import app.logstore.LogManager;
import app.prefs.AppPrefs;
import app.util.LogHelper;
import worker.TaskThread;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = AppScope.getTag(CrashHandler.class);
    public static CrashHandler instance;
    public static Thread.UncaughtExceptionHandler sDefaultCrashHandler;
    public Context context;

    /**
     * True for non-empty text containing either marker substring; it is tried on the exception
     * string, its message and the full trace, and a match in any one counts.
     */
    public static boolean isMpaRelated(String text) {
        return !TextUtils.isEmpty(text) && (text.contains("com.pelsavio.mpa") || text.contains("libtmfbeng"));
    }

    @Override
    public final void uncaughtException(final Thread thread, final Throwable throwable) {
        boolean isSpecialRemoteServiceException;
        TmmsLogger2.errorTagged(TAG, "get uncaught Exception");
        final StringWriter stringWriter = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        TmmsLogger2.errorTagged(TAG, "error info:" + stringWriter.toString());
        // Special only when toString() contains RemoteServiceException and the message contains
        // one of the three phrases; a null or empty message never qualifies.
        if (TextUtils.isEmpty(throwable.toString()) || !throwable.toString().contains("RemoteServiceException") || TextUtils.isEmpty(throwable.getMessage()) || (!throwable.getMessage().contains("Couldn't expand RemoteViews") && !throwable.getMessage().contains("can't deliver broadcast") && !throwable.getMessage().contains("Bad notification posted from package"))) {
            isSpecialRemoteServiceException = false;
        } else {
            isSpecialRemoteServiceException = true;
        }
        if (isSpecialRemoteServiceException) {
            TmmsLogger2.debugTagged(TAG, "kill process when got special RemoteServiceException");
            // Returning right after the kill skips crash counting, the tmms_crashed flag and the
            // trace file.
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        if (isMpaRelated(throwable.toString()) || isMpaRelated(throwable.getMessage()) || isMpaRelated(stringWriter.toString())) {
            TmmsLogger2.errorMessage("catch Mpa Exception");
            MMKV mmkv = AppPrefs.sharedPrefs;
            // The tick is read before it may be rewritten below, so the window test uses the start
            // of the current window; on the very first crash the stored tick is 0, the gap exceeds
            // 30 days, and the else branch opens a window with count 1.
            long lastCrashTick = mmkv.getLong("mpa_crash_tick", 0L);
            long currentTimeMillis = System.currentTimeMillis();
            int crashTimes = mmkv.getInt("mpa_crash_times", 0) + 1;
            mmkv.putInt("mpa_crash_times", crashTimes);
            TmmsLogger2.warnMessage("catch Mpa crash times: " + crashTimes);
            if (crashTimes == 1) {
                mmkv.putLong("mpa_crash_tick", currentTimeMillis);
            }
            // Crashes are counted within a 30-day window
            if (currentTimeMillis - lastCrashTick < 2592000000L) {
                // Example: crashes on day 0, day 5 and day 20 give counts 1, 2 and 3 against the
                // day-0 tick, so the third sets mpa_normal to false; a crash on day 31 instead
                // resets to count 1 with a new tick.
                if (crashTimes >= 3) {
                    mmkv.putBoolean("mpa_normal", false);
                    TmmsLogger2.errorMessage("catch Mpa Exception, setMpaNormal false");
                }
            } else {
                TmmsLogger2.warnMessage("reset Mpa crash times and tick");
                mmkv.putLong("mpa_crash_tick", currentTimeMillis);
                mmkv.putInt("mpa_crash_times", 1);
            }
        }
        AppPrefs.sharedPrefs.putBoolean("tmms_crashed", true);
        final String stackTrace = stringWriter.toString();
        if (stackTrace != null) {
            final String logSubdir = LogManager.getLogSubdir(false);
            File file = new File(logSubdir);
            if (!file.isDirectory()) {
                // The second mkdirs result is ignored; if the directory still does not exist, the
                // FileOutputStream below throws an IOException, which is caught and logged.
                if (!file.mkdirs()) {
                    file.mkdirs();
                }
            }
            final File stackTraceFile = new File(LogHelper.concat(logSubdir, "stack_trace.txt"));
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(stackTraceFile);
                // The file is truncated on open, so only the latest trace is kept; getBytes() uses
                // the platform default charset.
                fileOutputStream.write(stackTrace.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                TmmsLogger2.debugTagged(TAG, "write stack trace to file exception.");
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        new TaskThread(this, 3).start();
        try {
            // Gives the thread started above up to 1500 ms to run before the crash is passed on,
            // because both branches below end the process.
            Thread.sleep(1500);
        } catch (Exception e) {
            e.printStackTrace();
            TmmsLogger2.debugTagged(TAG, "sleep exception in crash handler");
        }
        synchronized (this) {
            if (sDefaultCrashHandler != null) {
                TmmsLogger2.debugTagged(TAG, "throw the exception to system default exception handler");
                sDefaultCrashHandler.uncaughtException(thread, throwable);
            } else {
                TmmsLogger2.debugTagged(TAG, "kill process as default crash handler is null");
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
