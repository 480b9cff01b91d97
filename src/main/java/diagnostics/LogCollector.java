/*
 * Writes diagnostic files into LogManager's collect2 directory: device and app identity lines go
 * to device_info.txt, and a logcat process writes the system log to sys_log.txt. start2 runs the
 * steps in order: it stops stale logcat processes, sets logDir, writes the device info, starts
 * logcat, and can start a TaskRunner thread. When LogManager.collectLog is false, logcat only
 * dumps its buffer and is waited on and then destroyed. Otherwise it keeps running, and
 * logcatProcess holds it so a later killLogcatProcesses call can stop it. killLogcatProcesses
 * parses ps output into ProcessInfo rows to find logcat processes that run under the app's own
 * user.
 */
package diagnostics;

import android.content.Context;
import android.os.Build;

import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.TrackerHelper;

import billing.LicenseUtils;
import app.constants.PaymentStatusHelper;
import app.core2.AsyncStreamTask;
import app.core2.Hashes;
import app.core2.TmmsLogger2;
import text.StringFormatter;
import app.logstore.LogManager;
import app.main.SupportUtils;
import tutorial.TaskRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public final class LogCollector {

    /**
     * Tag passed to every log call in this class; killLogcatProcesses copies it into a local of
     * the same name.
     */
    public final String TAG = SupportUtils.tagFor(LogCollector.class);

    /**
     * Must be set before start2: collectDeviceInfo skips the identity lines when it is null, but
     * killLogcatProcesses dereferences it without a check.
     */
    public Context context = null;
    /**
     * Set by start2 from LogManager.getLogPath; only getLogPath reads it.
     */
    public String logDir;
    /**
     * Most recent logcat started by collectLogcat, kept so killLogcatProcesses can destroy it
     * before looking for other logcat processes.
     */
    public Process logcatProcess = null;
    /**
     * When true, start2 ends by starting a thread running TaskRunner with this collector and 12.
     */
    public boolean autoRestart = false;

    /**
     * Builds one CRLF-terminated "key = value" line per item and overwrites device_info.txt with
     * them. Every string is built before any add, so an exception from any lookup leaves the list
     * empty and the file is written with no content rather than a partial list.
     */
    public void collectDeviceInfo() {
        TmmsLogger2.debugTagged(TAG, "start collect device info");

        ArrayList<String> deviceInfos = new ArrayList<String>();

        if (this.context != null) {
            try {

                synchronized (deviceInfos) {
                    // for device information
                    if (deviceInfos.size() > 0) {
                        deviceInfos.clear();
                    }

                    String rec = "MANUFACTURER = " + Build.MANUFACTURER
                            + "\r\n";
                    String rec2 = "Device Model = "
                            + android.os.Build.MODEL + "\r\n";
                    String rec3 = "OS version = " + "" + Build.VERSION.RELEASE
                            + "\r\n";
                    String rec4 = "Android SDK = "
                            + android.os.Build.VERSION.SDK_INT + "\r\n";
                    String rec5 = "Package Name = " + context.getPackageName()
                            + "\r\n";
                    String rec6 = "Package Version = " + com.google.gson.internal.bind.RuntimeHelpers.w()
                            + "\r\n";
                    String rec7 = "PID = " + NetworkJobManager.getInstance(context).pid()
                            + "\r\n";
                    String rec8 = "VID = " + TrackerHelper.getVid()
                            + "\r\n";
                    String rec9 = "UID = " + PaymentStatusHelper.hashedDeviceId(this.context)
                            + "\r\n";
                    String rec10 = "User = "
                            + PaymentStatusHelper.getIdentifyAccount(this.context)
                            + "\r\n";
                    // Hashes the license user id with Hashes.md5, passing the fixed second
                    // argument, so the raw id is not written to the file.
                    String rec11 = "Track Uid = " + Hashes.md5(LicenseUtils.getUserId(this.context), "trackuserid") + "\r\n";

                    deviceInfos.add(rec);
                    deviceInfos.add(rec2);
                    deviceInfos.add(rec3);
                    deviceInfos.add(rec4);
                    deviceInfos.add(rec5);
                    deviceInfos.add(rec6);
                    deviceInfos.add(rec7);
                    deviceInfos.add(rec8);
                    deviceInfos.add(rec9);
                    deviceInfos.add(rec10);
                    if (rec11 != null) {
                        deviceInfos.add(rec11);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Lines are joined in list order with no extra separator, since each already ends in CRLF.
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < deviceInfos.size(); i++) {
            buffer.append(deviceInfos.get(i));
        }

        FileOutputStream fileOutputStream = null;

        try {
            LogManager v = new LogManager(this.context);
            String collect2Dir = LogManager.getCollect2Dir();
            File f = new File(collect2Dir, "device_info.txt");
            // Any old file is removed first, and the stream then creates it again.
            if (f.exists() && f.isFile()) {
                f.delete();
            }
            fileOutputStream = new FileOutputStream(f);
            // getBytes() encodes with the platform default charset.
            fileOutputStream.write(buffer.toString().getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            TmmsLogger2.debugTagged(TAG, "IOException when write file");
            e.printStackTrace();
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

    /**
     * Example command when collectLog is false: logcat -f <collect2>/sys_log.txt -d -v time *:D
     * ResourceType:e -r 2048 -n 3. This means timestamped lines, debug and above for all tags,
     * only errors for ResourceType, rotation at 2048 KB, and up to 3 rotated files.
     */
    public void collectLogcat() {

        TmmsLogger2.debugTagged(TAG, "start execute logcat process");

        ArrayList<String> cmdList = new ArrayList<String>();
        cmdList.add("logcat");
        cmdList.add("-f");

        String logPath = getLogPath();
        String cmdLogPath = null;
        LogManager v = new LogManager(this.context);
        String collect2Dir = LogManager.getCollect2Dir();
        File f = new File(collect2Dir, "sys_log.txt");
        cmdLogPath = f.getAbsolutePath();
        TmmsLogger2.debugTagged(TAG, "Log path2 is:" + cmdLogPath);


        cmdList.add(cmdLogPath);
        // -d makes logcat dump the current buffer and exit; without it, logcat keeps streaming
        // into the file.
        if (!LogManager.collectLog) {
            cmdList.add("-d");
        }
        cmdList.add("-v");
        cmdList.add("time");
        cmdList.add("*:D");
        cmdList.add("ResourceType:e");
        cmdList.add("-r");
        cmdList.add("2048");
        cmdList.add("-n");
        cmdList.add("3");

        try {
            String[] commands = cmdList
                    .toArray(new String[cmdList.size()]);
            // If exec throws, logcatProcess keeps its earlier value, which may be null; the
            // one-shot wait and destroy below then run inside their own catch blocks.
            this.logcatProcess = Runtime.getRuntime().exec(commands);

        } catch (Exception e) {
            TmmsLogger2.errorWithThrowable(TAG, "CollectorThread == >" + e.getMessage(), e);
        }

        // One-shot mode blocks until the dump finishes and then destroys the process. Continuous
        // mode returns at once and leaves logcat running.
        if (!LogManager.collectLog) {
            try {
                this.logcatProcess.waitFor();
                TmmsLogger2.debugTagged(TAG, "logcat process finished");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                try {
                    this.logcatProcess.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * If logDir is null, java.io.File treats the path as just "sys_log.txt", resolved against the
     * working directory.
     */
    public String getLogPath() {

        File f = new File(this.logDir, "sys_log.txt");

        String logPath = f.getAbsolutePath();

        TmmsLogger2.debugTagged(TAG, StringFormatter.concat("Log path is:", logPath));

        return logPath;
    }

    /**
     * Destroys this collector's own logcat handle first, then lists all processes with ps and
     * kills each logcat owned by the same user as this package.
     */
    public void killLogcatProcesses() {


        if (logcatProcess != null) {
            logcatProcess.destroy();
        }


        Process proc = null;

        String TAG = this.TAG;
        ArrayList<String> readStringQ = new ArrayList<String>();

        try {
            proc = Runtime.getRuntime().exec("ps");
            // stderr is drained on its own task so ps cannot stall on a full error pipe. Only the
            // stdout reader is joined below, so readStringQ holds every line before parsing
            // starts.
            AsyncStreamTask erroStringQ = new AsyncStreamTask(
                    proc.getErrorStream(), 1);
            AsyncStreamTask stdoutStringQ = new AsyncStreamTask(
                    proc.getInputStream(), readStringQ, 1);

            erroStringQ.start();
            stdoutStringQ.start();
            int result = proc.waitFor();
            stdoutStringQ.join();
            if (result != 0) {
                TmmsLogger2.errorTagged(TAG, "getAllProcess proc.waitFor() != 0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (proc != null) {
                try {
                    proc.destroy();
                } catch (Exception e) {
                    TmmsLogger2.errorWithThrowable(TAG, "getAllProcess failed", e);
                }
            }
        }

        ArrayList<ProcessInfo> plist = new ArrayList<ProcessInfo>();

        // first line of the ps output is the header
        for (int i = 1; i < readStringQ.size(); i++) {
            String ss = (String) readStringQ.get(i);
            String[] parts = ss.split(" ");
            ArrayList<String> items = new ArrayList<String>();
            for (String p : parts) {
                if ("".equals(p)) {
                    continue;
                }
                items.add(p);
            }
            if (items.size() != 9) {
                continue;
            }
            ProcessInfo pInfo = new ProcessInfo();
            pInfo.user = items.get(0);
            pInfo.pid = items.get(1);
            pInfo.ppid = items.get(2);
            pInfo.processName = items.get(8);
            plist.add(pInfo);
        }

        String own = context.getPackageName();
        // Takes the user of the first row named exactly like the package. If none matches, owner
        // stays null, equals(null) is false for every row, and nothing is killed.
        String owner = null;
        for (ProcessInfo pInfo : plist) {
            if (pInfo.processName.equals(own)) {
                owner = pInfo.user;
                break;
            }
        }

        for (ProcessInfo pInfo : plist) {
            if (pInfo.processName.toLowerCase(Locale.US).equals("logcat")
                    && pInfo.user.equals(owner)) {
                // A non-numeric pid throws NumberFormatException here, which is caught in start2
                // and ends that run.
                android.os.Process.killProcess(Integer.parseInt(pInfo.pid));
            }
        }

    }

    /**
     * Killing runs before the new logcat starts, so the fresh process is not killed. logDir is set
     * before collectLogcat calls getLogPath. Any exception skips all later steps, including the
     * restart thread.
     */
    public void start2() {
        try {

            killLogcatProcesses();

            LogManager logManager = new LogManager(this.context);
            this.logDir = logManager.getLogPath();

            collectDeviceInfo();
            collectLogcat();

            if (this.autoRestart) {
                Thread thread = new Thread(new TaskRunner(this, 12));
                thread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
