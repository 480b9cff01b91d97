/*
 * Accessibility service that fans each event out to child listeners on a worker pool. Classes
 * added through registerChild before the service connects are built by reflection in
 * onServiceConnected, each through an (AccessibilityService, AccessibilityServiceInfo)
 * constructor. They all fill one fresh info object, whose package list is saved in packageNames
 * before the info is applied with that list set to null. onAccessibilityEvent asks each listener
 * whether it wants an event and runs it on a three-thread pool with its own copy. onDestroy
 * broadcasts a false status, destroys the listeners and the pool, and clears the static instance.
 */
package com.pelsavio.android.base.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import app.core.BackgroundRunner;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ui.CollectionUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import session.AppSession;

import tasks.InitTask;
import events.UpdateTask;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class TmA11yService extends AccessibilityService {

    /**
     * Set by whichever of onCreate, onServiceConnected or onAccessibilityEvent runs first, and
     * cleared in onDestroy; isServiceEnabled reads it.
     */
    public static TmA11yService instance = null;

    /**
     * Holds ChildEventListener objects. It is null after onDestroy, which onAccessibilityEvent
     * checks to stop dispatch.
     */
    public ArrayList handlers = new ArrayList();
    public List packageNames = new ArrayList();
    public ExecutorService executor;

    /**
     * Starting at -1 makes the first event with a package name trigger an update, since now minus
     * -1 exceeds a day.
     */
    public long lastUpdateTime = -1;

    public boolean flag = false;

    /**
     * Child listener classes; only those present when onServiceConnected runs are instantiated.
     */
    public final static ArrayList serviceClasses = new ArrayList();

    /**
     * Needs both the secure setting to list this service and a live instance, so it is false
     * between onDestroy and the next start.
     */
    public static boolean isServiceEnabled() {
        return TmA11yService.isAccessibilityEnabled(AppGlobals.appContext) && instance != null;
    }

    /**
     * True only when ACCESSIBILITY_ENABLED reads 1 and one colon-separated entry of
     * ENABLED_ACCESSIBILITY_SERVICES equals "<package>/<canonical class name>", ignoring case. A
     * missing setting leaves the value at 0 and gives false.
     */
    public static boolean isAccessibilityEnabled(Context context) {

        if (context == null) {
            TmmsLogger2.verboseTagged("TmA11yService", "Context is null, MainService may be starting...");

            return false;
        }

        int accessibilityEnabled = 0;
        final String service = context.getPackageName() + "/" + TmA11yService.class.getCanonicalName();

        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
            TmmsLogger2.verboseTagged("TmA11yService", "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            TmmsLogger2.warnTagged("TmA11yService", "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            TmmsLogger2.verboseTagged("TmA11yService", "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    TmmsLogger2.verboseTagged("TmA11yService", "-------------- > accessibilityService :: " + accessibilityService + " " + service);
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        TmmsLogger2.verboseTagged("TmA11yService", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            TmmsLogger2.verboseTagged("TmA11yService", "***ACCESSIBILITY IS DISABLED***");
        }

        return false;
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {

        if (event == null) {
            return;
        }

        if (instance == null) {
            instance = this;
        }

        if (handlers == null) {
            return;
        }

        if (TextUtils.isEmpty(event.getPackageName())) {
            return;
        }

        // refresh at most once a day
        if ((System.currentTimeMillis() - lastUpdateTime) > 86400000L) {
            // Starts an UpdateTask on the background runner and posts a separate one on the event
            // bus. It then stamps the time so neither repeats for another 86400000 ms.
            BackgroundRunner runner = AppSession.getBackgroundRunner();
            BackgroundRunner.launchIo(runner, new UpdateTask());
            EventBus eventBus = CoroutineJobs.getEventBus();
            EventBus.postOnIo(eventBus, new UpdateTask());
            lastUpdateTime = System.currentTimeMillis();
        }

        for (ChildEventListener handler : (ArrayList<ChildEventListener>) handlers) {
            if (handler.needToHandleEvent(event)) {
                // The batch id is read on the event thread before queuing. Each listener gets its
                // own obtain() copy because the system may recycle the original event once this
                // method returns.
                long batchId = handler.getBatchId();
                AccessibilityEvent eventClone = AccessibilityEvent.obtain(event);
                // With three threads, successive events and different listeners can run at once
                // and finish out of order. The executor is only created in onServiceConnected.
                this.executor.execute(() -> {
                    handler.onAccessibilityEvent(eventClone, batchId);
                });
            }
        }

    }

    @Override
    public final void onInterrupt() {

    }

    @Override
    public final void onCreate() {

        super.onCreate();

        if (instance == null) {
            instance = this;
        }

        TmmsLogger2.debugTagged("TmA11yService", "a11y service created");

        EventBus eventBus = CoroutineJobs.getEventBus();
        EventBus.postOnIo(eventBus, new InitTask());
    }

    @Override
    public final void onDestroy() {

        // Sent through LocalBroadcastManager, so only receivers in this process get the false
        // status.
        TmmsLogger2.infoTagged("TmA11yService", "onDestroy");
        Intent intent = new Intent("ACTION_ACCESSIBILITY_STATUS_CHANGED");
        intent.putExtra("EXTRA_STATUS", false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Listeners' onDestroy runs before the pool stops, and shutdownNow then interrupts tasks
        // that are still running.
        if (handlers != null) {
            ((ArrayList) handlers).forEach(handler -> ((ChildEventListener) handler).onDestroy());
            handlers.clear();
            handlers = null;
        }

        if (executor != null) {
            try {
                executor.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
            }
            executor = null;
        }

        instance = null;
    }

    @Override
    public final void onServiceConnected() {

        super.onServiceConnected();

        TmmsLogger2.infoTagged("TmA11yService", "onServiceConnected");

        AccessibilityServiceInfo serviceInfo = new AccessibilityServiceInfo();

        for (Class serviceClass : (ArrayList<Class>) serviceClasses) {
            try {
                // A class without this constructor, or one that throws from it, is logged and
                // skipped; the other classes still load.
                ChildEventListener handler = (ChildEventListener)serviceClass.getDeclaredConstructor(AccessibilityService.class, AccessibilityServiceInfo.class).newInstance(this, serviceInfo);
                handlers.add(handler);
            } catch (Exception e) {
                TmmsLogger2.errorTagged("TmA11yService", "create child error: " + serviceClass);
                e.printStackTrace();
            }
        }

        // Snapshot of the packages the listeners added to the shared info, for example through
        // preparePackage.
        if (serviceInfo.packageNames != null) {
            packageNames = new ArrayList(CollectionUtils2.toList(Arrays.asList(serviceInfo.packageNames)));
        }

        try {
            // A null package list makes the service receive events from every package, leaving the
            // choice to each listener's needToHandleEvent.
            serviceInfo.packageNames = null;
            this.setServiceInfo(serviceInfo);
        } catch (Exception e) {
            TmmsLogger2.errorTagged("TmA11yService", "setServiceInfo error");
            e.printStackTrace();
        }

        // The true-status broadcast goes out only after this pool exists.
        executor = Executors.newFixedThreadPool(3);
        Intent intent = new Intent("ACTION_ACCESSIBILITY_STATUS_CHANGED");
        intent.putExtra("EXTRA_STATUS", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (instance == null) {
            instance = this;
        }

    }

    /**
     * Adds a class to the list read at the next onServiceConnected; adding the same class twice
     * creates two listeners.
     */
    public static synchronized void registerChild(Class childClass) {
        serviceClasses.add(childClass);
    }
}
