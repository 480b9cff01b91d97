/*
 * Watches Play Store accessibility events, reads the app name and developer shown on the current
 * page, and posts events that show or hide a popup for that app. needToHandleEvent filters events
 * by type and package, and drops scroll events that arrive within 300 ms of the last accepted
 * event. onAccessibilityEvent then polls the active window and hands it to parseWindowNode.
 * parseWindowNode finds the title, creator and subtitle nodes by view id, and falls back to
 * configurable finder rules when these are absent. It then walks the tree through parse and
 * parseInner to fill appName, appDev, appNewDev and isSamePage, and compares them with the values
 * shown before to choose between a show event and a dismiss event. A static set of install and
 * uninstall labels is seeded at construction and extended from the Play Store's own resources when
 * the locale changes.
 */
package com.pelsavio.tmmssuite.scan.internal.belroto;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.applock.lockscreen.CallbackRunner;

import app.core2.TmmsLogger2;

import app.holder.PackageNameHolder;
import app.holder.PopUpWindowEvent;

import app.zenderen.ZendeRen;

import app.scan3.ScanAgent;
import app.scan3.ScanSettings;

import session.AppSession;

import com.pelsavio.android.base.accessibility.ChildAccessibilityBase;
import com.pelsavio.android.base.accessibility.ChildEventListener;
import com.pelsavio.android.base.accessibility.NodeAndIndex;
import com.pelsavio.tmmssuite.scan.internal.belroto.compose.ExtraRule;
import com.pelsavio.tmmssuite.scan.internal.belroto.compose.GPA11yFinderRunner;
import com.pelsavio.tmmssuite.tracker.ABTest;

import belroto.AccessibilityWrapper;
import belroto.EventProcessor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.util.LogHelper;

import text.StringUtils2;

import tk.SharedEventBus;

public class GooglePlayAccessibility extends ChildAccessibilityBase implements ChildEventListener {
    public static final String TAG = "GooglePlayAccessibility";
    /**
     * Minimum gap in milliseconds between accepted events. A scroll event that arrives sooner than
     * this after the last accepted event is dropped by needToHandleEvent.
     */
    private static final int TIME_INTERVAL = 300;
    /**
     * Package names treated as the Play Store. isGooglePlay and needToHandleEvent match against
     * them, and the first entry is used to load that app's resources and label strings.
     */
    public static String[] PKG_NAMES = { "com.android.vending" };
    /**
     * Event types that setServiceConfig requests, and the mask that needToHandleEvent checks each
     * incoming event type against.
     */
    private static final int DEFAULT_EVENTS = TYPE_WINDOW_STATE_CHANGED | TYPE_VIEW_CLICKED | TYPE_VIEW_SCROLLED | TYPE_WINDOW_CONTENT_CHANGED | TYPE_WINDOWS_CHANGED;
    public static final int WORK_ON_SDK = 16;

    /* An offset to take away the notification bar height (10dp). */
    private static int NOTIFICATION_HEIGHT_IN_PX = 0;
    /**
     * Pixel values that each constructor call writes from the dp constants and the display width.
     * Being static, they are shared, and the newest instance's values win. parseInner uses them,
     * with the window scale, to decide whether a text that repeats the previous app name counts as
     * the same page.
     */
    private static int URL_EDIT_BOX_TOP_IN_PX = 0; // 70 dp
    /**
     * Half of the display width in pixels, set by the constructor.
     */
    private static int URL_EDIT_BOX_LEFT_IN_PX = 0;

    private static final int NOTIFICATION_HEIGHT_IN_DP = 10;
    private static final int URL_EDIT_BOX_TOP_IN_DP = 70;

    /**
     * Shared set of upper-cased install and uninstall labels. initStringList creates it once, and
     * each locale change adds to it without clearing it.
     */
    private static Set<String> sInstallStrList = null;
    /**
     * Play Store resources, loaded once by loadVendingStrings and reused by addStringById to look
     * up labels by resource name.
     */
    private static Resources sVendingRes = null;

    /**
     * parseInner sets this when the page shows creator or subtitle nodes, or shows the previous
     * name in the top-left region. parseWindowNode reads it and resets it.
     */
    private boolean isSamePage = false;
    /**
     * Name and developer last shown in the popup. They are reset to empty on every dismiss, so
     * that reaching the same app again shows the popup again.
     */
    private String appDevBefore;
    private String appNameBefore;
    private String appDev;
    private String appName;
    /**
     * Subtitle text, used as the developer when no creator node has set mIsNewFlag to false.
     */
    private String appNewDev;
    /**
     * Once set, blocks any further partial-info send for this instance, since nothing here resets
     * it.
     */
    private boolean hasSendEvent = false;
    private boolean mIsNewFlag  = true;
    /**
     * Time of the last accepted event. It is static, so all instances share one throttle.
     */
    private static long mLastTick = 0;
    private String mLastLocale;
    /**
     * Finder rules parsed from a '|'-separated rule string. extraRuleConditions holds the
     * condition rules, matched to these rules by id.
     */
    private List<ExtraRule> extraRules;
    private List<ExtraRule> extraRuleConditions;
    private GPA11yFinderRunner finderRunner;
    /**
     * Version of the rules currently parsed. A higher fetched version triggers a reparse.
     */
    private int extraRulesVersion = 0;
    /**
     * Wraps this instance. onAccessibilityEvent reads its accessibility field back to reach
     * parseWindowNode.
     */
    private final EventProcessor eventProcessor =
            new AccessibilityWrapper(this);

    /**
     * Static bridge that lets code holding the wrapped instance run the private parseWindowNode.
     */
    public static boolean checkWindowNode(
            GooglePlayAccessibility service, AccessibilityNodeInfo windowNode) {
        return service.parseWindowNode(windowNode);
    }

    public static void loadVendingStringsOf(GooglePlayAccessibility service) {
        service.loadVendingStrings();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event, long batchId) {
        // Concatenating with an empty string turns a null value into the text "null" instead of
        // throwing.
        String eventTypeName = "" + AccessibilityEvent.eventTypeToString(event.getEventType());
        String packageName = "" + event.getPackageName();
        TmmsLogger2.errorTagged(TAG, "Received: " + packageName + ", " + eventTypeName);

        /* Reload the install strings once a locale change is detected. */
        String currentLocale = m_Service.getResources().getConfiguration().locale.toString();
        // The comparison runs on every event, but the list is reloaded only once per change,
        // because mLastLocale is updated right after.
        if (!currentLocale.equals(mLastLocale)) {
            changeStringList();
            mLastLocale = currentLocale;
        }

        EventProcessor eventProcessor = this.eventProcessor;
        AccessibilityService service = this.m_Service;
        // Parse the window again while the app info stays the same as before, at most five times.
        int retry = 0;
        // Each pass sleeps 500 ms, so five passes block this call for at least 2.5 seconds. The
        // loop goes on only while parseWindowNode returns true, meaning the page still shows the
        // same name and developer as before.
        while (retry < 5) {
            try {
                Thread.sleep(500L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AccessibilityNodeInfo windowNode = service.getRootInActiveWindow();
            try {
                // Fixed child path into the page layout. A missing level throws, and the catch
                // logs it so that parsing still goes ahead.
                AccessibilityNodeInfo child = windowNode.getChild(0).getChild(0).getChild(0).getChild(0)
                        .getChild(0).getChild(0);
                CharSequence className = child.getChild(1).getChild(0).getChild(0).getChild(1).getChild(0)
                        .getClassName();
                // Stop when this position of the tree holds an EditText.
                if (className != null && StringUtils2.contains(className, "EditText", false)) {
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Stops at the first pass that finds no detail page or finds new app info. A null root
            // also returns false, after a dismiss is posted.
            if (!checkWindowNode(((AccessibilityWrapper) eventProcessor).accessibility, windowNode)) {
                break;
            }
            retry++;
            LogHelper.logWithNumber("---------------->>>> app info same as before, retry: x", retry, TAG);
        }
    }

    public void printNodeInfo(AccessibilityNodeInfo node) {
        // Logs one node's main properties at debug level. A null node logs a marker instead.
        if (node == null) {
            TmmsLogger2.debugTagged(TAG,"Node is null");
            return;
        }

        StringBuilder info = new StringBuilder("Node Info: [");
        info.append("Text: " + node.getText());
        info.append(", Class: " + node.getClassName());
        info.append(", ID: " + node.getViewIdResourceName());
        info.append(", Actions: " + node.getActionList());
        info.append(", Clickable: " + node.isClickable());
        info.append(", Enabled: " + node.isEnabled());
        info.append(", Focused: " + node.isFocused());
        info.append(", Content Description: " + node.getContentDescription());
        info.append(", ]");

        // Print the information
        TmmsLogger2.debugTagged(TAG,info.toString());
    }

    private void printNodeInfo(AccessibilityNodeInfo node, int depth) {
        if (node == null) {
            return;
        }
        // new char[depth] holds depth NUL characters, and each one is replaced by two spaces, so
        // depth 3 gives six spaces of indent.
        String indentation = new String(new char[depth]).replace("\0", "  "); // Two spaces per level of depth
        StringBuilder info = new StringBuilder(indentation + "Node Info: [");
        info.append("Text: ").append(node.getText());
        info.append(", Class: ").append(node.getClassName());
        info.append(", ID: ").append(node.getViewIdResourceName());
        info.append(", Clickable: ").append(node.isClickable());
        info.append(", Enabled: ").append(node.isEnabled());
        info.append(", Focused: ").append(node.isFocused());
        info.append(", Content Description: ").append(node.getContentDescription());
        info.append("]");

        LogHelper.logWithPrefix("info=", info.toString(), TAG);
    }

    /**
     * Converts the dp offsets to pixels before anything reads them and adds this handler's
     * settings to info. It also records the current locale, so the first event reloads labels only
     * if the locale has since changed. Finally it seeds the label set, which also starts a
     * CallbackRunner thread.
     */
    public GooglePlayAccessibility(AccessibilityService service, AccessibilityServiceInfo info) {
        super(service, WORK_ON_SDK);

        NOTIFICATION_HEIGHT_IN_PX = dp2px(NOTIFICATION_HEIGHT_IN_DP);
        URL_EDIT_BOX_TOP_IN_PX = dp2px(URL_EDIT_BOX_TOP_IN_DP);
        // Left limit is half the screen width, for example 540 px on a 1080 px wide display.
        URL_EDIT_BOX_LEFT_IN_PX = m_Service.getResources().getDisplayMetrics().widthPixels/2;

        TmmsLogger2.debugTagged(TAG,"URL_EDIT_BOX_TOP_IN_PX: " + URL_EDIT_BOX_TOP_IN_PX);
        TmmsLogger2.debugTagged(TAG,"URL_EDIT_BOX_LEFT_IN_PX: " + URL_EDIT_BOX_LEFT_IN_PX);
        setServiceConfig(info);

        mLastLocale = m_Service.getResources().getConfiguration().locale.toString();

        initStringList();
    }

    public void setServiceConfig(AccessibilityServiceInfo info) {
        // Values are ORed in, so event types and flags already present in info are kept.
        info.eventTypes |= DEFAULT_EVENTS;

        info.feedbackType |= AccessibilityServiceInfo.FEEDBACK_GENERIC;

        info.flags |= AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;

        // The interactive-windows flag is added only on Android M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            info.flags |= AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS;
        }
        preparePackage(PKG_NAMES, 8, info);
    }

    private void collectTextFromNode(AccessibilityNodeInfo node, List<String> textList, int foundInstall, int foundOpen) {
    }

    /**
     * @return Whether the specified package name is the Google Play Store app or not
     */
    public static boolean isGooglePlay(String packageName) {
        // Null and empty names are rejected before the comparison. Matching is exact and
        // case-sensitive.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        for (String name : PKG_NAMES) {
            if (packageName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private List<AccessibilityNodeInfo> getUrlNodes(AccessibilityNodeInfo rootNode, String viewId) {
        // Returns the nodes under rootNode whose resource id equals viewId. parseWindowNode
        // recycles them after the walk.
        return rootNode.findAccessibilityNodeInfosByViewId(viewId);
    }

    private String getViewId(AccessibilityNodeInfo node) {
        // Returns the node's resource id name, or null when the node or its id is null.
        if (node == null) {
            return null;
        }
        String viewId = node.getViewIdResourceName();
        if (viewId != null) {
            return viewId;
        }
        return null;
    }

    /**
     * Returns true only for a detail page whose name and developer equal those already shown, and
     * the caller retries while it gets true. It is synchronized because it reads and writes the
     * page fields that parseInner also sets.
     */
    private synchronized boolean parseWindowNode(AccessibilityNodeInfo rootNode) {
        // A null root means there is no readable window. The popup is hidden and the previous
        // values are cleared.
        if (rootNode == null) {
            showOrHidePopUpWindow(appName, appDev, false, false);
            appNameBefore = "";
            appDevBefore = "";
            TmmsLogger2.errorTagged(TAG, "dismiss popUp.");
            return false;
        }
        // Updates the node to its current state before bounds and ids are read.
        rootNode.refresh();

        Rect screenRect = new Rect();
        // The root's screen bounds are the reference point for the top-left region test in
        // parseInner.
        rootNode.getBoundsInScreen(screenRect);

        List<AccessibilityNodeInfo> nodes_title = getUrlNodes(rootNode, "com.android.vending:id/title_title");
        List<AccessibilityNodeInfo> nodes_creator = getUrlNodes(rootNode, "com.android.vending:id/title_creator");
        List<AccessibilityNodeInfo> nodes_subtitle = getUrlNodes(rootNode, "com.android.vending:id/subtitle_text");

        ScanSettings.INSTANCE.getBoolean("isPreInstallScanVerboseLogEnabled", false);

        // Fallback when the standard ids are missing: there is no title, and either the creator or
        // the subtitle is missing. Finder rules then try to fill nodes_title and nodes_creator.
        if (nodes_title.isEmpty() && (nodes_creator.isEmpty() || nodes_subtitle.isEmpty())) {
            if (finderRunner == null) {
                finderRunner = new GPA11yFinderRunner();
            }
            int ruleVersion;
            // Only variant 0 fetches a rule version from ABTest. Any other variant gets version 0.
            switch (((AppSession) ScanAgent.scanPolicy).variant) {
                case 0:
                    ruleVersion = ABTest.getPreInstallExtraRule2Version();
                    break;
                default:
                    ruleVersion = 0;
                    break;
            }
            TmmsLogger2.errorTagged("pre-install-extra2", "version: " + ruleVersion);
            // Rules are parsed on first use or when the version rises. For example, a stored
            // version 2 and a fetched version 3 trigger a reparse, while an equal or lower version
            // keeps the cached lists.
            if (ruleVersion > extraRulesVersion || extraRules == null) {
                extraRulesVersion = ruleVersion;
                String ruleJson;
                switch (((AppSession) ScanAgent.scanPolicy).variant) {
                    case 0:
                        ruleJson = ABTest.getPreInstallExtraRule2();
                        break;
                    default:
                        ruleJson = null;
                        break;
                }
                extraRules = new ArrayList<>();
                if (ruleJson != null) {
                    // Each piece is one JSON rule. The pipe is escaped because split takes a
                    // regular expression.
                    for (String json : ruleJson.split("\\|")) {
                        ExtraRule extraRule = finderRunner.parserJson(json);
                        extraRules.add(extraRule);
                    }
                }

                String conditionJson = null;
                switch (((AppSession) ScanAgent.scanPolicy).variant) {
                    case 0:
                        conditionJson = ABTest.getPreInstallExtraRule2Condition();
                        break;
                    default:
                        break;
                }
                // Condition rules are parsed the same way. A null string leaves the list empty, so
                // every rule is accepted without a condition.
                extraRuleConditions = new ArrayList<>();
                if (conditionJson != null) {
                    for (String json : conditionJson.split("\\|")) {
                        ExtraRule conditionRule = finderRunner.parserJson(json);
                        extraRuleConditions.add(conditionRule);
                    }
                }
            }
            // Rules run in order until one yields a title node with non-empty text that passes its
            // condition. A rule with no condition of the same id is accepted outright, and on
            // acceptance the creator nodes found by that rule are kept.
            if (!extraRules.isEmpty()) {
                for (int i = 0; i < extraRules.size(); ++i) {
                    ExtraRule extraRule = extraRules.get(i);
                    finderRunner.execRule(
                        extraRule.getFinders(),
                        rootNode,
                        nodes_title,
                        nodes_creator);
                    if (!nodes_title.isEmpty() && isNodesContainAvailableInfo(nodes_title)) {
                        boolean accept = true;
                        for (int j = 0; j < extraRuleConditions.size(); j ++) {
                            ExtraRule conditionRule = extraRuleConditions.get(j);
                            if (extraRule.getId().equals(conditionRule.getId())) {
                                accept = finderRunner.execCondition(
                                        conditionRule.getFinders(),
                                        rootNode,
                                        nodes_title);
                                break;
                            }
                        }
                        if (accept) {
                            break;
                        }
                        nodes_title.clear();
                    } else {
                        nodes_title.clear();
                    }
                    // Emptied before the next rule runs, so that its results do not mix with those
                    // of a rejected rule.
                    nodes_creator.clear();
                    nodes_subtitle.clear();
                }
            }
        }

        initializeDepth();
        // The walk sets appName, appDev, appNewDev and isSamePage from the found nodes and the
        // visible text.
        parse(rootNode, screenRect, getWindowScale(rootNode),
                nodes_title, nodes_creator, nodes_subtitle);
        finalizeDepth();

        recycleNodes(nodes_title);
        recycleNodes(nodes_creator);
        recycleNodes(nodes_subtitle);

        try {
            rootNode.recycle();
        } catch (Exception e) {
            // We have a lot of recycle here, and will throw exception when node has been recycled.
            // Just ignore the exception
        }
        TmmsLogger2.errorTagged(TAG,"in the same page?" + isSamePage);
        // Detail page: the flag is cleared for the next call, and if no creator node was ever
        // seen, the subtitle text becomes the developer.
        if (isSamePage) {
            isSamePage = false;

            if(mIsNewFlag){
                appDev = appNewDev;
            }

            // Computed before the previous values are updated, so it tells whether this page
            // repeats the popup already shown.
            boolean flag = TextUtils.equals(appName, appNameBefore) && TextUtils.equals(appDev, appDevBefore);

            // The popup is shown only when both values are non-empty and at least one differs
            // from the previous ones.
            if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appDev) && (!appName.equals(appNameBefore) || !appDev.equals(appDevBefore))) {
                appNameBefore = appName;
                appDevBefore = appDev;
                showOrHidePopUpWindow(appNameBefore, appDevBefore, true, false);
                TmmsLogger2.errorTagged(TAG, "show popUp:" + appName + ";" + appDev);
            }
            return flag;
        }

        // here is not the page we want
        boolean needToSend = false;
        // Flags a send when exactly one of name or developer is known, for example a name with an
        // empty developer. hasSendEvent then blocks later sends.
        if (!TextUtils.isEmpty(appName) && TextUtils.isEmpty(appDev) && !hasSendEvent ||
                TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appDev) && !hasSendEvent) {
            needToSend = true;
            hasSendEvent = true;
        }

        // Not a detail page: a hide event is posted, and the previous values are cleared so that
        // returning to the same app shows the popup again.
        showOrHidePopUpWindow(appName, appDev, false, needToSend);

        appNameBefore = "";
        appDevBefore = "";
        TmmsLogger2.errorTagged(TAG, "dismiss popUp:" + needToSend);
        return false;
    }

    private boolean isNodesContainAvailableInfo(List<AccessibilityNodeInfo> nodes) {
        // True when at least one node has non-empty text. A null or empty list gives false.
        if (nodes == null || nodes.isEmpty()) {
            return false;
        }
        for (int i = 0; i < nodes.size(); ++i) {
            if (!TextUtils.isEmpty(nodes.get(i).getText())) {
                return true;
            }
        }
        return false;
    }

    private void loadVendingStrings() {
        // Loads the Play Store resources once, then adds that app's install and uninstall labels
        // for the current locale.
        if (sVendingRes == null) {
            sVendingRes = ZendeRen.getPackageResources(m_Service, PKG_NAMES[0]);
        }
        changeStringList();
    }


    /**
     * Walks the node tree breadth first, down to depth 30.
     */
    private void parse(AccessibilityNodeInfo parent, Rect rect, float scale,
                                  List<AccessibilityNodeInfo> nodes_title,
                                  List<AccessibilityNodeInfo> nodes_creator,
                                  List<AccessibilityNodeInfo> nodes_subtitle) {
        if (parent == null) {
            return;
        }

        // The list works as a queue: nodes leave from the front and children join at the back,
        // giving level order. The root has index 1, so parseInner runs on depths 1 to 29, and
        // nodes at depth 30 are only recycled.
        LinkedList<NodeAndIndex> stack = new LinkedList<>();
        stack.add(new NodeAndIndex(parent, 1));

        while (!stack.isEmpty()) {
            NodeAndIndex node = stack.removeFirst();
            if (node == null) {
                continue;
            }
            AccessibilityNodeInfo innerNode = node.node;
            if (innerNode == null) {
                continue;
            }
            if (!TextUtils.isEmpty(innerNode.getText())) {
                Rect rectRelative = new Rect();
                innerNode.getBoundsInScreen(rectRelative);
            }
            if (node.index < 30) {
                parseInner(innerNode, rect, scale, nodes_title, nodes_creator, nodes_subtitle);

                int childLength = innerNode.getChildCount();
                for (int i = 0; i < childLength; i++) {
                    AccessibilityNodeInfo child = innerNode.getChild(i);
                    stack.add(new NodeAndIndex(child, node.index+1));
                }
            }
            // The root, at index 1, is left for the caller to recycle. Every non-null child
            // obtained with getChild is recycled here once handled.
            if (node.index > 1) {
                innerNode.recycle();
            }
        }
    }

    /**
     * 具体的查找过程
     * @param rect        应用空间所在位置
     */
    private void parseInner(AccessibilityNodeInfo parent, Rect rect, float scale,
                                      List<AccessibilityNodeInfo> nodes_title,
                                      List<AccessibilityNodeInfo> nodes_creator,
                                      List<AccessibilityNodeInfo> nodes_subtitle) {
        // Checks run only on leaf nodes that have text. The three lists are scanned again for
        // every such leaf, so the last title or creator TextView with text wins. A subtitle
        // TextView returns at once and skips the region test.
        if (parent == null) {
            return;
        }
        if (parent.getChildCount() == 0 && !TextUtils.isEmpty(parent.getText())) {
            for (AccessibilityNodeInfo node_title : nodes_title) {
                if (node_title.getClassName().equals("android.widget.TextView") && node_title.getText() != null) {
                    appName = node_title.getText().toString();
                    TmmsLogger2.errorTagged(TAG,"appName info:"+appName);
                }
            }
            for (AccessibilityNodeInfo node_creator : nodes_creator) {
                if (node_creator.getClassName().equals("android.widget.TextView") && node_creator.getText() != null) {
                    appDev = node_creator.getText().toString();
                    isSamePage = true;
                    mIsNewFlag = false;
                    TmmsLogger2.errorTagged(TAG,"appDev info:"+appDev+";is same page: true");
                }
            }
            for (AccessibilityNodeInfo node_subtitle : nodes_subtitle) {
                if (node_subtitle.getClassName().equals("android.widget.TextView") && node_subtitle.getText() != null) {
                    appNewDev = node_subtitle.getText().toString();
                    isSamePage = true;
                    TmmsLogger2.errorTagged(TAG,"appNewDev info:"+appNewDev+";is same page: ture");
                    return;
                }
            }
            Rect rect_parent = new Rect();
            parent.getBoundsInScreen(rect_parent);

            String sourceText = parent.getText().toString();
            // Also the same page when this leaf repeats the name already shown inside the top-left
            // region, judged against the root's bounds. For example, with offsets of 30 px and 210
            // px and scale 1, tops up to 240 px below the root's top pass.
            if (sourceText.equals(appNameBefore)) {
                if (rect_parent.top - rect.top <= NOTIFICATION_HEIGHT_IN_PX + URL_EDIT_BOX_TOP_IN_PX * scale &&
                        rect_parent.left - rect.left <= URL_EDIT_BOX_LEFT_IN_PX * scale) {
                    isSamePage = true;
                }
            }
        }
    }


    private void changeStringList() {
        // Adds without replacing, so labels from earlier locales stay in the set.
        addStringById(sInstallStrList, "install");
        addStringById(sInstallStrList, "uninstall");
    }

    private void addStringById(Set<String> stringList, String resId) {
        // Looks the label up by resource name in the Play Store resources and upper-cases it using
        // the current locale. Null or empty results are skipped.
        String string = ZendeRen.getStringByName(PKG_NAMES[0], sVendingRes, resId);
        TmmsLogger2.debugTagged(TAG,"Current local:"+string);
        if (!TextUtils.isEmpty(string)) {
            stringList.add(string.toUpperCase(m_Service.getResources().getConfiguration().locale));
        }
    }

    private void initStringList() {
        // Seeds the shared set with fixed install and uninstall labels in several languages. A
        // HashSet ignores repeats, so later instances add nothing twice. It then starts a
        // CallbackRunner thread bound to this handler.
        if (sInstallStrList == null) {
            sInstallStrList = new HashSet<String>();
        }
        sInstallStrList.add("INSTALL");
        sInstallStrList.add("安装");
        sInstallStrList.add("安裝");
        sInstallStrList.add("UNINSTALL");
        sInstallStrList.add("卸载");
        sInstallStrList.add("解除安裝");
        sInstallStrList.add("Installieren");
        sInstallStrList.add("Instalar");
        sInstallStrList.add("Installer");
        sInstallStrList.add("Pasang");
        sInstallStrList.add("Installa");
        sInstallStrList.add("インストール");
        sInstallStrList.add("설치");
        sInstallStrList.add("Installeren");
        sInstallStrList.add("Установить");
        sInstallStrList.add("ติดตั้ง");
        sInstallStrList.add("Yükle");
        sInstallStrList.add("Cài đặt");

        (new Thread(new CallbackRunner(this, 10))).start();
    }

    @Override
    public boolean needToHandleEvent(AccessibilityEvent event) {
        // Filters in order: the base check, the event type mask, the package name, then the
        // throttle.
        if (!super.needToHandleEvent(event)) {
            return false;
        }
        int eventType = event.getEventType();
        String pkgName = "" + event.getPackageName();
        // Drops events whose type shares no bit with DEFAULT_EVENTS.
        if ((DEFAULT_EVENTS & eventType) == 0) {
            return false;
        }
        if (!isMyPkg(pkgName, PKG_NAMES)) {
            return false;
        }
        // send toast if needed.
        if(shouldShowToast(pkgName)) {
            SharedEventBus.getDefault().post(new PackageNameHolder(pkgName));
        }
        long currentTick = System.currentTimeMillis();
        // Only scroll events are throttled. One that arrives 200 ms after the last accepted event
        // is dropped and does not move mLastTick, while other event types pass and reset it.
        if (currentTick - mLastTick < TIME_INTERVAL) {
            if (eventType == TYPE_VIEW_SCROLLED) {
                return false;
            }
        }
        mLastTick = currentTick;

        return true;
    }

    public void printNodeAndParentInfo(AccessibilityNodeInfo node) {
        printNodeInfo(node, 0);
    }

    @Override
    public long getBatchId() {
        return 0;
    }

    /**
     * 显示或者隐藏PopUp
     */
    public void showOrHidePopUpWindow(String appName, String appDev, boolean show, boolean sendMessage) {
        // Posts the name, developer and show flag on the shared event bus for subscribers to act
        // on.
        SharedEventBus.getDefault().post(new PopUpWindowEvent(appName, appDev, show));
    }
}
