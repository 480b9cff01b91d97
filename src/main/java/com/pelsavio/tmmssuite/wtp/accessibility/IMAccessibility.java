package com.pelsavio.tmmssuite.wtp.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.graphics.Rect;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.parentalcontrol.ParentalControlPrefs;

import com.google.gson.internal.bind.ObjectsUtil;
import com.pelsavio.android.base.accessibility.ChildAccessibilityBase;
import com.pelsavio.android.base.accessibility.ChildEventListener;
import com.pelsavio.android.base.accessibility.NodeAndIndex;

import locator.ServiceLocator;

import protection.UrlReporter;

import prefs.PreferenceStore;

import filter.NumberFilter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Watches scroll and window-state events from configured IM apps, scans the visible node tree for
 * text, and reports each extracted item at most once per package every ten minutes.
 */
public class IMAccessibility extends BaseAccessibility implements ChildEventListener {
    public static final int WORK_ON_SDK = 16;

    private static final String TAG = "IMAccessibility";
    private static final long SCROLL_EVENT_PERIOD = 300;


    private static String[] PKG_NAMES;

    public static String PKG_NAME_FBMESSENGER = "com.facebook.orca";
    public static String PKG_NAME_WHATSAPP = "com.whatsapp";

    private static String[] SUPPORT_PKG_NAMES = new String[]{
            PKG_NAME_WHATSAPP,
    };


    private static int DEFAULT_EVENTS = ChildAccessibilityBase.TYPE_WINDOW_STATE_CHANGED | ChildAccessibilityBase.TYPE_VIEW_SCROLLED;

    // <pkgname + url, time>
    private static final long URL_CHECK_PERIOD = 1000 * 60 * 10;
    /**
     * Keyed by package name plus the extracted text, so the same text in two apps is reported
     * separately.
     */
    private static Map<String, Long> sUrlCheckedTime = new HashMap<>();

    // <pkgname, count>
    private static Map<String, Integer> sScrollEventCount = new HashMap<>();
    private ExecutorService m_Executor;

    /**
     * Replaces the list of packages that needHandleEvent accepts and that setServiceConfig
     * registers; it must be set before the constructor runs for registration to use it.
     */
    public static void setIMPkgNames(String[] pkgNames) {
        SUPPORT_PKG_NAMES = pkgNames;
    }

    public static void setPkgNames(String[] pkgNames) {
        PKG_NAMES = pkgNames;
    }

    /**
     * False until setPkgNames has been called, and false for an empty package name.
     */
    public static boolean isIM(String pkgName) {
        if (!TextUtils.isEmpty(pkgName) && PKG_NAMES != null) {
            for (String s : PKG_NAMES) {
                if (pkgName.equals(s))
                    return true;
            }
        }

        return false;
    }

    @Override
    public long getBatchId() {
        return 0;
    }


    /**
     * Debounces scrolling: each scroll adds one to the package count and schedules this task, and
     * only the task that brings the count back to zero or below scans. Three quick scrolls give
     * counts 3, 2, 1, 0, so only the last task searches.
     */
    public class DelayCheckEventTask implements Runnable {
        private String mPkgName;

        public DelayCheckEventTask(String pkgName) {
            this.mPkgName = pkgName;
        }

        @Override
        public void run() {
            try {
                // Waits one scroll period so that later scrolls can raise the count before this
                // task lowers it.
                Thread.sleep(SCROLL_EVENT_PERIOD);

                int cnt = changeScrollEventCount(mPkgName, -1);
                TmmsLogger2.errorTagged(TAG, mPkgName + ", delayed ScrollEventCount: " + cnt);
                if (cnt <= 0) {
                    searchUrl();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * The counts map is not synchronized, yet it is called from both executor threads and the
     * event thread. A missing entry counts as 0.
     */
    private int changeScrollEventCount(String pkgName, int c) {
        int cnt = (sScrollEventCount.get(pkgName) == null) ? 0 : sScrollEventCount.get(pkgName);
        cnt += c;
        sScrollEventCount.put(pkgName, cnt);
        return cnt;
    }

    private void resetScrollEventCount(String pkgName) {
        sScrollEventCount.put(pkgName, 0);
    }


    @Override
    public void onAccessibilityEvent(AccessibilityEvent accEvent, long batchId) {

        final int eventType = accEvent.getEventType();
        final String eventTypeStr = "" + android.view.accessibility.AccessibilityEvent.eventTypeToString(eventType);

        final String pkgName = "" + accEvent.getPackageName();

        TmmsLogger2.debugTagged(TAG, "Received: " + pkgName + ", " + eventTypeStr);

        if (eventType == ChildAccessibilityBase.TYPE_VIEW_SCROLLED) {
            changeScrollEventCount(pkgName, 1);
            m_Executor.execute(new DelayCheckEventTask(pkgName));
            return;
        }

        // Any other accepted event scans right away and clears pending scroll debouncing, so
        // delayed tasks for this package find a count at or below zero.
        resetScrollEventCount(pkgName);
        searchUrl();
    }

    private void searchUrl() {
        try {
            AccessibilityNodeInfo root = m_Service.getRootInActiveWindow();
            if (root != null) {
                this.initializeDepth();
                this.searchUrl(root);
                this.finalizeDepth();
                root.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Breadth-first walk limited to depth 29. Every node except the root passed in is recycled
     * here; the caller recycles the root.
     */
    private void searchUrl(AccessibilityNodeInfo node) {
        TmmsLogger2.debugTagged(TAG, "Current SearchDepth: " + this.getCurrentDepth());
        if (node == null || !isIM("" + node.getPackageName())) {
            return;
        }

        List<NodeAndIndex> nodeList = new LinkedList<>();
        nodeList.add(new NodeAndIndex(node, 1));

        AccessibilityNodeInfo currentNode;
        int currentPosition;
        while (!nodeList.isEmpty()) {
            NodeAndIndex nodeAndIndex = nodeList.remove(0);
            if (nodeAndIndex == null || nodeAndIndex.node == null) {
                continue;
            }

            currentNode = nodeAndIndex.node;
            currentPosition = nodeAndIndex.index;
            // Nodes at depth 30 or more are not scanned and their children are not queued, but
            // they are still recycled below.
            if (currentPosition < 30) {
                searchUrlInner(nodeAndIndex);

                for (int i = 0; i < currentNode.getChildCount(); i++) {
                    nodeList.add(new NodeAndIndex(currentNode.getChild(i), currentPosition + 1));
                }
            }

            if (currentPosition > 1) {
                currentNode.recycle();
            }
        }
    }

    /**
     * Looks only at visible leaf nodes or TextView nodes that have text in an IM package.
     */
    private void searchUrlInner(NodeAndIndex nodeAndIndex) {
        if (nodeAndIndex != null && nodeAndIndex.node != null && isIM("" + nodeAndIndex.node.getPackageName())
                && (nodeAndIndex.node.getChildCount() == 0 || nodeAndIndex.node.getClassName().toString().contains("TextView"))
                && !TextUtils.isEmpty(nodeAndIndex.node.getText()) && nodeAndIndex.node.isVisibleToUser()) {

            Rect bound = new Rect();
            nodeAndIndex.node.getBoundsInScreen(bound);
            if (nodeAndIndex.node.isVisibleToUser()) {
                String pkgName = nodeAndIndex.node.getPackageName().toString();
                String nodeText = "" + nodeAndIndex.node.getText();
                LinkedHashMap<String, String> urlMap = NumberFilter.extractNumbers(nodeText);
                for (String url : urlMap.keySet()) {
                    String scheme = urlMap.get(url);
                    Long timeStamp = sUrlCheckedTime.get(pkgName + url);
                    long currentTime = System.currentTimeMillis();
                    // Anything seen under ten minutes ago (600000 ms) is logged and skipped.
                    // Otherwise the time is saved before the report is sent, so a failed send is
                    // not retried inside the window.
                    if (timeStamp != null && (currentTime - timeStamp) < URL_CHECK_PERIOD) {
                        TmmsLogger2.infoTagged(TAG, url + ", elapse " + (currentTime - timeStamp));
                    } else {
                        sUrlCheckedTime.put(pkgName + url, currentTime);
                        TmmsLogger2.infoTagged(TAG, "sendMsg2: " + url);
                        UrlReporter.INSTANCE.checkUrl(10, pkgName, url, scheme);
                    }
                }
            }
        }
    }

    /**
     * Checks run in order: base filter, the global feature switch, service readiness, event type,
     * supported package, the per-package flag, and the SMS-app exclusion. Accepting an event may
     * also post a toast.
     */
    @Override
    public boolean needToHandleEvent(AccessibilityEvent event) {
        if (!super.needToHandleEvent(event)) {
            return false;
        }

        if (!ParentalControlPrefs.isWrsEnabled()) {
            return false;
        }

        if (!ServiceLocator.getInstance().isReady()) {
            return false;
        }

        int eventType = event.getEventType();
        String pkg = event.getPackageName() + "";

        if ((eventType & DEFAULT_EVENTS) == 0) {
            return false;
        }

        boolean ret = isMyPkg(pkg, SUPPORT_PKG_NAMES);
        if (ret) {
            if (!ParentalControlPrefs.isFlagOn(pkg)) {
                TmmsLogger2.errorTagged(TAG, "SafeIm " + pkg + " is turned off");
                return false;
            }

            // the package is the device's default SMS app
            Context context = AppGlobals.appContext;
            // When the app is the default SMS app and fraud buster is on, it is skipped here.
            boolean isSmsIM = ObjectsUtil.areEqual(Telephony.Sms.getDefaultSmsPackage(context), pkg);
            if (isSmsIM && PreferenceStore.isSymeNixOn()) {
                TmmsLogger2.errorTagged(TAG, "fraud buster on");
                return false;
            }

            tryShowToast(pkg);

            return true;
        }
        return false;
    }

    public IMAccessibility(AccessibilityService service, AccessibilityServiceInfo info) {
        super(service, WORK_ON_SDK);

        setServiceConfig(info);
        m_Service.setServiceInfo(info);

        // Every delayed scroll task sleeps on a pool thread, so at most ten debounce tasks run at
        // once and the rest wait in the queue.
        m_Executor = Executors.newFixedThreadPool(10);
    }

    @Override
    public void onDestroy() {
        TmmsLogger2.errorTagged(TAG, "onDestroy");
        super.onDestroy();
        if (m_Executor != null) {
            try {
                m_Executor.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
            }
            m_Executor = null;
        }
    }


    /**
     * 設定監聽哪些事件
     */
    public void setServiceConfig(AccessibilityServiceInfo info) {
        // Flags are ORed in so that event types and flags already in the info are kept.
        info.eventTypes |= DEFAULT_EVENTS;
        info.feedbackType |= AccessibilityServiceInfo.FEEDBACK_GENERIC;
        info.flags |= AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;

        preparePackage(SUPPORT_PKG_NAMES, 2, info);
    }

}
