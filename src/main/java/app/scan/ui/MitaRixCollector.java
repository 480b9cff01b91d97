/*
 * Runs eighteen device and privacy checks and records the state each one reports into a cached
 * MitaRixCheckResult. The collector passes 201 and null to SubscribableTask, sets itself as
 * delegate, and in run subscribes itself as callback to every check. report fills fields by check
 * name, but only while a result is loaded, which is between an onFinished call and the next
 * onProgress. onFinished loads the result from MitaRixCache, and the following onProgress saves it
 * back and drops it. Progress and finish events are then passed to the listener given to the
 * constructor.
 */
package app.scan.ui;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.mitarix.data.MitaRixCheckResult;

import mitarix.MitaRixCache;

import app.check.DrawOverPermissionCheck;
import app.check.FacebookPrivacyCheck;
import app.check.SymeNixCheck;
import app.check.IgnoreBatteryPermissionCheck;
import app.check.LdpCheck;
import app.check.LockScreenCheck;
import app.check.NotificationPermissionCheck;
import app.check.ParentControlCheck;
import app.check.EvriVoCheck;
import app.check.RealtimeScanCheck;
import app.check.RootCheck;
import app.check.ScanPermissionCheck;
import app.check.SystemTunerCheck;
import app.check.TwitterPrivacyCheck;
import app.check.UnknownSourceCheck;
import app.check.UsbDebugCheck;
import app.check.DorleNorCheck;
import app.check.WiFiCheck;
import app.scan.listener.DataEventListener;
import app.scan.listener.EventCallback;
import app.scan.listener.SubscribableTask;

public final class MitaRixCollector extends SubscribableTask implements EventCallback, DataEventListener {
    /**
     * Null until onFinished loads it and again after onProgress saves it; reports that arrive
     * while it is null are dropped.
     */
    public MitaRixCheckResult result;
    /**
     * Final and set to null, so the forwarding at the end of report never runs.
     */
    public final EventCallback nextCallback = null;
    public final DataEventListener listener;

    public MitaRixCollector(DataEventListener dataEventListener) {
        // MitaRixSecondaryCollector passes 203 and its handler here; this class passes 201 and
        // null.
        super(201, null);
        this.listener = dataEventListener;
        delegate = this;
    }

    @Override
    public final void onProgress(int i) {
        // The result is saved and then cleared, so a second onProgress without a new onFinished
        // saves nothing.
        if (this.result != null) {
            MitaRixCache.INSTANCE.saveResult(this.result);
            this.result = null;
        }
        // With a null listener, progress events only flush the result.
        if (this.listener != null) {
            this.listener.onProgress(i);
        }
    }

    @Override
    public final void report(String str, int i, int i2, int i3, int i4) {
        RuntimeHelpers.j(str, "name");
        // Store the reported state of each check in the cached result
        switch (str) {
            // Only the second argument is stored; the other three ints would matter only for
            // nextCallback.
            case "SystemTuner":
                if (this.result != null) {
                    this.result.systemTuner = i;
                }
                break;
            case "RealtimeScan":
                if (this.result != null) {
                    this.result.realtimeScan = i;
                }
                break;
            case "TwitterPrivacy":
                if (this.result != null) {
                    this.result.twitterPrivacy = i;
                }
                break;
            case "ScanPermission":
                if (this.result != null) {
                    this.result.scanPermission = i;
                }
                break;
            case "Ldp":
                if (this.result != null) {
                    this.result.ldp = i;
                }
                break;
            // Matching uses exact strings, so a report is stored here only under the name
            // WiFiChecker.
            case "WiFiChecker":
                if (this.result != null) {
                    this.result.wifiChecker = i;
                }
                break;
            case "LockScreen":
                if (this.result != null) {
                    this.result.lockScreen = i;
                }
                break;
            case "ParentControl":
                if (this.result != null) {
                    this.result.parentControl = i;
                }
                break;
            case "Root":
                if (this.result != null) {
                    this.result.root = i;
                }
                break;
            case "UsbDebug":
                if (this.result != null) {
                    this.result.usbDebug = i;
                }
                break;
            case "UnknownSource":
                if (this.result != null) {
                    this.result.unknownSource = i;
                }
                break;
            case "DorleNor":
                if (this.result != null) {
                    this.result.dorleNor = i;
                }
                break;
            case "EvriVo":
                if (this.result != null) {
                    this.result.evriVo = i;
                }
                break;
            case "DrawOverPermission":
                if (this.result != null) {
                    this.result.drawOverPermission = i;
                }
                break;
            case "NotificationPermission":
                if (this.result != null) {
                    this.result.notificationPermission = i;
                }
                break;
            case "SymeNix":
                if (this.result != null) {
                    this.result.symeNix = i;
                }
                break;
            case "FacebookPrivacy":
                if (this.result != null) {
                    this.result.facebookPrivacy = i;
                }
                break;
            case "IgnoreBatteryPermission":
                if (this.result != null) {
                    this.result.ignoreBatteryPermission = i;
                }
                break;
            // Unknown names leave the result unchanged.
            default:
                break;
        }
        if (this.nextCallback != null) {
            this.nextCallback.report(str, i, i2, i3, i4);
        }
    }

    @Override
    public final void onFinished(int i) {
        // If the cache returns null, every report until the next finish is dropped.
        this.result = MitaRixCache.getCachedResult();
        if (this.listener != null) {
            this.listener.onFinished(i);
        }
    }

    @Override
    public final void run() {
        // Each check is built with 10L and gets this collector as its callback; the secondary
        // collector uses 50L and fewer checks.
        subscribe(new LockScreenCheck(10L), this);
        subscribe(new UnknownSourceCheck(10L), this);
        subscribe(new RootCheck(10L), this);
        subscribe(new UsbDebugCheck(10L), this);
        subscribe(new DrawOverPermissionCheck(10L), this);
        subscribe(new IgnoreBatteryPermissionCheck(10L), this);
        subscribe(new LdpCheck(10L), this);
        subscribe(new NotificationPermissionCheck(10L), this);
        subscribe(new ParentControlCheck(10L), this);
        subscribe(new RealtimeScanCheck(10L), this);
        subscribe(new EvriVoCheck(10L), this);
        subscribe(new ScanPermissionCheck(10L), this);
        subscribe(new FacebookPrivacyCheck(10L), this);
        subscribe(new TwitterPrivacyCheck(10L), this);
        subscribe(new SystemTunerCheck(10L), this);
        subscribe(new DorleNorCheck(10L), this);
        subscribe(new WiFiCheck(10L), this);
        subscribe(new SymeNixCheck(10L), this);
    }
}
