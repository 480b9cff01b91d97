/*
 * Watches accessibility events from the Play Store package, walks the current window's node tree
 * to find the app title and developer on screen, and posts a popup event that either shows that
 * pair or hides the popup. needToHandleEvent filters by event type and package, and throttles
 * scroll events. onAccessibilityEvent reloads the localized install and uninstall strings when the
 * locale changes, then runs eventProcessor, which passes window nodes to parseWindowNode. That
 * method finds nodes by view id and falls back to rule lists from ForegroundNotifier when the ids
 * are missing. parse and parseInner then fill the instance fields appName, appDev, appNewDev and
 * isSamePage, which parseWindowNode compares with the previously shown pair to decide what to
 * post. The install string set and the Play Store resources are static, so all instances share
 * them.
 */
package com.pelsavio.tmmssuite.scan.belroto;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.pelsavio.android.base.accessibility.AccessibilityEventHandler;
import com.pelsavio.android.base.accessibility.AccessibilityEventHandlerDefaults;
import com.pelsavio.android.base.accessibility.BaseAccessibility;
import com.pelsavio.android.base.accessibility.DepthNode;
import com.pelsavio.tmmssuite.scan.belroto.compose.GPA11yFinderComposer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import com.pelsavio.android.base.log.Logger;
import util.ResourceUtils;

import event.EventPublisher;
import notifier.ForegroundNotifier;

public class GooglePlayAccessibility extends BaseAccessibility implements AccessibilityEventHandler {
    public static final String TAG = "GooglePlayAccessibility";
    public static final int WORK_ON_SDK = 16;
    public static String[] PKG_NAMES = new String[]{"com.android.vending"};

    /**
     * Event mask with two uses: needToHandleEvent drops any event whose type has no bit in it, and
     * setServiceConfig ORs it into the service's requested event types.
     */
    private final static int DEFAULT_EVENTS = TYPE_WINDOW_STATE_CHANGED | TYPE_VIEW_CLICKED
            | TYPE_VIEW_SCROLLED | TYPE_WINDOW_CONTENT_CHANGED | TYPE_WINDOWS_CHANGED;

    private static final int APP_NAME_TOP_IN_DP = 101;
    private static final int APP_NAME_LEFT_IN_DP = 157;
    private static final int NOTIFICATION_HEIGHT_IN_DP = 10;
    /**
     * These pixel values are static but are recomputed by every constructor call, so the most
     * recently built instance sets them for all instances.
     */
    private static int NOTIFICATION_HEIGHT_IN_PX = 0;
    private static final int URL_EDIT_BOX_TOP_IN_DP = 70;
    private static int URL_EDIT_BOX_TOP_IN_PX = 0;
    private static int URL_EDIT_BOX_LEFT_IN_PX = 0;

    static private Set<String> sInstallStrList;
    static private Resources sVendingRes = null;

    public GooglePlayAccessibility(AccessibilityService service, AccessibilityServiceInfo info) {
        super(service, WORK_ON_SDK);

        NOTIFICATION_HEIGHT_IN_PX = dp2px(NOTIFICATION_HEIGHT_IN_DP);
        URL_EDIT_BOX_TOP_IN_PX = dp2px(URL_EDIT_BOX_TOP_IN_DP);
        int screenWidth = m_Service.getResources().getDisplayMetrics().widthPixels;
        // Horizontal limit for the same-page position check in parseInner: half the screen width
        // in pixels, measured once at construction.
        URL_EDIT_BOX_LEFT_IN_PX = screenWidth / 2;

        Logger.debug(TAG, "URL_EDIT_BOX_TOP_IN_PX: "+URL_EDIT_BOX_TOP_IN_PX);
        Logger.debug(TAG, "URL_EDIT_BOX_LEFT_IN_PX: "+URL_EDIT_BOX_LEFT_IN_PX);
        setServiceConfig(info);

        // Stored so onAccessibilityEvent can detect a locale switch by comparing locale strings.
        mLastLocale = m_Service.getResources().getConfiguration().locale.toString();
        initStringList();
    }

    private String appName;
    private String appNameBefore;
    private int appNameLeft, appNameRight;

    private String appDev;
    private String appDevBefore;
    private String appTempDev;
    private int appDevLeft, appDevRight;

    private String appNewDev;
    private boolean isSamePage = false;

    private String appTempName;
    private String mLastLocale = null;
    private boolean hasSendEvent = false;
    /**
     * Set to false once title_creator nodes supply a developer. While it stays true,
     * parseWindowNode uses appNewDev as the developer.
     */
    private boolean mIsNewFlag = true;   // true: new view, false: compat view
    private GPA11yFinderComposer finderComposer;
    private int extraFindersVersion = 0;
    /**
     * Rule lists parsed from ForegroundNotifier's rules. They are cached and rebuilt only when
     * extraFindersVersion falls behind the notifier's version.
     */
    private List<List<Object>> extraFinders;

    public static boolean isGooglePlay(String pkgName) {
        // A null or empty name is rejected before the exact, case-sensitive comparison against
        // PKG_NAMES.
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        for (String str : PKG_NAMES) {
            if (pkgName.equals(str)) {
                return true;
            }
        }

        return false;
    }

    private List<AccessibilityNodeInfo> getUrlNodes(AccessibilityNodeInfo info, String viewId) {
        return info.findAccessibilityNodeInfosByViewId(viewId);
    }

    private void addStringById(Set<String> set, String resId) {
        // Looks up the string resource with this name in the Play Store's own resources. It is
        // upper-cased with the current locale, so it compares like the fixed upper-case entries.
        String strName = ResourceUtils.getStringByName(PKG_NAMES[0], sVendingRes, resId);
        Logger.debug(TAG, "Current local:"+strName);
        if (!TextUtils.isEmpty(strName)) {
            strName = strName.toUpperCase(m_Service.getResources().getConfiguration().locale);
            if (!set.contains(strName))
                set.add(strName);
        }
    }

    private void changeStringList() {
        addStringById(sInstallStrList, "install");
        addStringById(sInstallStrList, "uninstall");
    }

    /**
     * Seeds the shared set with fixed words in several languages. It then adds the Play Store's
     * localized install and uninstall labels from a background thread.
     */
    private void initStringList() {
        if (sInstallStrList == null) {
            sInstallStrList = new HashSet<String>();
        }

        sInstallStrList.add("INSTALL");
        sInstallStrList.add("安装"); // --> simplified Chinese
        sInstallStrList.add("安裝"); // --> traditional Chinese

        sInstallStrList.add("UNINSTALL");
        sInstallStrList.add("卸载"); // --> simplified Chinese
        sInstallStrList.add("解除安裝"); // --> traditional Chinese

        sInstallStrList.add("Installieren"); // German
        sInstallStrList.add("Instalar"); // Spanish
        sInstallStrList.add("Installer"); // French
        sInstallStrList.add("Pasang"); // Malay

        sInstallStrList.add("Installa"); // Italian
        sInstallStrList.add("インストール"); // Japanese
        sInstallStrList.add("설치"); // Korean
        sInstallStrList.add("Installeren"); // Dutch

        sInstallStrList.add("Установить"); // Russian
        sInstallStrList.add("ติดตั้ง"); // Thai
        sInstallStrList.add("Yükle"); // Turkish
        sInstallStrList.add("Cài đặt"); // Vietnamese

        // The constructor does not wait for this thread, so the localized entries reach the set
        // some time after construction. Play Store resources are loaded only once per process.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sVendingRes == null) {
                    sVendingRes = ResourceUtils.getPackageResources(m_Service, PKG_NAMES[0]);
                }
                changeStringList();
            }
        }).start();

    }

    /**
     * Shared by all instances and updated for every accepted event, not only for scrolls.
     */
    private static long mLastTick = 0;
    private static final int TIME_INTERVAL = 300;

    @Override
    public boolean needToHandleEvent(AccessibilityEvent event) {
        if (!super.needToHandleEvent(event)) {
            return false;
        }
        int evtType = event.getEventType();
        // Concatenating with "" turns a null package name into the text "null", so later checks
        // never receive null.
        String pkgName = event.getPackageName() + "";

        if ((DEFAULT_EVENTS & evtType) == 0) {
            return false;
        }

        if (!isMyPkg(pkgName, PKG_NAMES)) {
            return false;
        }

        // The toast event is posted before the scroll throttle, so even a scroll that is then
        // dropped can trigger it.
        if (BaseAccessibility.shouldShowToast(pkgName)) {
            EventPublisher.getDefault().post(new ShowToastEvent(pkgName));
        }
        long curTime = System.currentTimeMillis();
        // Only scrolls are throttled. Example: after an accepted event at 800 ms, a scroll at 1000
        // ms (gap 200 < 300) is dropped and leaves mLastTick at 800. A scroll at 1150 ms (gap 350)
        // is accepted.
        if (curTime - mLastTick < TIME_INTERVAL && evtType == TYPE_VIEW_SCROLLED) {
            return false;
        }
        mLastTick = curTime;
        return true;
    }

    @Override
    public long getBatchId() {
        return AccessibilityEventHandlerDefaults.getBatchId(this);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event, long batchId) {
        String eventType = AccessibilityEvent.eventTypeToString(event.getEventType()) + "";
        String pkgName = event.getPackageName() + "";
        Logger.info(TAG, "Received: " + pkgName + ", " + eventType);

        String curLocale = m_Service.getResources().getConfiguration().locale.toString();
        // A changed locale adds that locale's labels to the set; entries from earlier locales stay
        // in it.
        if (!curLocale.equals(mLastLocale)) {
            changeStringList();
            mLastLocale = curLocale;
        }

        eventProcessor.process(m_Service);
    }

    /**
     * Adapter that lets the base class's window processing call parseWindowNode for each node it
     * supplies.
     */
    private final WindowNodeProcessor eventProcessor = new WindowNodeProcessor() {
        @Override
        public boolean processNode(AccessibilityNodeInfo nodeInfo) {
            return parseWindowNode(nodeInfo);
        }
    };

    @TargetApi(WORK_ON_SDK)
    public void setServiceConfig(AccessibilityServiceInfo config) {
        // OR-ing keeps whatever event types, feedback types and flags the passed config already
        // requested.
        config.eventTypes |= DEFAULT_EVENTS;
        config.feedbackType |= AccessibilityServiceInfo.FEEDBACK_GENERIC;
        config.flags |= AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
        // Interactive-window retrieval is requested only on Android M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            config.flags |= AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS;
        }
        preparePackage(PKG_NAMES, 8, config);
        m_Service.setServiceInfo(config);
    }

    // breadth-first walk of the node tree, limited to a depth of 30
    private void parse(AccessibilityNodeInfo info, Rect rect, float scale,
                       List<AccessibilityNodeInfo> nodes1, List<AccessibilityNodeInfo> nodes2, List<AccessibilityNodeInfo> nodes3) {
        if (info == null) {
            return;
        }
        LinkedList<DepthNode> linkedQueue = new LinkedList<>();
        // The root starts at depth 1. Children are queued at depth + 1, so the queue gives
        // breadth-first order.
        linkedQueue.add(new DepthNode(info, 1));
        while (!linkedQueue.isEmpty()) {
            DepthNode nodeWrapper = linkedQueue.removeFirst();
            if (nodeWrapper == null) {
                continue;
            }
            AccessibilityNodeInfo node = nodeWrapper.getNode();
            int depth = nodeWrapper.getDepth();
            if (node != null) {
                if (!TextUtils.isEmpty(node.getText())) {
                    Rect rect2 = new Rect();
                    node.getBoundsInScreen(rect2);
                }
                // Nodes at depth 30 or deeper are not inspected and their children are not queued,
                // but they are still recycled below.
                if (depth < 30) {
                    parseInner(node, rect, scale, nodes1, nodes2, nodes3);

                    for (int i = 0; i < node.getChildCount(); i++) {
                        linkedQueue.add(new DepthNode(node.getChild(i), depth + 1));
                    }
                }

                // The root is skipped here because parseWindowNode recycles it itself after parse
                // returns.
                if (depth > 1) {
                    node.recycle();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void parseInner(AccessibilityNodeInfo info, Rect rect1, float scale,
                            List<AccessibilityNodeInfo> nodes1, List<AccessibilityNodeInfo> nodes2, List<AccessibilityNodeInfo> nodes3) {
        if (info == null) {
            return;
        }
        int count = info.getChildCount();
        // Only text-bearing leaves trigger the checks. The three loops read only the view-id
        // lists, not info, so they run again for every such leaf. The last matching TextView wins
        // in nodes1 and nodes2, while the first match in nodes3 returns early and skips the
        // position check.
        if (count == 0 && !TextUtils.isEmpty(info.getText())) {
            for (AccessibilityNodeInfo item : nodes1) {
                if (item.getClassName().equals("android.widget.TextView") && item.getText() != null) {
                    appName = item.getText().toString();
                    Logger.info(TAG, "appName info:"+appName);
                }
            }

            for (AccessibilityNodeInfo item : nodes2) {
                if (item.getClassName().equals("android.widget.TextView") && item.getText() != null) {
                    appDev = item.getText().toString();
                    isSamePage = true;
                    // A developer from title_creator marks the layout where appDev comes directly
                    // from nodes2.
                    mIsNewFlag = false;
                    Logger.info(TAG, "appDev info:" + appDev + ";is same page:" + isSamePage);
                }
            }

            for (AccessibilityNodeInfo item : nodes3) {
                if (item.getClassName().equals("android.widget.TextView") && item.getText() != null) {
                    appNewDev = item.getText().toString();
                    isSamePage = true;
                    Logger.info(TAG, "appNewDev info:" + appNewDev + ";is same page:" + isSamePage);
                    return;
                }
            }

            Rect rect2 = new Rect();
            info.getBoundsInScreen(rect2);

            // A leaf repeating the previously shown title counts as the same page when it sits
            // near the window's top-left. Example: if the pixel values were 20 and 140, with scale
            // 1 and a 1080-px-wide screen, the top offset must be ≤ 160 and the left offset ≤ 540.
            if (info.getText().toString().equals(appNameBefore)) {
                if ((rect2.top - rect1.top) <= (NOTIFICATION_HEIGHT_IN_PX + URL_EDIT_BOX_TOP_IN_PX * scale) && (rect2.left -rect1.left) <= (URL_EDIT_BOX_LEFT_IN_PX * scale)) {
                    isSamePage = true;
                }
            }
        }
    }

    /**
     * Returns true only when the page is judged the same and the title and developer equal the
     * last shown pair. A null root hides the popup and forgets that pair.
     */
    private boolean parseWindowNode(AccessibilityNodeInfo nodeInfo) {
        boolean result = false;

        if (nodeInfo != null) {
            // Refreshes the root so the id lookups below see its current state.
            nodeInfo.refresh();

            Rect rect1 = new Rect();
            nodeInfo.getBoundsInScreen(rect1);

            List<AccessibilityNodeInfo> nodes1 = getUrlNodes(nodeInfo, "com.android.vending:id/title_title");
            List<AccessibilityNodeInfo> nodes2 = getUrlNodes(nodeInfo, "com.android.vending:id/title_creator");
            List<AccessibilityNodeInfo> nodes3 = getUrlNodes(nodeInfo, "com.android.vending:id/subtitle_text");
            // The fallback rules run only when no title node was found and at least one of the two
            // developer lists is empty.
            if (nodes1.isEmpty() && (nodes2.isEmpty() || nodes3.isEmpty())) {
                if (finderComposer == null) {
                    finderComposer = new GPA11yFinderComposer();
                }

                final int version = ForegroundNotifier.getInstance().getVersion();
                Logger.error("GP-extra, version:" + version);
                // Rules are re-read when the notifier's version advances, or on first use when
                // nothing has been cached yet.
                if (version > extraFindersVersion || extraFinders == null) {
                    final String rules = ForegroundNotifier.getInstance().getRules();
                    try {
                        // substring(0, 10) throws when the rules text is shorter than 10
                        // characters. The catch only changes the log line and does not stop the
                        // rule parsing.
                        Logger.error("GP-extra, rules:" + (rules == null ? "null" : rules.substring(0, 10)));
                    } catch (Exception e) {
                        Logger.error("GP-extra, rules: ERROR");
                    }
                    extraFindersVersion = version;
                    extraFinders = new ArrayList<>();
                    if (rules != null) {
                        // Rules are separated by '|', and each piece is parsed by finderComposer
                        // into one rule list.
                        final String[] rulelist = rules.split("\\|");
                        for (String r : rulelist) {
                            extraFinders.add(finderComposer.parserJson(r));
                        }
                    }
                }

                if (!extraFinders.isEmpty()) {
                    for (int i = 0; i < extraFinders.size(); i++) {
                        List<Object> json = extraFinders.get(i);
                        // Each rule may add nodes to nodes1 and nodes2. The loop stops at the
                        // first rule that yields any developer node.
                        finderComposer.exec(json, nodeInfo, nodes1, nodes2);
                        if(!nodes2.isEmpty()) {
                            break;
                        }
                    }
                }
            }

            initializeDepth();
            parse(nodeInfo, rect1, getWindowScale(nodeInfo), nodes1, nodes2, nodes3);
            finalizeDepth();
            // The lists are recycled only after parse, because parseInner reads them on every text
            // leaf.
            recycleNodes(nodes1);
            recycleNodes(nodes2);
            recycleNodes(nodes3);
            try {
                // Any exception while recycling the root is ignored, so the popup decision below
                // still runs.
                nodeInfo.recycle();
            } catch (Exception e) {
            }

            Logger.info(TAG, "in the same page?" + isSamePage);
            if (isSamePage) {
                // Cleared right away so the next window starts out as "not same page".
                isSamePage = false;

                if (mIsNewFlag) {
                    appDev = appNewDev;
                }

                // result is true when the page shows the same pair as last time, so no new popup
                // is needed.
                if (TextUtils.equals(appName, appNameBefore) && TextUtils.equals(appDev, appDevBefore)) {
                    result = true;
                }

                // The popup is shown when both are known and either the title or the developer
                // changed.
                if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appDev) && (!appName.equals(appNameBefore) || !appDev.equals(appDevBefore))) {
                    appNameBefore = appName;
                    appDevBefore = appDev;

                    showOrHidePopUpWindow(appNameBefore, appDevBefore, true, false);
                    Logger.info(TAG, "show popUp:" + appNameBefore + ";" + appDevBefore);
                }
            } else {
                // The hide event with sendEvent set is posted only once per instance, when exactly
                // one of title and developer is known. hasSendEvent is not cleared anywhere in
                // this class.
                if (!hasSendEvent && (!TextUtils.isEmpty(appName) && TextUtils.isEmpty(appDev) || TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appDev))) {
                    hasSendEvent = true;
                    showOrHidePopUpWindow(appName, appDev, false, true);
                    Logger.info(TAG, "dismiss popUp:" + true);
                } else {
                    showOrHidePopUpWindow(appName, appDev, false, false);
                    Logger.info(TAG, "dismiss popUp:" + false);
                }

                // Forgetting the last pair means returning to that same app page shows the popup
                // again.
                appNameBefore = appDevBefore = "";
            }
        } else {
            showOrHidePopUpWindow(appName, appDev, false, false);
            appNameBefore = appDevBefore = "";
            Logger.info(TAG, "dismiss popUp.");
        }

        return result;
    }

    public void showOrHidePopUpWindow(String appName, String appDev, boolean autoTopRight, boolean sendEvent) {
        // Showing and hiding both go through this one event. The two flags tell the subscriber
        // which case applies.
        EventPublisher.getDefault().post(new PopUpWindowEvent(appName, appDev, autoTopRight, sendEvent));
    }
}
