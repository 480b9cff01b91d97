/*
 * Holds in-memory history records and approved-app data for screens and the overlay detector,
 * filled once by PreloadTask jobs. preloadHistory queues the history load. The loaders fill
 * history, approvedList, trustedMap and trustedSet under their locks and then call whichever
 * listener is set. Each loaded flag is true while its load is pending and is cleared when the load
 * finishes; PreloadTask's check jobs read it to decide whether to answer now or leave the call to
 * the loader.
 */
package app.constants2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.antitheft.ui.TaskHelper;
import app.core2.TmmsLogger2;
import app.evrivo.db.EvriVoHistory;
import app.scanresult.ScanSession;

/**
 * Singleton cache of EvriVo history and approved apps; all loading runs on one single-thread
 * executor, so tasks run in submission order.
 */
public final class EvriVoDataLayer {
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object.
     */
    public static volatile EvriVoDataLayer instance;
    public final ArrayList approvedList;
    public ListCallback approvedListener;
    /**
     * Cleared by the approved-app load; PreloadTask's check jobs read it under approvedLock.
     */
    public volatile boolean approvedLoaded;
    public final Object approvedLock;
    public final ExecutorService executor;
    public final ArrayList history;
    public TaskHelper historyListener;
    /**
     * True from preloadHistory until the history load finishes, meaning the load is still pending.
     */
    public volatile boolean historyLoaded;
    public final Object historyLock;
    public boolean initialized;
    public OverlayListener trustListener;
    public final HashSet trustedSet;
    /**
     * Keyed by the record's second value; it blocks duplicates, so approvedList and trustedSet get
     * one entry per key.
     */
    public final HashMap trustedMap;
    public boolean started = false;

    public EvriVoDataLayer() {
        Object obj = new Object();
        this.historyLock = obj;
        this.approvedLock = new Object();
        this.initialized = false;
        this.started = false;
        this.historyLoaded = false;
        this.approvedLoaded = false;
        this.history = new ArrayList();
        this.trustedMap = new HashMap();
        this.trustedSet = new HashSet();
        this.approvedList = new ArrayList();
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Copies a stored history row into a ScanSession field by field; startTimeMillis is what the
     * expiry cleanup compares.
     */
    public static ScanSession toRecord(EvriVoHistory evriVoEntity) {
        ScanSession scanSession = new ScanSession();
        scanSession.appName = evriVoEntity.appName;
        scanSession.scanCount = evriVoEntity.deviceStatus;
        scanSession.threatCount = evriVoEntity.appStatus;
        scanSession.riskLevel = evriVoEntity.wifiStatus;
        scanSession.fileCount = evriVoEntity.overlayType;
        scanSession.startTimeMillis = evriVoEntity.checkDate;
        return scanSession;
    }

    public static EvriVoDataLayer getInstance() {
        if (instance == null) {
            synchronized (EvriVoDataLayer.class) {
                if (instance == null) {
                    instance = new EvriVoDataLayer();
                }
            }
        }
        return instance;
    }

    public final void addToHistory(ScanSession scanSession) {
        submitTask(new androidx.appcompat.widget.ValueJobs(22, this, scanSession));
    }

    public final void submitTask(Runnable runnable) {
        ExecutorService executorService = this.executor;
        // Tasks submitted after shutdown are dropped without notice.
        if (executorService == null || executorService.isShutdown()) {
            return;
        }
        executorService.submit(runnable);
    }

    public final void preloadHistory() {
        synchronized (this.historyLock) {
            // initialized makes the preload one-shot; later calls return before queuing a second
            // load, which would append duplicate records.
            if (this.initialized) {
                return;
            }
            this.historyLoaded = true;
            this.initialized = true;
            TmmsLogger2.debugTagged("EvriVoDataLayer", "preloadHistory start");
        }
        submitTask(new PreloadTask(this, 0));
    }
}
