/*
 * Starts and tracks the background security scan from shared static state. The app calls init once
 * at startup: it creates the screen callback, subscribes the two scan handlers to the task queue,
 * and launches the bundled-pattern loader, which starts the engine. startScan then marks a scan as
 * running under the scan session's lock and starts the scan service and a worker thread. The
 * scanRunning and scanQueued flags are what isScanning reports.
 */
package app.scan3;

import app.holder.ScanStatus;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.applock.lockscreen.CallbackRunner;
import app.core.BackgroundRunner;
import app.core.CoroutineJobs;
import app.core.EventBus;
import events.UpdateTask;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.main.ScanUpdateHelper;
import app.prefs.AppPrefs;
import session.AppSession;

import com.pelsavio.tmmssuite.scan.internal.core.ScanGuardService;
import com.pelsavio.tmmssuite.scan.internal.receiver.ScanPackagesReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;

public abstract class ScanAgent {
    /**
     * Set only by init; getCallback refuses to return it while it is still null.
     */
    public static ScanUpdateHelper callback;
    public static final List activeTasks = Collections.synchronizedList(new ArrayList<>());
    /** The callbacks registered for a manual scan; a screen's observer removes its own when it goes. */
    public static final List manualScanCallbacks = Collections.synchronizedList(new ArrayList<>());
    /**
     * Queue carrying scan requests to the handlers subscribed in init and status updates to the
     * screens, as in notifyChanged.
     */
    public static final EventBus taskQueue = new EventBus();
    public static final ScanPackagesReceiver packagesReceiver = new ScanPackagesReceiver();
    public static AppSession scanPolicy = new AppSession(1);
    public static final AtomicBoolean scanRunning = new AtomicBoolean(false);
    /**
     * Together with scanRunning it makes isScanning true; neither flag is cleared here.
     */
    public static final AtomicBoolean scanQueued = new AtomicBoolean(false);

    public static final void startScan() {
        Lazy eventBusInstance = EventBus.lazyInstance;
        EventBus.postOnIo(CoroutineJobs.ioScope(), new UpdateTask());
        Lazy runnerInstance = BackgroundRunner.lazyInstance;
        // Both update tasks are dispatched on every call, even when the scan itself is already
        // running.
        BackgroundRunner.launch(AppSession.current(), new UpdateTask());
        app.scan4.ScanAgent session = app.scan4.ScanAgent.session();
        // Locking on the shared session makes the check-and-set of scanRunning below one step, so
        // two callers cannot both start the service.
        synchronized (session) {
            AtomicBoolean running = ScanAgent.scanRunning;
            if (running.get()) {
                TmmsLogger2.debugTagged("ScanAgent", "Scan Agent is running...");
            } else {
                session.done = true;
                TmmsLogger2.errorTagged("ScanAgent", "Scan Agent, scanExternal: " + session.permitted + ", scanAppsOnly: " + session.active);
                running.set(true);
                // Fails early here if init has not run, before the cancel flag is reset or the
                // service started.
                getCallback();
                // Clears any earlier cancel request so the new scan is not stopped at once.
                AppPrefs.store.putBoolean("security_scan_cancel", false);
                Context context = AppGlobals.appContext;
                if (context != null) {
                    int flags = ScanGuardService.DEFAULT_START_FLAGS;
                    Intent intent = new Intent(context, ScanGuardService.class);
                    getCallback();
                    try {
                        // From API 26 the service is started as a foreground service; the extra
                        // tells the service which way it was started.
                        if (Build.VERSION.SDK_INT >= 26) {
                            intent.putExtra("foreground", true);
                            com.google.auth.oauth2.ServiceCompatHelper.startForegroundServiceCompat(context, intent);
                        } else {
                            intent.putExtra("foreground", false);
                            context.startService(intent);
                        }
                    } catch (IllegalStateException illegalStateException) {
                        // A refused service start is only printed; scanRunning stays true and the
                        // worker thread below still starts.
                        illegalStateException.printStackTrace();
                    }
                }
                new Thread(new CallbackRunner(session, 8)).start();
            }
        }
    }

    /**
     * The scan's start with the application: the callback that reports to the screens, the
     * scan of each installed app that the install receiver (registered by the application as
     * ScanManager.packagesReceiver) queues and of each stored file (the safe install's APK),
     * and the engine started with its config (session settings, pattern folder) once the bundled
     * patterns are in place.
     */
    public static final void init(android.app.Application application) {
        callback = new ScanUpdateHelper(application);
        EventBus.subscribe(taskQueue, null, kotlinx.coroutines.Dispatchers.getIO(), app.pkgid.PackageId.class,
                app.permissions2.EventHandlerLambda.SCAN_INSTALLED_PACKAGE, 0);
        EventBus.subscribe(taskQueue, null, kotlinx.coroutines.Dispatchers.getIO(), app.holder.HolderData.class,
                app.permissions2.EventHandlerLambda.SCAN_STORED_FILE, 0);
        // The pattern path goes into the config map before the loader is launched, so the engine
        // started by the loader can see it.
        jalnobex.MarsConfig.configMap.put("mars_sdk_pattern_path", (String) app.scan.engine.PatternSettings.patternFolder.getValue());
        app.scan.config.ScanConfig config = new app.scan.config.ScanConfig(utils.DeviceUtils.getDeviceId(application),
                jalnobex.MarsConfig.productId, jalnobex.MarsConfig.marsPatternUser, jalnobex.MarsConfig.marsPatternPwd,
                (String) app.scan.engine.PatternSettings.patternLocation.getValue(),
                new java.io.File(application.getFilesDir(), "mars_report.log").getPath(), application.getPackageName());
        // Extraction and engine start run on the IO dispatcher, so application startup does not
        // wait for them.
        kotlinx.coroutines.BuildersKt.launch(app.coroutine.AppScope.get(), kotlinx.coroutines.Dispatchers.getIO(),
                kotlinx.coroutines.CoroutineStart.DEFAULT, new BitmapPatternLoader(config, null));
    }

    public static final ScanUpdateHelper getCallback() {
        ScanUpdateHelper callback = ScanAgent.callback;
        if (callback == null) {
            // With no callback set, this method never returns normally: the helper is called, and
            // "throw null" then raises a NullPointerException.
            com.google.gson.internal.bind.RuntimeHelpers.L("callback");
            throw null;
        }
        return callback;
    }

    public static final boolean isScanning() {
        // Reports true while a scan runs or while one waits in the queue.
        return scanRunning.get() || scanQueued.get();
    }

    /**
     * The stored scan results changed outside a scan (rows of the extra tables were removed): the
     * screens listening on the scan task queue reload their counts.
     */
    public static final void notifyChanged() {
        // The counts are read from ScanStats when the status is posted, so they must already
        // reflect the removed rows.
        EventBus.postOnIo(taskQueue, new ScanStatus(4, 0, ScanStats.getVirusCount(), ScanStats.getTotalRiskCount(), ScanStats.getCleanerPuaCount()));
    }
}
