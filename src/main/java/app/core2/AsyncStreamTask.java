/*
 * Runs one of three jobs on its own thread, chosen by mode. Mode 0 reads an InputStream line by
 * line and adds to a list the text after the first colon of each "package:" line. Mode 1 adds
 * every line unchanged. Any other mode finishes a broadcast's PendingResult with result code 0.
 * The fields source and target are untyped, so each constructor must pair a mode with matching
 * objects, and run() casts them to the types that mode expects.
 */
package app.core2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.alarmcheck.AlarmBroadcastReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AsyncStreamTask extends Thread {

    public final int mode;
    public Object target;
    public final Object source;

    public AsyncStreamTask(InputStream source, ArrayList target, int mode) {
        this.mode = mode;
        this.source = source;
        this.target = target;
    }

    /**
     * Fixes the mode at 2, which falls to the last branch of run(); source holds the PendingResult
     * that run() finishes.
     */
    public AsyncStreamTask(AlarmBroadcastReceiver alarmBroadcastReceiver, BroadcastReceiver.PendingResult finish) {
        this.mode = 2;
        this.target = alarmBroadcastReceiver;
        this.source = finish;
    }

    public AsyncStreamTask(InputStream stream, int mode) {
        this.mode = mode;
        // In mode 1, target is never assigned and stays null, so run() reads the stream to its end
        // without keeping any line.
        if (mode != 1) {
            this.target = null;
            this.source = stream;
        } else {
            this.source = stream;
        }
    }

    public void run() {
        int outerMode = mode;
        if (outerMode == 0) {
            // collects package names from "package:" lines
            BufferedReader reader = new BufferedReader(new InputStreamReader((InputStream) source));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Empty lines are skipped silently; with a null target, every line is read and
                    // dropped.
                    if (target != null && !TextUtils.isEmpty(line)) {
                        String trimmed = line.trim();
                        if (trimmed.toLowerCase(Locale.ENGLISH).startsWith("package:")) {
                            // The prefix test ignores case, but the kept name keeps its case: "
                            // Package:com.example.app " trims to "Package:com.example.app", the
                            // colon sits at index 7, and substring(8) yields "com.example.app".
                            int indexOf = trimmed.indexOf(":");
                            ((List) target).add(trimmed.substring(indexOf + 1));
                            continue;
                        }
                        // Only non-empty lines that lack the prefix reach this debug line.
                        TmmsLogger2.debugMessage("not package info:" + line);
                    }
                }
            } catch (Exception e) {
                // a read error just ends the collection
            } finally {
                // Errors while closing are swallowed so that a close failure cannot escape the
                // thread.
                try {
                    reader.close();
                    if ((InputStream) source != null) {
                        ((InputStream) source).close();
                    }
                } catch (Exception e) {
                }
            }
        } else if (outerMode == 1) {
            InputStreamReader streamReader = new InputStreamReader((InputStream) source);
            BufferedReader reader = new BufferedReader(streamReader);

            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (target != null) {
                        ((List) target).add(line);
                    }
                }
            } catch (IOException e) {
                // a read error just ends the collection
            } finally {
                try {
                    reader.close();
                    // The reader is closed first because it wraps streamReader; failures are only
                    // printed.
                    streamReader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            try {
                Context context = AppGlobals.appContext;
            } catch (Exception ex) {
                TmmsLogger2.debugTagged("AlarmBroadcastReceiver", "feedback usage data exception!");
                ex.printStackTrace();
            }

            // The result code has to be set before finish(), because finish() hands the broadcast
            // back to the system.
            BroadcastReceiver.PendingResult result = (BroadcastReceiver.PendingResult) source;
            result.setResultCode(0);
            result.finish();
        }
    }
}
