/*
 * Android service holding two pieces of runtime state: a BatteryMonitor fed by BATTERY_CHANGED
 * broadcasts, and a HandlerThread whose AppMessageHandler receives each intent passed to
 * onStartCommand. onCreate starts the dispatch thread, stores a first timestamp once, and builds
 * and registers the monitor. onStartCommand makes sure the thread exists, then posts the intent
 * through onStart. onDestroy unregisters the battery receiver and quits the looper, and bound
 * clients get an OptimizerBinder wrapping the service.
 */
package com.pelsavio.optimizer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.tencent.mmkv.MMKV;

import app.icon.AppUtils;

import java.util.Calendar;

import app.battery.estimate.AppListAdapter;
import app.battery.estimate.BatteryMonitor;
import app.battery.estimate.BatteryStatus;

import app.ui.dispatch.DataUpdateNotifier;

import app.settings.MmkvPrefs;

import app.service.OptimizerBinder;

import messaging.AppMessageHandler;

import battery.BatteryModelImp;

import app.core2.TmmsLogger2;

public class OptimizerService extends Service {

    public static final int DEFAULT_FLAGS = 0;

    public final OptimizerBinder binder = new OptimizerBinder(this);

    /**
     * Null until onCreate builds it; onDestroy reads it without a null check, so it relies on
     * onCreate having run.
     */
    public BatteryMonitor batteryInfoManager = null;

    public Looper looper;

    public AppMessageHandler dispatchHandler;

    /**
     * Stays Boolean.FALSE; startSyncThread and onDestroy both synchronize on it, so creating and
     * quitting the looper don't interleave.
     */
    public final Boolean started = Boolean.FALSE;

    /** Constructor */
    public OptimizerService() {
    }

    /**
     * Adds an adapter to the monitor's pending list and pushes the current status to it at once;
     * does nothing if the monitor isn't built yet or the adapter is null. The adapter must also
     * implement DataUpdateNotifier, or the cast throws ClassCastException.
     */
    public final void addBatteryChangeListener(AppListAdapter paramAppListAdapter) {
        BatteryMonitor aBatteryMonitor = batteryInfoManager;
        if (aBatteryMonitor != null && paramAppListAdapter != null) {
            synchronized (aBatteryMonitor.pending) {
                aBatteryMonitor.pending.add(paramAppListAdapter);
                String aLogMessage = "BatteryInfoManager addBatteryChangeListener"
                        + paramAppListAdapter.toString();
                TmmsLogger2.infoTagged("d", aLogMessage);
                BatteryStatus aDetailsLocked = aBatteryMonitor.currentStatus;
                ((DataUpdateNotifier) paramAppListAdapter).onDataUpdate(aDetailsLocked);
                aDetailsLocked = aBatteryMonitor.currentStatus;
                // When status isn't 2, the level goes to the estimator: a level of 80 is passed to
                // estimateFor as 0.8F and to estimator.update as 80, and then firstRun is set to
                // true.
                if (aDetailsLocked.status != 2) {
                    BatteryMonitor.estimateFor(aDetailsLocked.level / 100.0F);
                    aDetailsLocked = aBatteryMonitor.currentStatus;
                    int aPlugged = aDetailsLocked.level;
                    aBatteryMonitor.estimator.update(aPlugged);
                    aBatteryMonitor.firstRun = true;
                }
            }
        }
    }

    @Override
    public final void onCreate() {
        TmmsLogger2.debugTagged("OptimizerService", "Optimizer service is starting...");
        // Super call
        super.onCreate();
        // Start our thread for External intents (A.K.A. On Start)
        startSyncThread();

        MMKV prefs = MmkvPrefs.mmkv;
        if (prefs.getLong("key_first_in_mainui_time", 0L) == 0L) {
            prefs.putLong("key_first_in_mainui_time", Calendar
                    .getInstance().getTimeInMillis());
        }

        // The monitor is built only when none exists; each new build also writes 24 to
        // low_battery_alert_threshold, replacing any stored value.
        if (batteryInfoManager == null) {
            BatteryMonitor monitor = new BatteryMonitor(getApplicationContext());
            batteryInfoManager = monitor;
            prefs.putInt("low_battery_alert_threshold", 24);
            if (!monitor.running) {
                monitor.running = true;
                IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
                Context monitorContext = monitor.context;
                // On API 33 and above, registration goes through AppUtils instead of calling
                // Context.registerReceiver directly.
                if (Build.VERSION.SDK_INT >= 33) {
                    AppUtils.registerReceiver(monitorContext, BatteryMonitor.receiver, filter);
                } else {
                    monitorContext.registerReceiver(BatteryMonitor.receiver, filter);
                }
            }
            BatteryModelImp.getInstance(getApplicationContext());
        }

    }

    @Override
    public final void onDestroy() {
        BatteryMonitor aBatteryInfoManager = batteryInfoManager;
        // Unregisters only while running, matching the single registration in onCreate, because
        // unregistering a receiver that isn't registered throws IllegalArgumentException.
        if (aBatteryInfoManager.running) {
            aBatteryInfoManager.running = false;
            aBatteryInfoManager.context.unregisterReceiver(BatteryMonitor.receiver);
        }
        synchronized (started) {
            if (looper != null) {
                looper.quit();
                looper = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Starts the dispatch HandlerThread and builds the handler that onStart posts intents to. The
     * started flag is final and false, so a thread and handler are built only while no looper exists.
     */
    public final void startSyncThread() {
        synchronized (started) {
            if (!started && looper == null) {
                final HandlerThread lDispatchThread = new HandlerThread("sync job dispatch Thread");
                lDispatchThread.start();
                looper = lDispatchThread.getLooper();
                dispatchHandler = new AppMessageHandler(this, looper, 6);
            }
            return;
        }
    }

    @Override
    public final IBinder onBind(Intent paramIntent) {
        return binder;
    }

    @Override
    public final void onStart(Intent intent, int startId) {
        TmmsLogger2.debugTagged("OptimizerService", "onStart...");
        // Posts the raw intent as the message object, so AppMessageHandler handles it on the
        // dispatch thread rather than the main thread; dispatchHandler must already exist, which
        // startSyncThread ensures.
        final Message lNewMessage = dispatchHandler.obtainMessage();
        lNewMessage.obj = intent;
        dispatchHandler.sendMessage(lNewMessage);
        super.onStart(intent, startId);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        TmmsLogger2.debugTagged("OptimizerService", "Optimizer service is onStartCommand...");
        // Start external dispatching thread
        startSyncThread();
        // Dispatch the intent
        onStart(intent, startId);
        // START_STICKY asks Android to recreate the service after it is killed; that restart calls
        // onStartCommand with a null intent, which is posted to the handler as is.
        return Service.START_STICKY;
    }
}
