/*
 * Runs fourteen checks and records their states into a cached MitaRixCheckResult, the same way
 * MitaRixCollector does. It leaves out the lock screen, unknown source, root and USB debugging
 * checks. It passes 203 and the scan callback handler to the base class and sets itself as
 * delegate. Each report is first forwarded to the scan progress listener and then stored by name.
 * onFinished loads the cached result, the next onProgress saves it back and clears it, and the
 * handler also receives both events.
 */
package app.scan.ui;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.mitarix.data.MitaRixCheckResult;

import app.check.DrawOverPermissionCheck;
import app.check.FacebookPrivacyCheck;
import app.check.SymeNixCheck;
import app.check.IgnoreBatteryPermissionCheck;
import app.check.LdpCheck;
import app.check.NotificationPermissionCheck;
import app.check.ParentControlCheck;
import app.check.EvriVoCheck;
import app.check.RealtimeScanCheck;
import app.check.ScanPermissionCheck;
import app.check.SystemTunerCheck;
import app.check.TwitterPrivacyCheck;
import app.check.DorleNorCheck;
import app.check.WiFiCheck;
import app.devicescan.ScanCallbackHandler;
import app.devicescan.ScanProgressListener;
import app.scan.listener.DataEventListener;
import app.scan.listener.EventCallback;
import app.scan.listener.SubscribableTask;
import mitarix.MitaRixCache;

public final class MitaRixSecondaryCollector extends SubscribableTask implements EventCallback, DataEventListener {
    /**
     * Receives every report before it is stored, including names this class does not store.
     */
    public final EventCallback nextCallback;
    /**
     * Loaded in onFinished, then saved and cleared in the next onProgress; reports that arrive
     * while it is null are forwarded but not stored.
     */
    public MitaRixCheckResult result;
    public final DataEventListener listener;

    public MitaRixSecondaryCollector(ScanProgressListener scanProgressListener, ScanCallbackHandler scanCallbackHandler) {
        // The handler is the data listener that receives the progress and finish events passed on
        // by this task, which registers itself as the task's listener.
        super(203, scanCallbackHandler);
        // Assigning the ScanProgressListener to an EventCallback field requires it to implement
        // that interface.
        this.nextCallback = scanProgressListener;
        this.listener = scanCallbackHandler;
        delegate = this;
    }

    @Override
    public final void onProgress(int i) {
        // The result is written once and then nulled, so repeated progress events after one finish
        // save only once.
        if (this.result != null) {
            MitaRixCache.INSTANCE.saveResult(this.result);
            this.result = null;
        }
        if (this.listener != null) {
            this.listener.onProgress(i);
        }
    }

    @Override
    public final void report(String str, int i, int i2, int i3, int i4) {
        RuntimeHelpers.j(str, "name");
        // Forwarding happens before the switch, unlike in MitaRixCollector, so the listener sees a
        // report even when the name is unknown or no result is loaded.
        if (this.nextCallback != null) {
            this.nextCallback.report(str, i, i2, i3, i4);
        }
        // There are no cases for LockScreen, UnknownSource, Root or UsbDebug, matching the checks
        // run leaves out; such reports are only forwarded.
        switch (str) {
            case "SystemTuner":
                if (this.result != null) {
                    this.result.systemTuner = i;
                }
                return;
            case "RealtimeScan":
                if (this.result != null) {
                    this.result.realtimeScan = i;
                }
                return;
            case "TwitterPrivacy":
                if (this.result != null) {
                    this.result.twitterPrivacy = i;
                }
                return;
            case "ScanPermission":
                if (this.result != null) {
                    this.result.scanPermission = i;
                }
                return;
            case "Ldp":
                if (this.result != null) {
                    this.result.ldp = i;
                }
                return;
            // Stored only under the exact name WiFiChecker.
            case "WiFiChecker":
                if (this.result != null) {
                    this.result.wifiChecker = i;
                }
                return;
            case "ParentControl":
                if (this.result != null) {
                    this.result.parentControl = i;
                }
                return;
            case "DorleNor":
                if (this.result != null) {
                    this.result.dorleNor = i;
                }
                return;
            case "EvriVo":
                if (this.result != null) {
                    this.result.evriVo = i;
                }
                return;
            case "DrawOverPermission":
                if (this.result != null) {
                    this.result.drawOverPermission = i;
                }
                return;
            case "NotificationPermission":
                if (this.result != null) {
                    this.result.notificationPermission = i;
                }
                return;
            case "SymeNix":
                if (this.result != null) {
                    this.result.symeNix = i;
                }
                return;
            case "FacebookPrivacy":
                if (this.result != null) {
                    this.result.facebookPrivacy = i;
                }
                return;
            case "IgnoreBatteryPermission":
                if (this.result != null) {
                    this.result.ignoreBatteryPermission = i;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onFinished(int i) {
        // If the cache returns null, reports until the next finish are forwarded without being
        // stored.
        this.result = MitaRixCache.getCachedResult();
        if (this.listener != null) {
            this.listener.onFinished(i);
        }
    }

    @Override
    public final void run() {
        // Checks are built with 50L here, against 10L in MitaRixCollector, and each gets this
        // collector as its callback.
        subscribe(new DrawOverPermissionCheck(50L), this);
        subscribe(new IgnoreBatteryPermissionCheck(50L), this);
        subscribe(new LdpCheck(50L), this);
        subscribe(new NotificationPermissionCheck(50L), this);
        subscribe(new ParentControlCheck(50L), this);
        subscribe(new RealtimeScanCheck(50L), this);
        subscribe(new EvriVoCheck(50L), this);
        subscribe(new ScanPermissionCheck(50L), this);
        subscribe(new FacebookPrivacyCheck(50L), this);
        subscribe(new TwitterPrivacyCheck(50L), this);
        subscribe(new SystemTunerCheck(50L), this);
        subscribe(new DorleNorCheck(50L), this);
        subscribe(new WiFiCheck(50L), this);
        subscribe(new SymeNixCheck(50L), this);
    }
}
