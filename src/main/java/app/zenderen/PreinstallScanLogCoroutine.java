/*
 * Coroutine body that records a pre-install scan result. It writes a scan-log entry only when the
 * ThreatInfo names a virus or has a positive risk level. It then always adds one usage record
 * flagged for a virus name and high risk. info and its marsResult must be non-null, because both
 * are read without checks.
 */
package app.zenderen;

import com.tencent.mmkv.MMKV;

import functions.SuspendFunction2;

import app.core2.AppGlobals;
import app.coroutine.ActivateEvent;
import app.file.ThreatInfo;


import app.mars.MarsResult;

import kotlinx.coroutines.CoroutineScope;

import scanlogdb.ScanLogDatabase;
import runtime.UnitValue;
import continuation.Continuation2;
import coroutine.SuspendLambda;

public final class PreinstallScanLogCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final ThreatInfo info;
    public final String source;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PreinstallScanLogCoroutine self = (PreinstallScanLogCoroutine) this.create((CoroutineScope) obj,
                (Continuation2) obj2);
        UnitValue result = UnitValue.INSTANCE;
        self.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ActivateEvent.throwOnFailure(result);
        ThreatInfo threatInfo = this.info;
        CharSequence virusName = threatInfo.virusName;
        // A log entry is written when a virus name or a positive risk level is present
        if (!(virusName == null || virusName.length() == 0) || threatInfo.marsResult.riskLevel > 0) {
            String appName = threatInfo.appName;
            String source = this.source;
            String pkgName = threatInfo.pkgName;
            long currentTimeMillis = System.currentTimeMillis();
            // Type 2 is used only for a file scanned without a package name. For example, pkgName
            // null with filePath "/sdcard/a.apk" gives 2, and any result that has a package name
            // gives 1.
            int scanType = (threatInfo.pkgName == null && threatInfo.filePath != null) ? 2 : 1;
            MarsResult marsResult = threatInfo.marsResult;
            String category = String.valueOf(marsResult.category);
            int riskLevel = marsResult.riskLevel;
            String detectedName = threatInfo.virusName;
            String detail = marsResult.detail;
            int score = marsResult.score;
            String extraInfo = threatInfo.filePath;
            ScanLogDatabase.getInstance().insertLog(scanType, 3, riskLevel, score, currentTimeMillis, appName, source,
                    pkgName, category, detectedName, detail, extraInfo);
        }
        CharSequence virusName2 = threatInfo.virusName;
        // These flags are 1 or 0. For example, riskLevel 2 with no virus name writes a log entry
        // but records hasVirusName 0 and highRisk 0, because the high-risk threshold is 3.
        int hasVirusName = (virusName2 == null || virusName2.length() == 0) ? 0 : 1;
        int highRisk = threatInfo.marsResult.riskLevel >= 3 ? 1 : 0;
        // Runs whether or not a log entry was written, so every pre-install scan is counted under
        // the "PREINSTALLSCAN" tag.
        com.google.gson.internal.bind.RuntimeHelpers.scanUsageData(AppGlobals.appContext).addRecord(1, hasVirusName, highRisk, 0,
                System.currentTimeMillis(), "PREINSTALLSCAN");
        return UnitValue.INSTANCE;
    }

    public PreinstallScanLogCoroutine(ThreatInfo info, String source, Continuation2 completion) {
        super(2, completion);
        this.info = info;
        this.source = source;
    }

    /**
     * Makes a new instance with the same threat info and source, bound to the given continuation.
     */
    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        PreinstallScanLogCoroutine preinstallScanLogCoroutine = new PreinstallScanLogCoroutine(this.info, this.source, continuation);
        return preinstallScanLogCoroutine;
    }
}
