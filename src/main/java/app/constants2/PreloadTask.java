/*
 * Runs EvriVoDataLayer's load, cleanup and notify jobs, selected by type, on the layer's
 * single-thread executor. Types 0 and 1 load history and approved apps, then call the listener if
 * one is set. Type 2 prunes old history. Types 3, 4 and any higher value check whether a load has
 * finished and, if so, answer the listener at once. Each check holds the same lock as the load it
 * pairs with, so it either sees the finished data or leaves the loader to make the call.
 */
package app.constants2;

import android.content.Context;

import app.antitheft.ui.TaskHelper;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.evrivo.db.EvriVoHistory;
import app.scanresult.ScanSession;
import app.scanresult.TimestampedPair;
import app.trust.TrustRecord;
import overlay.OverlayDetector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class PreloadTask implements Runnable {
    public final int type;
    public final EvriVoDataLayer owner;

    public PreloadTask(EvriVoDataLayer evriVoDataLayer, int i) {
        this.type = i;
        this.owner = evriVoDataLayer;
    }

    /**
     * Reads every trust record; the first record for each second value wins, and later duplicates
     * are ignored.
     */
    private void loadApprovedApps() {
        synchronized (this.owner.approvedLock) {
            for (TrustRecord trustRecord : (ArrayList<TrustRecord>) app.trust.TrustDao.get(AppGlobals.appContext).getAll()) {
                TimestampedPair timestampedPair = new TimestampedPair();
                timestampedPair.first = trustRecord.first;
                String second = timestampedPair.second = trustRecord.second;
                timestampedPair.timeMillis = trustRecord.timeMillis;
                if (!this.owner.trustedMap.containsKey(second)) {
                    this.owner.trustedMap.put(timestampedPair.second, timestampedPair);
                    this.owner.approvedList.add(timestampedPair);
                    this.owner.trustedSet.add(timestampedPair.second);
                }
            }
            // Clearing the flag inside the lock marks the load as done for checkApprovedPreload
            // and checkTrustPreload.
            this.owner.approvedLoaded = false;
            if (this.owner.approvedListener != null) {
                TmmsLogger2.debugTagged("EvriVoDataLayer", "waiting ends now, notify the observer by callback");
                ListCallback listCallback = this.owner.approvedListener;
                ArrayList arrayList = this.owner.approvedList;
                listCallback.onListReady(arrayList);
            }
            // The trust listener is cast to OverlayDetector, so it must be one.
            if (this.owner.trustListener != null) {
                OverlayListener overlayListener = this.owner.trustListener;
                HashSet hashSet = this.owner.trustedSet;
                ((OverlayDetector) overlayListener).setIgnoredPackages(hashSet);
            }
            TmmsLogger2.debugTagged("EvriVoDataLayer", "preload approved app end");
        }
    }

    private void removeExpiredHistory() {
        synchronized (this.owner.historyLock) {
            Context context = AppGlobals.appContext;
            // Entries older than 30 days are dropped
            long currentTimeMillis = System.currentTimeMillis() - 2592000000L;
            // The database and the in-memory list are pruned with the same cutoff, so both keep
            // the same entries.
            new app.evrivo.db.EvriVoHistoryDao(com.pelsavio.billingsecurity.database.EvriVoDataBase.getInstance(context).getHistoryDao()).deleteBefore(currentTimeMillis);
            Iterator it = this.owner.history.iterator();
            while (it.hasNext()) {
                // An entry stamped exactly at the cutoff is kept; only strictly older times are
                // removed.
                if (((ScanSession) it.next()).startTimeMillis < currentTimeMillis) {
                    it.remove();
                }
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                synchronized (this.owner.historyLock) {
                    // Appends without clearing; preloadHistory's initialized flag limits this load
                    // to one run.
                    Iterator<EvriVoHistory> it = ((ArrayList<EvriVoHistory>) new app.evrivo.db.EvriVoHistoryDao(com.pelsavio.billingsecurity.database.EvriVoDataBase.getInstance(AppGlobals.appContext).getHistoryDao()).getAll()).iterator();
                    while (it.hasNext()) {
                        ScanSession record = EvriVoDataLayer.toRecord(it.next());
                        this.owner.history.add(record);
                    }
                    // The flag is cleared before the callback, so a check job that runs later
                    // answers at once.
                    this.owner.historyLoaded = false;
                    if (this.owner.historyListener != null) {
                        TmmsLogger2.debugTagged("EvriVoDataLayer", "waiting ends now, notify the observer by callback");
                        TaskHelper taskHelper = this.owner.historyListener;
                        ArrayList arrayList = this.owner.history;
                        taskHelper.setItems(arrayList);
                    }
                    TmmsLogger2.debugTagged("EvriVoDataLayer", "preloadHistory end");
                }
                return;
            case 1:
                loadApprovedApps();
                return;
            case 2:
                removeExpiredHistory();
                return;
            case 3:
                checkHistoryPreload();
                return;
            case 4:
                checkApprovedPreload();
                return;
            // Type 5 and any other unmatched value land here.
            default:
                checkTrustPreload();
                return;
        }
    }

    /**
     * Serves a screen that registers after the preload may already have run; historyListener is
     * called without a null check, so it must be set before this job is queued.
     */
    private void checkHistoryPreload() {
        synchronized (this.owner.historyLock) {
            if (!this.owner.historyLoaded) {
                TmmsLogger2.debugTagged("EvriVoDataLayer", "history preload already complete");
                TaskHelper taskHelper = this.owner.historyListener;
                ArrayList arrayList = this.owner.history;
                taskHelper.setItems(arrayList);
            } else {
                // While the load is pending, the load job calls historyListener itself when it
                // finishes.
                TmmsLogger2.debugTagged("EvriVoDataLayer", "waiting for the history preload complete");
            }
        }
    }

    private void checkApprovedPreload() {
        synchronized (this.owner.approvedLock) {
            if (!this.owner.approvedLoaded) {
                TmmsLogger2.debugTagged("EvriVoDataLayer", "approved app preload already complete");
                ListCallback listCallback = this.owner.approvedListener;
                ArrayList arrayList = this.owner.approvedList;
                listCallback.onListReady(arrayList);
            } else {
                TmmsLogger2.debugTagged("EvriVoDataLayer", "waiting for the approved app preload complete");
            }
        }
    }

    /**
     * Same check as checkApprovedPreload, but it hands trustedSet to the overlay detector instead
     * of passing the list to a callback.
     */
    private void checkTrustPreload() {
        synchronized (this.owner.approvedLock) {
            if (!this.owner.approvedLoaded) {
                TmmsLogger2.debugTagged("EvriVoDataLayer", "trust app preload already complete");
                OverlayListener overlayListener = this.owner.trustListener;
                HashSet hashSet = this.owner.trustedSet;
                ((OverlayDetector) overlayListener).setIgnoredPackages(hashSet);
            } else {
                TmmsLogger2.debugTagged("EvriVoDataLayer", "waiting for the trust app preload complete");
            }
        }
    }
}
