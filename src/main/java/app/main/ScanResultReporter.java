/*
 * A coroutine body that records one non-external scan result in two stores. If the billing manager
 * exists and the feature check passes, it first reports whether the package is a billing app from
 * the cloud result, caching its origin details when it is. It then saves a risk-level record to
 * the app guard repository. Each step has its own try block, so an exception in the billing step
 * still lets the repository record be saved.
 */
package app.main;

import android.text.TextUtils;

import kotlinx.coroutines.CoroutineScope;

import app.constants2.AppGuardRepository;
import app.coroutine.ActivateEvent;
import app.core2.AppGlobals;
import app.file.ThreatInfo;
import app.scanner.BillingScanManager;
import app.scanresult.AppInfo;
import app.scanresult.ScanRecord;
import app.scanresult.TrackedApp;
import runtime.UnitValue;
import continuation.Continuation2;
import functions.SuspendFunction2;
import coroutine.SuspendLambda;

public final class ScanResultReporter extends SuspendLambda implements SuspendFunction2 {
    public final ThreatInfo scanResult;

    @Override
    public final Object invoke(Object p1, Object p2) {
        ScanResultReporter reporter = (ScanResultReporter)create((CoroutineScope)p1, (Continuation2)p2);
        UnitValue unit = UnitValue.INSTANCE;
        reporter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation2 create(Object p1, Continuation2 p2) {
        ScanResultReporter reporter = new ScanResultReporter(scanResult, p2);
        return reporter;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ActivateEvent.throwOnFailure($result);
        // External results skip both stores and only return unit.
        if (!this.scanResult.external) {
            BillingScanManager billingScanManager = BillingScanManager.getInstance(AppGlobals.appContext);

            // Billing apps are recorded only while Pay Guard (which watches them) is on.
            if (billingScanManager != null && app.constants2.AppConstants.isEvriVoEnabled(AppGlobals.appContext)) {
                try {
                    // Both stores key on the package name, so an empty or null name records
                    // nothing.
                    if (!TextUtils.isEmpty(this.scanResult.pkgName)) {
                        TrackedApp p = new TrackedApp();
                        p.label = this.scanResult.pkgName;
                        // A resultFlag of "1" marks a billing app: code 1 is reported and the
                        // origin fields are cached. Calling equals on the flag only after the null
                        // check keeps a null flag out of this branch.
                        if (scanResult.marsResult.resultFlag != null && scanResult.marsResult.resultFlag.equals("1")) {
                            p.code = 1;
                            billingScanManager.handlePackageAdded(p);
                            AppInfo app = new AppInfo();
                            app.packageName = scanResult.pkgName;
                            app.billingApp = 1;
                            app.isOri = scanResult.marsResult.isOri;
                            app.oriLabel = scanResult.marsResult.oriLabel;
                            app.oriUrl = scanResult.marsResult.oriUrl;
                            app.oriUrlWeb = scanResult.marsResult.oriUrlWeb;
                            billingScanManager.cacheResult(app);
                        } else {
                            // Without the flag, only status 404 or 200 reports the package as
                            // non-billing (code 0). Any other status, for example 500, leaves the
                            // billing manager untouched.
                            int st = scanResult.marsResult.statusCode;
                            if (st == 404
                                || st == 200) {
                                p.code = 0;
                                billingScanManager.handlePackageAdded(p);
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            AppGuardRepository appGuardRepository = AppGuardRepository.getInstance();

            // A missing repository skips only the record step, because the billing step above has
            // already run by this point.
            if (appGuardRepository == null)
                return UnitValue.INSTANCE;

            try {
                if (!TextUtils.isEmpty(scanResult.pkgName)) {
                    ScanRecord scanRecord = new ScanRecord();
                    scanRecord.label = scanResult.pkgName;
                    // Level 1 requires both a 404 status and isKnownApp returning false. For
                    // example, 404 for a known app gives level 0, and so does 200 for any app.
                    if (scanResult.marsResult.statusCode == 404 && !AppGuardRepository.isKnownApp(scanResult)) {
                        scanRecord.level = 1;
                    } else {
                        scanRecord.level = 0;
                    }
                    appGuardRepository.saveRecord(scanRecord);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return UnitValue.INSTANCE;
    }


    public ScanResultReporter(ThreatInfo scanResult, Continuation2 continuation) {
        super(2, continuation);
        this.scanResult = scanResult;
    }
}
