package com.pelsavio.tmmssuite.wtp.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

import app.core2.TmmsLogger2;

import com.pelsavio.android.base.accessibility.ChildAccessibilityBase;
import com.pelsavio.android.base.accessibility.ChildEventListener;
import com.pelsavio.android.base.accessibility.EventBatch;

/**
 * Force-stops apps for the memory boost through the system settings: the boost opens an app's
 * details page in Settings, and this accessibility handler presses "Force stop" there, then "OK"
 * in the confirmation. The boost drives it through the static calls and polls the step until the
 * app is stopped (step 0 with the step ended) or it gives up.
 */
public class SettingsAccessibility extends ChildAccessibilityBase implements ChildEventListener {

    public static final int WORK_ON_SDK = 16;
    private static final String TAG = "SettingsAccessibility";
    private static final String SETTINGS_PACKAGE = "com.android.settings";

    /** Steps: 0 none, 1 press "Force stop", 2 confirm. */
    public static final int STEP_NONE = 0;
    public static final int STEP_FORCE_STOP = 1;
    public static final int STEP_CONFIRM = 2;

    private static volatile SettingsAccessibility instance;
    private static volatile boolean killing;
    private static volatile String targetPackage;
    private static volatile int step = STEP_NONE;
    private static volatile boolean stepEnd;
    private static volatile boolean lastResult;

    public SettingsAccessibility(AccessibilityService service, AccessibilityServiceInfo info) {
        super(service, WORK_ON_SDK);
        instance = this;
    }

    // ---- driven by the memory boost

    public static void startForceStopTask() {
        killing = true;
        step = STEP_NONE;
        stepEnd = false;
    }

    public static void stopForceStopTask() {
        killing = false;
        step = STEP_NONE;
        targetPackage = null;
    }

    public static void initForceStopApp(String packageName) {
        targetPackage = packageName;
        lastResult = false;
        stepEnd = false;
        step = STEP_FORCE_STOP;
    }

    public static boolean isKilling() {
        return killing;
    }

    /** Whether the accessibility service that runs this handler is connected. */
    public static boolean checkHealth() {
        SettingsAccessibility handler = instance;
        return handler != null && handler.m_Service != null;
    }

    public static int getForceStopStep() {
        return step;
    }

    public static boolean isStepEnd() {
        return stepEnd;
    }

    /** Whether the last app was stopped. */
    public static boolean getLastResult() {
        return lastResult;
    }

    private static void finish(boolean stopped) {
        lastResult = stopped;
        stepEnd = true;
        step = STEP_NONE;
    }

    // ---- the accessibility side

    @Override
    public long getBatchId() {
        return EventBatch.getBatchId(this);
    }

    @Override
    public boolean needToHandleEvent(AccessibilityEvent event) {
        if (event == null || !super.needToHandleEvent(event)) {
            return false;
        }
        if (!killing || step == STEP_NONE || event.getPackageName() == null) {
            return false;
        }
        int type = event.getEventType();
        return SETTINGS_PACKAGE.contentEquals(event.getPackageName())
                && (type == TYPE_WINDOW_STATE_CHANGED || type == TYPE_WINDOW_CONTENT_CHANGED);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event, long batchId) {
        AccessibilityNodeInfo root = m_Service.getRootInActiveWindow();
        if (root == null) {
            return;
        }
        if (step == STEP_FORCE_STOP) {
            AccessibilityNodeInfo button = findButton(root, "force_stop", "com.android.settings:id/force_stop_button");
            if (button == null) {
                return;
            }
            if (!button.isEnabled()) {
                // Already stopped: nothing to press.
                TmmsLogger2.infoTagged(TAG, "already stopped: " + targetPackage);
                finish(true);
                m_Service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                return;
            }
            if (button.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                step = STEP_CONFIRM;
            }
        } else if (step == STEP_CONFIRM) {
            AccessibilityNodeInfo ok = findButton(root, "dlg_ok", "android:id/button1");
            if (ok != null && ok.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                TmmsLogger2.infoTagged(TAG, "force stopped: " + targetPackage);
                finish(true);
                m_Service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            }
        }
    }

    /** The button by its view id, or by the Settings app's own label for it. */
    private AccessibilityNodeInfo findButton(AccessibilityNodeInfo root, String settingsString, String viewId) {
        List<AccessibilityNodeInfo> byId = root.findAccessibilityNodeInfosByViewId(viewId);
        if (byId != null && !byId.isEmpty()) {
            return byId.get(0);
        }
        String label = settingsLabel(settingsString);
        if (label != null) {
            List<AccessibilityNodeInfo> byText = root.findAccessibilityNodeInfosByText(label);
            if (byText != null) {
                for (AccessibilityNodeInfo node : byText) {
                    if (node.isClickable()) {
                        return node;
                    }
                    AccessibilityNodeInfo parent = node.getParent();
                    if (parent != null && parent.isClickable()) {
                        return parent;
                    }
                }
            }
        }
        return null;
    }

    private String settingsLabel(String name) {
        try {
            PackageManager pm = m_Service.getPackageManager();
            Resources res = pm.getResourcesForApplication(SETTINGS_PACKAGE);
            int id = res.getIdentifier(name, "string", SETTINGS_PACKAGE);
            return id != 0 ? res.getString(id) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
