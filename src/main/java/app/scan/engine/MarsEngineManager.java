/*
 * Owns one process-wide scan engine kept in static fields and built lazily from the static config,
 * which must be assigned before ensureEngine can create anything. ensureEngine builds the engine,
 * converts config to a ScanCtx with toScanCtx and starts it with the shared engineCallback
 * handler. If start returns false, recoverEngine empties the pattern folder, calls
 * AppScope.reinitialize and tries start once more. A second failure dispatches ErrorResult and
 * clears engine, while success dispatches EngineRecoveredEvent. The instance methods are
 * synchronized, so calls through INSTANCE run one at a time, and recoverEngine can re-enter the
 * lock from ensureEngine.
 */
package app.scan.engine;

import android.content.Context;

import com.pelsavio.mars.marssdk.scan.ScanCtx;
import com.pelsavio.mars.marssdk.scan.ScanEngine;


import java.io.File;

import lazy.LazyValue;

import app.coroutine.AppScope;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

import app.scan.config.ScanConfig;

import app.scan.task.ScanEventHandler;

import app.scanevent.EngineRecoveredEvent;
import app.scanevent.ErrorResult;

import debugmenu.CompanionTag;

import bus.EventDispatcher;

public final class MarsEngineManager {
    public static ScanConfig config;
    public static ScanEngine engine;
    public static final MarsEngineManager INSTANCE = new MarsEngineManager();
    public static final ScanEventHandler engineCallback = new ScanEventHandler();
    public static boolean started = false;

    public final synchronized void deletePattern() {
        LazyValue patternFolder = PatternSettings.patternFolder;
        // The folder value is read twice, once for the log and once for the check. A null value
        // means there is nothing to delete.
        TmmsLogger2.errorTagged("MarsEngineManager", "deletePattern, get patternFolder:" + ((String) patternFolder.getValue()));
        String folderPath = (String) patternFolder.getValue();
        if (folderPath == null) {
            return;
        }
        File file = new File(folderPath);
        if (!file.exists()) {
            return;
        }
        // Only the folder's children are deleted and the folder itself stays. listFiles returns
        // null when the path is not a directory or cannot be read, and that skips the loop.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File child : listFiles) {
                // A failure on one child is printed and the loop moves on to the next.
                try {
                    com.google.gson.internal.bind.RuntimeHelpers.i(child, "file");
                    kotlin.io.FilesKt.deleteRecursively(child);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The engine's session settings: the account and pattern folder of the scan config, the scan
     * and pattern servers the application set in MarsConfig at start.
     */
    private static ScanCtx toScanCtx(ScanConfig scanConfig) {
        ScanCtx ctx = new ScanCtx();
        ctx.setDeviceID(scanConfig.deviceId);
        ctx.setId(scanConfig.clientId);
        ctx.setPwd(scanConfig.clientSecret);
        ctx.setUser(scanConfig.tenantId);
        ctx.setUserPrincipalName(scanConfig.userPrincipalName);
        ctx.setPatternFolder(scanConfig.patternPath);
        ctx.setAuPatternId(scanConfig.patternId);
        ctx.setTempFolder(scanConfig.scanPath);
        ctx.setExtraLogFile(scanConfig.reportPath);
        ctx.setTimeout(scanConfig.timeout);
        ctx.setRetry(scanConfig.retry);
        if (scanConfig.proxyHost != null) {
            // The port is appended only when present, so host h and port 8080 give h:8080. With no
            // host, no proxy is set at all.
            ctx.setProxy(scanConfig.proxyPort != null ? scanConfig.proxyHost + ":" + scanConfig.proxyPort : scanConfig.proxyHost);
        }
        ctx.setProxyAuth(scanConfig.proxyUser, null);
        ctx.setUploadTelemetryDomain(scanConfig.telemetryDomain);
        ctx.setUploadTelemetryPath(scanConfig.telemetryPath);
        // These values come from MarsConfig statics read on each call, so a ScanCtx built later
        // picks up any changed values.
        ctx.setQueryDomain(com.pelsavio.tmmssuite.service.ServiceConfig.standInUrl(jalnobex.MarsConfig.marsServerUrl));
        ctx.setQueryUser(jalnobex.MarsConfig.marsServerUser);
        ctx.setQueryPwd(jalnobex.MarsConfig.marsServerPwd);
        ctx.setDomain(com.pelsavio.tmmssuite.service.ServiceConfig.standInUrl(jalnobex.MarsConfig.marsPatternUrl));
        ctx.setPath(jalnobex.MarsConfig.patternUpdatePath);
        ctx.setAuDomain(com.pelsavio.tmmssuite.service.ServiceConfig.standInUrl(jalnobex.MarsConfig.marsPatternSpecialServer));
        ctx.setAuPath(jalnobex.MarsConfig.marsPatternSpecialPath);
        return ctx;
    }

    public final synchronized ScanEngine ensureEngine() {
        if (engine == null && config != null) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                Context context = AppGlobals.appContext;
                com.google.gson.internal.bind.RuntimeHelpers.g(context);
                engine = new ScanEngine(context);
                ScanConfig scanConfig = config;
                com.google.gson.internal.bind.RuntimeHelpers.g(scanConfig);
                ScanCtx scanCtx = toScanCtx(scanConfig);
                ScanEngine scanEngine = engine;
                com.google.gson.internal.bind.RuntimeHelpers.g(scanEngine);
                boolean start = scanEngine.start(scanCtx, engineCallback);
                started = start;
                TmmsLogger2.infoTagged("MarsEngineManager", "engine start: " + start + ", cost " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                if (!started) {
                    // Recovery runs while this lock is still held and may set engine to null,
                    // which is then what this method returns.
                    recoverEngine(scanCtx);
                }
            } catch (UnsatisfiedLinkError e) {
                TmmsLogger2.errorTagged("MarsEngineManager", "Failed to start MarsSdk engine");
                e.printStackTrace();
                engine = null;
                String message = e.getMessage();
                throw new InstantiationError(message);
            } catch (Exception e) {
                e.printStackTrace();
                engine = null;
            }
        }
        return engine;
    }

    public final synchronized void recoverEngine(ScanCtx scanCtx) {
        ScanEngine scanEngine = engine;
        // The error message is read before the pattern folder is cleared; start is then retried
        // with the same ScanCtx.
        TmmsLogger2.errorTagged("MarsEngineManager", "engine.start failed " + (scanEngine != null ? scanEngine.getErrorMsg() : null) + ", try to recover");
        deletePattern();
        AppScope.reinitialize();
        ScanEngine scanEngine2 = engine;
        com.google.gson.internal.bind.RuntimeHelpers.g(scanEngine2);
        started = scanEngine2.start(scanCtx, engineCallback);
        if (!started) {
            ScanEngine scanEngine3 = engine;
            TmmsLogger2.errorTagged("MarsEngineManager", "engine.start failed again, " + (scanEngine3 != null ? scanEngine3.getErrorMsg() : null));
            EventDispatcher dispatcher = EventDispatcher.getInstance();
            ScanEngine scanEngine4 = engine;
            String errorMsg = scanEngine4 != null ? scanEngine4.getErrorMsg() : null;
            // Falls back to the text null engine when there is no engine or it reports no message,
            // so ErrorResult always gets a non-null string.
            if (errorMsg == null) {
                errorMsg = "null engine";
            }
            dispatcher.dispatch(new ErrorResult(errorMsg));
            engine = null;
            return;
        }
        TmmsLogger2.errorTagged("MarsEngineManager", "engine.start recovered");
        EventDispatcher.getInstance().dispatch(new EngineRecoveredEvent());
    }

    public final synchronized void warmUpAsync() {
        // Starts a new thread and returns at once; the lock covers only creating the thread.
        new Thread(new butterknife.internal.AppJobs(15)).start();
    }
}
