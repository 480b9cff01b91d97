/*
 * Runs one of three JobQueue actions, chosen by mode, on two string fields. Mode 0 and any other
 * value except 1 and 2 take the same path: a null first becomes an empty string, then a
 * "source_receiver" job is inserted unless JobQueue reports it as a duplicate. Mode 1 only
 * re-submits the same strings as mode 2 on the shared executor. Mode 2 inserts a
 * "source_accessibility" job with no duplicate check.
 */
package sms.fraud;

import app.core2.TmmsLogger2;
import app.fraud.sms.JobQueue;
import prefs.PreferenceStore;
import jalnobex.ExecutorHolder;

public final class SmsHandlingRunnable implements Runnable {

    public final int mode;

    public final String first;

    public final String second;

    public SmsHandlingRunnable(String str, String str2, int i10) {
        this.mode = i10;
        this.first = str;
        this.second = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = this.first;
        switch (this.mode) {
            case 0: {
                String str2 = this.second;
                if (str == null) {
                    str = "";
                }
                JobQueue jobQueue = JobQueue.INSTANCE;
                // When isDuplicate returns true, the pair is only logged and never inserted;
                // otherwise it is inserted with second before first.
                if (jobQueue.isDuplicate(PreferenceStore.getPreferences(), "source_receiver", str2, str)) {
                    TmmsLogger2.debugTagged("_SymeNix", "duplicate content, drop it");
                } else {
                    jobQueue.insert("source_receiver", str2, str, PreferenceStore.getPreferences(), true);
                }
                return;
            }
            case 1:
                ExecutorHolder.getInstance().executor.execute(new SmsHandlingRunnable(str, this.second, 2));
                return;
            case 2: {
                String str3 = this.second;
                // Here the fields go in first, second order, the reverse of the receiver path, and
                // a null first is passed through unchanged.
                JobQueue.INSTANCE.insert("source_accessibility", str, str3, PreferenceStore.getPreferences(), true);
                return;
            }
            default: {
                String str4 = this.second;
                if (str == null) {
                    str = "";
                }
                JobQueue jobQueue2 = JobQueue.INSTANCE;
                if (jobQueue2.isDuplicate(PreferenceStore.getPreferences(), "source_receiver", str4, str)) {
                    TmmsLogger2.debugTagged("_SymeNix", "duplicate content, drop it");
                } else {
                    jobQueue2.insert("source_receiver", str4, str, PreferenceStore.getPreferences(), true);
                }
                return;
            }
        }
    }
}
