/*
 * Runs a Wi-Fi safety check as a started service and reports the result. onCreate subscribes two
 * WifiCheckEventHandler collectors, modes 0 and 1, for LabeledFlag and KeyedMessage events under
 * this service's job. Each onStartCommand resets the per-run fields and the stored keys, and asks
 * ABTest through reflection whether certificates are checked. It then clears CustomTrustManager's
 * static certificate fields and hands a WifiCheckRunnable to the shared executor. showAlert
 * publishes the gathered network facts, and onDestroy stops the ARP helper thread and cancels the
 * job.
 */
package com.pelsavio.tmmssuite.wifisecurity.internel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.pelsavio.tmmssuite.tracker.ABTest;

import java.lang.reflect.Method;

import kotlinx.coroutines.CompletableJob;

import jalnobex.ExecutorHolder;

import arp.ArpDetectState;

import app.core.BackgroundRunner;
import app.core.EventBus;

import app.core2.AppLogger;

import model.KeyedMessage;
import model.LabeledFlag;

import session.AppSession;

import app.trust.CustomTrustManager;

import wifistatus.WifiStatusEvent;

import wificheck.WifiCheckEventHandler;
import wificheck.WifiCheckRunnable;

import app.wifi2.FeatureGate;

import app.network.NetworkHelper;

public class WifiCheckService extends Service{
    /**
     * Stopped in onDestroy when it is not null.
     */
    public Intent serviceIntent;
    /**
     * onDestroy shuts down its thread, if one is running.
     */
    public ArpDetectState workerHelper;


    /**
     * Parent of both collectors from onCreate. Cancelling it in onDestroy ends them.
     */
    public final CompletableJob job = BackgroundRunner.newJob();
    /**
     * Passed as the mode of the LabeledFlag handler. The KeyedMessage handler gets 1.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Reset to false on each start. It is carried into WifiStatusEvent together with ssid, bssid,
     * weakPassword and hasPassword.
     */
    public boolean encrypted = false;
    public boolean hasPassword = false;
    public boolean isHidden = false;
    public boolean isEnabled = false;

    public final void showAlert(boolean arpEnabled)
    {
        AppLogger.debugTagged("WifiCheckService", "showWifiAlertInfo; " + FeatureGate.describe());

        // The same results are built into two separate events: one is posted on the global event
        // bus, the other is launched onto the session's event channel.
        EventBus.post(BackgroundRunner.getEventBus(), new WifiStatusEvent(arpEnabled, this.ssid, this.bssid, this.encrypted, this.weakPassword, this.hasPassword));
        BackgroundRunner.launchIo(AppSession.getEventChannel(), new WifiStatusEvent(arpEnabled, this.ssid, this.bssid, this.encrypted, this.weakPassword, this.hasPassword));
        // Clears the started flag once the alert has been published.
        NetworkHelper.serviceStarted.set(false);
    }

    /**
     * Per-run state. onStartCommand resets alertShown, weakPassword, isChecking, certCheckPending,
     * ssid and bssid before each check.
     */
    public boolean alertShown;
    public boolean weakPassword;
    public boolean isChecking;
    public boolean certCheckPending;
    public String ssid;
    public String bssid;

    /**
     * Starts as true on each run, and only an ABTest result that is read successfully changes it.
     */
    public boolean shouldCheckCertificate;


    public WifiCheckService() {
        super();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AppLogger.infoTagged("WifiCheckService", "onCreate");

        BackgroundRunner.getEventBus().launchCollectorWithDefaultDispatcher(job, LabeledFlag.class, (kotlin.jvm.functions.Function1) new WifiCheckEventHandler(this, DEFAULT_FLAG));
        BackgroundRunner.getEventBus().launchCollectorWithDefaultDispatcher(job, KeyedMessage.class, (kotlin.jvm.functions.Function1) new WifiCheckEventHandler(this, 1));
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.infoTagged("WifiCheckService", "onStartCommand: " + startId);
        // Writes wifi_check_encrypt, wifi_weak_password and wifi_connection_num with the values
        // shown before the new check begins.
        FeatureGate.setActive(false);
        FeatureGate.store.r("wifi_check_encrypt", true);
        FeatureGate.store.r("wifi_weak_password", false);

        FeatureGate.store.o(0, "wifi_connection_num");//clear connection num

        isChecking = false;
        alertShown = false;
        certCheckPending = false;
        encrypted = false;
        weakPassword = false;
        ssid = "";
        bssid = "";

        shouldCheckCertificate = true;
        // Any exception, such as a missing method, a failed invoke or a null or non-Boolean
        // result, is swallowed and leaves shouldCheckCertificate true.
        try {
            Method method = ABTest.class.getDeclaredMethod("shouldCheckCertificate");
            if (method != null) {
                boolean should = (Boolean)method.invoke(ABTest.class);
                AppLogger.debugTagged("WifiCheckService", "should cerficate pin:" + should);
                shouldCheckCertificate = should;
            }
        } catch (Exception ignored) {
        }

        // Static certificate details left by an earlier run are cleared before the runnable
        // starts.
        CustomTrustManager.chainInfo = "";
        CustomTrustManager.issuerName = "";
        CustomTrustManager.subjectName = "";
        CustomTrustManager.certKey = "";
        // The check runs on the shared executor, off the main thread.
        ExecutorHolder.getInstance().executor.execute(new WifiCheckRunnable(this, 0));
        // The system will not restart the service after a process kill unless a new start is
        // requested.
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound; it is only started.
        return null;
    }

    @Override
    public final void onDestroy() {
        AppLogger.debugTagged("WifiCheckService", "onDestroy");
        super.onDestroy();

        if (serviceIntent != null) {
            stopService(serviceIntent);
        }

        if(workerHelper != null) {
            final ArpDetectState helper = workerHelper;
            if (helper.thread != null) {
                // Sends message 1 to the helper's handler and then quits its thread. Nulling the
                // thread makes a second teardown skip this block.
                final Message msg = helper.handler.obtainMessage(1);
                helper.handler.sendMessage(msg);
                helper.thread.quit();
                helper.thread = null;
            }
        }

        BackgroundRunner.cancelJob(job);
    }
}
