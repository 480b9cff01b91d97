/*
 * Runs one of three kinds of background work for the activity it was built with, chosen by the
 * type code the constructor stores. Type 0 deletes the selected scam-alert contacts. Types 1 to 3
 * load a stored scan record for one of the three realtime alert screens. Any other type polls the
 * foreground app against LockScreenActivity's emergency dialer package and clears
 * LockPhoneMonitor.lockSent when it stops. doInBackground picks the worker-thread step, and
 * onPostExecute, on the main thread, gets its return value: it closes the contact list's action
 * mode for type 0 or opens ScanDetailActivity with the record for types 1 to 3.
 */
package app.callblock.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.ActionMode;

import app.icon.AppUtils;
import app.lockscreen.LockPhoneMonitor;
import app.scan.entry.ScanRecord;
import app.scan.task.ScanEventHandler;
import app.setup.LdpUtils;
import app.core2.TmmsLogger2;
import app.task2.TaskRunner;
import callblock.CallBlockStore;
import callblock.EmergencyContact;
import com.pelsavio.callblock.ui.CallblockScamAlertListActivity;
import com.pelsavio.tmmssuite.antimalware.scan.RealtimeAlert;
import com.pelsavio.tmmssuite.antimalware.scan.RealtimeAlert4Fake;
import com.pelsavio.tmmssuite.antimalware.scan.RealtimeAlert4PUA;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;

import java.util.ArrayList;

public final class BackgroundTask extends AsyncTask {
    /**
     * Chooses the branch in every method and the class activity is cast to: 0 needs a
     * CallblockScamAlertListActivity, 1 a RealtimeAlert, 2 a RealtimeAlert4Fake, 3 a
     * RealtimeAlert4PUA and any other value a LockScreenActivity; a mismatch throws
     * ClassCastException.
     */
    public int type;
    public final Activity activity;

    /**
     * Reads the alert screen's historyId and returns the record ScanEventHandler.serialize gives
     * for it; doInBackground sends only types 1 to 3 here.
     */
    public final ScanRecord loadScanResult() {
        ScanEventHandler instance = ScanEventHandler.getInstance();
        switch (this.type) {
            case 1:
                return instance.serialize(((RealtimeAlert) this.activity).historyId);
            case 2:
                return instance.serialize(((RealtimeAlert4Fake) this.activity).historyId);
            // Type 3 lands here, as would any other value, so the activity must then be a
            // RealtimeAlert4PUA.
            default:
                return instance.serialize(((RealtimeAlert4PUA) this.activity).historyId);
        }
    }

    /**
     * Holds the worker-thread work that returns no result: the contact delete for type 0 and the
     * foreground poll for every other type it is called with.
     */
    public final void runBackgroundTask() {
        switch (this.type) {
            case 0:
                // Keeps only unselected contacts, so the selected ones are dropped; for example [A
                // selected, B, C selected] becomes [B], and with nothing selected the whole list
                // is copied.
                ArrayList arrayList = new ArrayList();
                CallblockScamAlertListActivity callblockScamAlertListActivity = (CallblockScamAlertListActivity) this.activity;
                for (EmergencyContact emergencyContact : (ArrayList<EmergencyContact>) callblockScamAlertListActivity.contacts) {
                    if (!emergencyContact.selected) {
                        arrayList.add(emergencyContact);
                    }
                }
                // The activity's list is replaced before the store is updated, so both hold the
                // same filtered list.
                callblockScamAlertListActivity.contacts = arrayList;
                CallBlockStore.updateEmergencyContacts(arrayList);
                // TaskRunner with code 1 is posted to the UI thread because this method runs on
                // the AsyncTask worker thread.
                callblockScamAlertListActivity.runOnUiThread(new TaskRunner(this, 1));
                return;
            default:
                // Polls the foreground app; once the emergency dialer was seen, leaving it for
                // more than five polls (or never reaching it) clears the lock flag and stops.
                boolean running = true;
                // dialerSeen switches the loop from waiting for the dialer to watching for it to
                // leave; lastPackage is consulted only in the waiting phase.
                boolean dialerSeen = false;
                String lastPackage = null;
                // Counts consecutive non-matching polls and is reset to 0 whenever the dialer
                // package is in front.
                int misses = 0;
                while (running) {
                    try {
                        // Polls every 100 ms, so a count above 5 means six polls, about 600 ms,
                        // without the expected package.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LockScreenActivity lockScreenActivity = (LockScreenActivity) this.activity;
                    String foregroundPackage = LdpUtils.getForegroundPackage(lockScreenActivity.getApplicationContext());
                    // A null foreground package or no known dialer package ends polling at once
                    // and also clears the lock flag.
                    if (foregroundPackage == null || lockScreenActivity.emergencyDialerPackage == null) {
                        LockPhoneMonitor.lockSent = false;
                        running = false;
                    } else if (dialerSeen) {
                        if (foregroundPackage.equals(lockScreenActivity.emergencyDialerPackage)) {
                            misses = 0;
                        } else if (++misses > 5) {
                            TmmsLogger2.debugTagged(LockScreenActivity.TAG, "LockScreen tryAddView");
                            LockPhoneMonitor.lockSent = false;
                            running = false;
                        }
                    } else {
                        if (foregroundPackage.equals(lockScreenActivity.emergencyDialerPackage)) {
                            dialerSeen = true;
                            misses = 0;
                        } else if ((lastPackage != null && !foregroundPackage.equals(lastPackage)) || ++misses > 5) {
                            LockPhoneMonitor.lockSent = false;
                            running = false;
                        }
                        // Recorded only while waiting, so the next poll compares against this one.
                        lastPackage = foregroundPackage;
                    }
                }
                return;
        }
    }

    public BackgroundTask(CallblockScamAlertListActivity callblockScamAlertListActivity) {
        this(callblockScamAlertListActivity, 0);
    }

    public BackgroundTask(RealtimeAlert realtimeAlert) {
        this(realtimeAlert, 1);
    }

    public BackgroundTask(RealtimeAlert4Fake realtimeAlert4Fake) {
        this(realtimeAlert4Fake, 2);
    }

    public BackgroundTask(RealtimeAlert4PUA realtimeAlert4PUA) {
        this(realtimeAlert4PUA, 3);
    }

    /**
     * The typed constructors call this with their matching code; calling it directly with any
     * other code gives the lock-screen polling task.
     */
    public BackgroundTask(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * Runs on the main thread with doInBackground's result: a ScanRecord for types 1 to 3 and null
     * for the rest.
     */
    @Override
    public final void onPostExecute(Object obj) {
        ScanRecord scanRecord;
        switch (this.type) {
            case 0:
                CallblockScamAlertListActivity callblockScamAlertListActivity = (CallblockScamAlertListActivity) this.activity;
                ActionMode actionMode = callblockScamAlertListActivity.actionMode;
                // Finishes the action mode left open during the delete and drops the reference;
                // invalidateOptionsMenu then rebuilds the menu for the updated list.
                if (actionMode != null) {
                    actionMode.finish();
                    callblockScamAlertListActivity.actionMode = null;
                }
                callblockScamAlertListActivity.invalidateOptionsMenu();
                return;
            case 1:
                scanRecord = (ScanRecord) obj;
                // With a null record no detail screen opens.
                if (scanRecord != null) {
                    RealtimeAlert realtimeAlert = (RealtimeAlert) this.activity;
                    Intent intent = new Intent(realtimeAlert.getApplicationContext(), ScanDetailActivity.class);
                    intent.putExtra("KEY_VIRUS_NAME", scanRecord.virusName);
                    intent.putExtra("KEY_PACKAGE_NAME", scanRecord.pkgName);
                    intent.putExtra("KEY_APP_NAME", scanRecord.appName);
                    intent.putExtra("KEY_FILE_PATH", scanRecord.filePath);
                    intent.putExtra("KEY_TYPE", scanRecord.scanType);
                    intent.putExtra("KEY_VIRUS_TYPE", AppUtils.getVirusType(scanRecord));
                    intent.putExtra("KEY_LEAK_BITS", scanRecord.resultDetail);
                    intent.putExtra("KEY_BEHAVIOR_BITS", scanRecord.leakBitmap);
                    intent.putExtra("KEY_FROM_REALTIME", true);
                    // Only RealtimeAlert can add these two extras; the Fake and PUA branches below
                    // never send them.
                    if (realtimeAlert.highPrivacyNewUpdate) {
                        intent.putExtra("KEY_NEW_ADD_LEAK_BITS", scanRecord.extraInfo);
                        intent.putExtra("KEY_NEW_ADD_LEAK_LEVEL", scanRecord.resultCode);
                    }
                    realtimeAlert.startActivity(intent);
                    return;
                }
                return;
            case 2:
                scanRecord = (ScanRecord) obj;
                if (scanRecord != null) {
                    RealtimeAlert4Fake realtimeAlert4Fake = (RealtimeAlert4Fake) this.activity;
                    Intent intent2 = new Intent(realtimeAlert4Fake.getApplicationContext(), ScanDetailActivity.class);
                    intent2.putExtra("KEY_VIRUS_NAME", scanRecord.virusName);
                    intent2.putExtra("KEY_PACKAGE_NAME", scanRecord.pkgName);
                    intent2.putExtra("KEY_APP_NAME", scanRecord.appName);
                    intent2.putExtra("KEY_FILE_PATH", scanRecord.filePath);
                    intent2.putExtra("KEY_TYPE", scanRecord.scanType);
                    intent2.putExtra("KEY_VIRUS_TYPE", AppUtils.getVirusType(scanRecord));
                    intent2.putExtra("KEY_LEAK_BITS", scanRecord.resultDetail);
                    intent2.putExtra("KEY_BEHAVIOR_BITS", scanRecord.leakBitmap);
                    intent2.putExtra("KEY_FROM_REALTIME", true);
                    realtimeAlert4Fake.startActivity(intent2);
                    return;
                }
                return;
            case 3:
                scanRecord = (ScanRecord) obj;
                if (scanRecord != null) {
                    RealtimeAlert4PUA realtimeAlert4PUA = (RealtimeAlert4PUA) this.activity;
                    Intent intent3 = new Intent(realtimeAlert4PUA.getApplicationContext(), ScanDetailActivity.class);
                    intent3.putExtra("KEY_VIRUS_NAME", scanRecord.virusName);
                    intent3.putExtra("KEY_PACKAGE_NAME", scanRecord.pkgName);
                    intent3.putExtra("KEY_APP_NAME", scanRecord.appName);
                    intent3.putExtra("KEY_FILE_PATH", scanRecord.filePath);
                    intent3.putExtra("KEY_TYPE", scanRecord.scanType);
                    intent3.putExtra("KEY_VIRUS_TYPE", AppUtils.getVirusType(scanRecord));
                    intent3.putExtra("KEY_LEAK_BITS", scanRecord.resultDetail);
                    intent3.putExtra("KEY_BEHAVIOR_BITS", scanRecord.leakBitmap);
                    intent3.putExtra("KEY_FROM_REALTIME", true);
                    realtimeAlert4PUA.startActivity(intent3);
                    return;
                }
                return;
            // Other types arrive with null and do nothing beyond AsyncTask's own handler.
            default:
                super.onPostExecute(obj);
                return;
        }
    }

    /**
     * Runs on the AsyncTask worker thread and ignores its parameters; types 1 to 3 return the
     * loaded record, and the others return null after their work.
     */
    @Override
    public final Object doInBackground(Object[] objArr) {
        Void[] voidArr = (Void[]) objArr;
        switch (this.type) {
            case 0:
                runBackgroundTask();
                return null;
            case 1:
                return loadScanResult();
            case 2:
                return loadScanResult();
            case 3:
                return loadScanResult();
            default:
                runBackgroundTask();
                return null;
        }
    }
}
