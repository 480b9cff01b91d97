/*
 * Accessibility handler that filters window and click events and passes the relevant ones to an
 * OverlayDetector. The constructor widens the service configuration, then starts the detector
 * setup on a separate thread. Until setDetectionEngine supplies the detector, every event is
 * rejected. For each accepted event, a task is queued on the detector's executor while the screen
 * is unlocked and no overlay is already active. A window from a trusted app becomes the watched
 * process, and windows from other apps are checked against it. onDestroy shuts the executor down
 * and drops the static weak instance.
 */
package com.pelsavio.billingsecurity.overlaydetect;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.pelsavio.android.base.accessibility.ChildAccessibilityBase;
import com.pelsavio.android.base.accessibility.ChildEventListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

import app.constants2.EvriVoDataLayer;

import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;

import app.icon.AppUtils;

import app.model.AppInfo;

import billing.LicenseUtils;

import overlay.OverlayDetector;

public class EvrivoAccessibility extends ChildAccessibilityBase implements ChildEventListener {
    private static final String TAG = "EvrivoAccessibility";

    public static final int WORK_ON_SDK = 16;
    /**
     * This mask is added to every configuration. An event whose type shares no bit with it is
     * rejected in needToHandleEvent.
     */
    private static int DEFAULT_EVENTS = TYPE_VIEW_CLICKED | TYPE_WINDOW_STATE_CHANGED | TYPE_WINDOWS_CHANGED;
    private Context mContext;
    /**
     * The field is null until the background setup hands a detector over, and null again after
     * onDestroy. Each event path checks it.
     */
    private OverlayDetector mDetectionEngine;

    /** Hands over the detector built off the main thread (see InitializeDetectionEngine). */
    public void setDetectionEngine(OverlayDetector engine) {
        mDetectionEngine = engine;
    }
    /**
     * The reference is weak so this static field does not keep the handler alive, and onDestroy
     * clears it.
     */
    private static WeakReference<EvrivoAccessibility> sInstance;

    public EvrivoAccessibility(AccessibilityService service, AccessibilityServiceInfo config) {
        super(service, WORK_ON_SDK);

        TmmsLogger2.infoTagged(TAG, "EvrivoAccessibility create");

        mContext = m_Service.getApplicationContext();
        // The configuration is widened before setServiceInfo below, so the added event types and
        // flags are part of the info the service receives.
        setServiceConfig(config);
        // This returns at once. Events that arrive before the detector is set are rejected.
        InitializeDetectionEngine();

        sInstance = new WeakReference<>(this);

        m_Service.setServiceInfo(config);
    }

    private void InitializeDetectionEngine() {
        if (mDetectionEngine != null) return;
        new Thread(new androidx.activity.ThreadJobs(this, 29)).start();
    }

    public static EvrivoAccessibility getInstance() {
        // This returns null if no instance was ever created, after onDestroy, or once the referent
        // has been collected.
        return sInstance != null && sInstance.get() != null ? sInstance.get() : null;
    }

    public void setServiceConfig(AccessibilityServiceInfo config) {
        TmmsLogger2.infoTagged(TAG, "EvrivoAccessibility setServiceConfig");
        // The OR keeps whatever event types and flags the passed configuration already had.
        config.eventTypes |= DEFAULT_EVENTS;
        config.feedbackType |= AccessibilityServiceInfo.FEEDBACK_GENERIC;
        config.flags |= AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
        preparePackage(OverlayDetector.unknownPackages, 32, config);
        preparePackage(OverlayDetector.unsafePackages, 32, config);
    }

    @Override
    public long getBatchId() {
        return 0;
    }

    @Override
    public boolean needToHandleEvent(AccessibilityEvent event) {
        if (!super.needToHandleEvent(event) || mDetectionEngine == null) {
            return false;
        }

        int eventType = event.getEventType();
        // Concatenating with an empty string turns a null package name into the text "null"
        // instead of throwing.
        String pkgName = event.getPackageName() + "";

        if ((eventType & DEFAULT_EVENTS) == 0) {
            return false;
        }

        // No event is processed while the license check reports EvriVo as disabled.
        if (LicenseUtils.isDisabled(mContext.getApplicationContext())) {
            return false;
        }

        // Example: with a detector set, a click from a package that shouldCheckPackage rejects
        // returns false here, and onAccessibilityEvent is not reached.
        if (!mDetectionEngine.shouldCheckPackage(pkgName)) {
            return false;
        }

        return true;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event, long actionTime) {
        String output = "";
        int eventType = event.getEventType();
        output += AccessibilityEvent.eventTypeToString(eventType);

        String pkgName = "" + event.getPackageName();
        output = "" + pkgName + ", " + output;
        TmmsLogger2.warnTagged(TAG, "Received: " + output);

        // The field is copied to a local so that onDestroy nulling it partway through this call
        // does not change which detector is used.
        OverlayDetector detectionEngine = mDetectionEngine;
        if (detectionEngine != null) {
            Context engineContext = detectionEngine.context;
            int initFlag = AppUtils.initFlag;
            String initTag = DeviceUtils.initTag;
            // Overlay checks only run while the screen is unlocked
            KeyguardManager keyguardManager = (KeyguardManager) engineContext.getSystemService("keyguard");
            // A missing KeyguardManager is treated as unlocked.
            if (keyguardManager == null || !keyguardManager.isKeyguardLocked()) {
                AppInfo detectionState = detectionEngine.overlayState;
                boolean overlayDetected;
                synchronized (detectionState) {
                    overlayDetected = detectionState.isActive();
                }
                // While the overlay state reports active, every event is skipped before any task
                // is queued.
                if (overlayDetected) {
                    TmmsLogger2.debugTagged("e", "checkForOverlay: Overlay already detected, skipping check");
                } else {
                    String sourcePackage = event.getPackageName().toString();
                    int sourceEventType = event.getEventType();
                    if (detectionEngine.shouldCheckPackage(sourcePackage)) {
                        String eventText = event.toString();
                        AccessibilityNodeInfo source = event.getSource();
                        // The source node can be null, and then the logged class name is empty.
                        String className = source != null ? source.getClassName().toString() : "";
                        String packageName = sourcePackage != null ? sourcePackage : "";
                        TmmsLogger2.debugTagged("e", String.format("event %d from %s, %s", Integer.valueOf(sourceEventType), className, eventText));
                        // A window of a protected (trusted) app makes it the watched process; a
                        // window of any other app while one is watched is checked as an overlay.
                        final OverlayDetector engine = detectionEngine;
                        final int checkType = sourceEventType;
                        // currentProcess is read and written only inside tasks on the detector's
                        // executor. It stays empty until a trusted package is seen, and nothing is
                        // checked before then. Example: a window from trusted A sets
                        // currentProcess to A. A later window from B then calls
                        // checkForOverlay(engine, A, type, B, true).
                        Runnable checkTask = () -> {
                            if (OverlayDetector.trustedProcesses.contains(packageName)) {
                                engine.currentProcess = packageName;
                            } else if (!engine.currentProcess.isEmpty()) {
                                OverlayDetector.checkForOverlay(engine, engine.currentProcess, checkType, packageName, true);
                            }
                        };
                        ExecutorService executor = detectionEngine.executor;
                        // Once onDestroy has shut the executor down or set it to null, the task is
                        // dropped instead of submitted.
                        if (executor != null && !executor.isShutdown()) {
                            detectionEngine.executor.execute(checkTask);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OverlayDetector detectionEngine = mDetectionEngine;
        if (detectionEngine != null) {
            // Teardown order: clear the trust listener, unregister from the event bus, stop the
            // executor, then drop the detector.
            EvriVoDataLayer.getInstance().trustListener = null;
            tk.SharedEventBus.getDefault().unregister(detectionEngine);
            ExecutorService executor = detectionEngine.executor;
            if (executor != null) {
                try {
                    // shutdownNow interrupts running checks and discards queued ones.
                    executor.shutdownNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                detectionEngine.executor = null;
            }
            mDetectionEngine = null;
        }
        if (sInstance != null) {
            sInstance.clear();
            sInstance = null;
        }
    }

    /**
     * These static accessors give code outside the class read and write access to the private
     * context and detector fields.
     */
    public static Context getContext(EvrivoAccessibility instance) {
        return instance.mContext;
    }

    public static OverlayDetector getDetectionEngine(EvrivoAccessibility instance) {
        return instance.mDetectionEngine;
    }

    public static void setDetectionEngine(EvrivoAccessibility instance, OverlayDetector detectionEngine) {
        instance.mDetectionEngine = detectionEngine;
    }

}
