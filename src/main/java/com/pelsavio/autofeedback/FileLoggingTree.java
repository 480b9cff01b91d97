/*
 * A Timber tree that appends each log call as one line to a per-day file in the app-private "log"
 * directory. It opens, writes and closes the file for every message. Before each write, getLogFile
 * trims the directory to the file limit by deleting files in order of oldest modification time
 * first, using getLogFiles for that order. Exceptions are caught and reported to logcat, so
 * logging never throws to the caller.
 */
package com.pelsavio.autofeedback;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

import app.util.LogHelper;

import app.core2.AppGlobals;

public class FileLoggingTree extends Timber.Tree {

  private static final String TAG = "FileLoggingTree";
  /**
   * Maximum number of files kept in the log directory after pruning.
   */
  private static int MAX_LOG_FILE_AMOUNT = 5;

  public static final String LOG_FOLDER_NAME = "log";

  /**
   * Returns the file for today, named like yyyy-MM-dd.log; the file is not created here.
   */
  public static File getLogFile() {
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    String formattedDate = df.format(new Date());
    String logFileName = LogHelper.concat(formattedDate, ".log");

    Context context = AppGlobals.appContext;
    File logDir = context.getDir(LOG_FOLDER_NAME, Context.MODE_PRIVATE);

    // Delete the oldest files until the log file amount is within the limit
    if (logDir.listFiles().length > MAX_LOG_FILE_AMOUNT) {
      for (File file : getLogFiles()) {
        if (logDir.listFiles().length <= MAX_LOG_FILE_AMOUNT) break;
        file.delete();
      }
    }

    return new File(logDir, logFileName);
  }

  public static File[] getLogFiles() {
    File[] files =
        AppGlobals.appContext.getDir(LOG_FOLDER_NAME, Context.MODE_PRIVATE).listFiles();
    // Oldest file first.
    Arrays.sort(files, new Comparator<File>() {
      @Override public int compare(File paramT1, File paramT2) {
        long ret = paramT1.lastModified() - paramT2.lastModified();
        int result = 0;

        if (ret > 0) result = 1;
        else if (ret == 0) result = 0;
        else result = -1;

        return result;
      }

      @Override public boolean equals(Object obj) {
        return true;
      }
    });
    return files;
  }

  public FileLoggingTree(Context context) {
  }

  @Override public void log(
      int priority,
      String tag,
      String message,
      Throwable t
  ) {
    try {
      SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS", Locale.US);
      String time = dateFormat.format(new Date());

      final File outputFile = getLogFile();
      boolean exist = true;
      // Creates the day's file if it is missing; if creation fails, only an error is written to
      // logcat and the message is lost.
      if (!outputFile.exists()) exist = outputFile.createNewFile();
      if (exist) {
        final OutputStream out = new FileOutputStream(outputFile, /*append*/ true);

        StringBuilder builder = new StringBuilder();
        //time + pid-tid(thread id) + tag: message
        builder.append(
            String.format("%s %s-%s %s: %s\n", time, android.os.Process.myPid(),
                android.os.Process.myTid(), tag, message));
        out.write(builder.toString().getBytes());
        out.close();
      } else {
        Log.e(TAG, outputFile.getAbsolutePath() + " not exist");
      }
    } catch (Exception e) {
      Log.e(TAG, "Error while logging into file", e);
    }
  }
}
