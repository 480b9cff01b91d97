/*
 * Reads the address a supported browser is showing from its accessibility tree and hands each URL
 * it finds to UrlReporter for checking. needToHandleEvent filters events by the enabled features,
 * the browser package, the view class and the event type, and it throttles bursts of
 * content-change events. onAccessibilityEvent then picks a start node, skips windows that hold a
 * close-button container, and calls searchUrl. searchUrl first reads the padlock icon and the URL
 * bar by view id for the packages named by CHROME_PACKAGE and SAMSUNG_PACKAGE; otherwise it walks
 * the tree breadth-first and keeps only leaf text views in the top-left address area. URLs it
 * accepts pass through static state guarded by SYNC_OBJ and go out through sendUrlByHandler, which
 * drops quick duplicates.
 */
package com.pelsavio.tmmssuite.wtp.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.android.base.accessibility.ChildEventListener;
import com.pelsavio.android.base.accessibility.NodeAndIndex;
import com.pelsavio.android.base.accessibility.ChildAccessibilityBase;

import wtp.ProtectionManagerImpl;

import protection.UrlReporter;

import app.zenderen.ZendeRen;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.report2.UrlGetFromEvent;

import app.setup.LdpUtils;

import app.core2.TmmsLogger2;

import app.util.LogHelper;

import locator.ServiceLocator;

import app.parentalcontrol.ParentalControlPrefs;

import uh.UrlPatterns;

/**
 * Per-instance fields cover only the content-change throttle, the split-screen flag and the
 * tracking tick. Everything else is static, so every instance in the process shares it.
 */
public class BrowserAccessibility extends BaseAccessibility implements ChildEventListener {
    public static final String CHROME_PACKAGE = "com.android.chrome";
    public static final String CHROME_STATUS_ID = "com.android.chrome:id/location_bar_status_icon";
    public static final String CHROME_URL_BAR_ID = "com.android.chrome:id/url_bar";
    /**
     * Milliseconds after the last accepted content-change event before the burst counter in
     * needToHandleEvent starts over.
     */
    private static final int CONTENT_CHANGED_RESET_PERIOD = 5000;
    /**
     * Values posted in UrlGetFromEvent: GET_URL_FROM_ID when the URL bar was found by view id,
     * GET_URL_FROM_AREA when the area walk had to be used.
     */
    private static final int GET_URL_FROM_AREA = 0;
    private static final int GET_URL_FROM_ID = 1;
    /**
     * Minimum number of milliseconds between two UrlGetFromEvent posts in searchUrl, measured from
     * mLastTrackGetUrlFromTick.
     */
    private static final int GET_URL_FROM_PERIOD = 604800000;
    /**
     * Number of non-address content-change events accepted per burst. With 1, only the first event
     * of a burst passes.
     */
    private static final int MAX_CONTENT_CHANGED_HANDLED = 1;
    /**
     * The dp sizes below are converted to pixels in the constructor and drive the geometry filters
     * in searchUrlInner.
     */
    private static final int NOTIFICATION_HEIGHT_IN_DP = 12;
    public static final String SAMSUNG_PACKAGE = "com.sec.android.app.sbrowser";
    public static final String SAMSUNG_STATUS_ID = "com.sec.android.app.sbrowser:id/security_button";
    public static final String SAMSUNG_URL_BAR_ID = "com.sec.android.app.sbrowser:id/location_bar_edit_text";
    private static final long SEND_DUP_URL_INTERVAL = 1000;
    private static final String TAG = "BrowserAccessibility";
    private static final int URL_EDIT_BOX_MARGIN_TO_RIGHT_IN_DP = 10;
    private static final int URL_EDIT_BOX_TOP_IN_DP = 100;
    public static final int WORK_ON_SDK = 16;
    /**
     * Lock for the static pending-URL fields written by searchUrlInner and searchUrlInUrlBar.
     * Every call to sendUrlByHandler is made while this lock is held.
     */
    final private static Object SYNC_OBJ = new Object();
    private static final String[] IGNORED_VIEW = new String[]{
            "android.webkit.WebView",
            "android.widget.ListView"
    };
    /**
     * Leaf nodes whose class name equals one of these exactly are never read as the address. This
     * is an exact match, not a substring test.
     */
    private static final List<String> IGNORED_VIEW_LIST = Collections.unmodifiableList(Arrays.asList(IGNORED_VIEW));
    final private static String[] OLD_CONTENT_PROVIDER_AUTHORITIES = new String[]{
        "browser", "com.android.browser.history", "com.sec.android.app.sbrowser.browser", "com.amazon.cloud9"
    };
    /**
     * Content-provider authorities that mark a default browser package as a system browser in
     * setBrowserEvents.
     */
    private static final List<String> OLD_CONTENT_PROVIDER_AUTHORITY_LIST =
        Collections.unmodifiableList(Arrays.asList(OLD_CONTENT_PROVIDER_AUTHORITIES));
    /**
     * getFirstUrl tries these in order: web URL matches first, then bare IP addresses.
     */
    final private static Pattern[] m_Patterns = new Pattern[] {
        android.util.Patterns.WEB_URL,
        android.util.Patterns.IP_ADDRESS
    };
    /**
     * Phrases searched for as substrings of the padlock icon's content description;
     * initStatusIconDescList fills them.
     */
    private static Set<String> sStatusStrList = null;
    private static Set<String> sStatusStrListForSamsung = null;
    /**
     * Pixel sizes derived on each construction from the dp constants. They are static, so the most
     * recent instance's values apply to all instances.
     */
    private static int NOTIFICATION_HEIGHT_IN_PX = 0;
    private static int URL_EDIT_BOX_TOP_IN_PX = 0;
    private static int URL_EDIT_BOX_MARGIN_TO_RIGHT_IN_PX = 0;
    private static int URL_EDIT_BOX_LEFT_IN_PX = 0;
    /**
     * Pending state shared between URL candidates. m_lastFocusedUrl holds a URL read from a
     * focused edit box until a non-focused candidate flushes it. m_lastPkgName names the package
     * for the next send, and sendUrlByHandler clears it.
     */
    private static String m_lastUrl = null;
    /**
     * getFirstUrl and getFirstUrlForChrome write the scheme here as a side effect; it is copied
     * into m_ValidUrlProtocol once a candidate is accepted.
     */
    private static String m_lastUrlProtocol = "unknown";
    private static String m_ValidUrlProtocol = "unknown";
    private static String m_lastFocusedUrl = null;
    private static String m_lastPkgName = null;
    /**
     * The last report, used only for duplicate suppression in sendUrlByHandler.
     */
    private static String m_lastSentUrl = null;
    private static String m_lastSentPkgName = null;
    private static String m_lastInputUrl = null;
    /**
     * Padlock status: 0 means no status icon was found, 1 means a secure phrase matched, and 2
     * means an icon without a matching phrase, or a package with no icon lookup.
     */
    private static int m_lastPadLockStatus = 0;
    /**
     * Set once a URL has been read through the browser's URL bar view id, and never cleared in
     * this class. After that, searchUrl no longer falls back to the area walk for that browser.
     */
    private static boolean sIsChromeUrlByID = false;
    private static boolean sIsSamsungUrlByID = false;
    private static long m_lastSentTick = 0;
    /**
     * Event mask given to every supported browser; setServiceConfig also ORs it into the service
     * configuration.
     */
    private static final int DEFAULT_SEND_URL_EVENTS =
            ChildAccessibilityBase.TYPE_VIEW_TEXT_SELECTION_CHANGED | ChildAccessibilityBase.TYPE_VIEW_FOCUSED
            | ChildAccessibilityBase.TYPE_WINDOW_CONTENT_CHANGED | ChildAccessibilityBase.TYPE_WINDOW_STATE_CHANGED;
    /**
     * Maps package name to accepted-event mask. setBrowserEvents fills it once and
     * needToHandleEvent reads it.
     */
    private static final Map<String, Integer> SUPPORTED_BROWSER_CHECK_URL_EVENTS = new HashMap<>();
    private static boolean sBrowserEventChecked = false;
    /**
     * Count of non-address content-change events accepted since the last reset. Any other event
     * that reaches the throttle resets it to 0.
     */
    private int m_ContentChangedHandled = 0;
    private long m_LastContentChangedTick = 0;
    private boolean isInMultiWindowMode = false;
    /**
     * Time of the last UrlGetFromEvent post. Starting at 0 makes the first search in the
     * CHROME_PACKAGE browser post one.
     */
    private long mLastTrackGetUrlFromTick = 0L;

    /**
     * Chooses the node to search, skips windows that contain a close button, records whether a
     * split-screen divider is present, runs searchUrl on the chosen node and recycles it
     * afterwards.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event, long batchId) {
        AccessibilityNodeInfo node;
        int eventType = event.getEventType();
        String eventTypeStr = "" + AccessibilityEvent.eventTypeToString(eventType);
        TmmsLogger2.infoTagged(TAG, "Received: " + event.getPackageName() + ", " + eventTypeStr + ", " + event.getClassName());

        String className = event.getClassName().toString();
        // Frame-layout events block this thread for 500 ms so the new window content can fill in
        // before it is read. An interrupt only prints the stack trace and processing continues.
        if (isFrameChanged(className)) {
            // wait briefly before reading the window content
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean hasCloseButton;
        // A focused web view or a changed frame is searched from the active window's root, because
        // the event source there is a container; other events search from their source node. If
        // the chosen node is null, nothing else happens.
        if (!isWebViewFocused(eventType, className) && !isFrameChanged(className)) {
            node = event.getSource();
        } else {
            node = this.m_Service.getRootInActiveWindow();
        }
        if (node != null) {
            Rect bounds = new Rect();
            node.getBoundsInScreen(bounds);
            TmmsLogger2.infoTagged(TAG,
                eventTypeStr + ", " + "class: " + className + ", " + "rect: " + bounds + ", " + "scale: " + getWindowScale(node));
            // Only these three cases look for a close button. Operator precedence groups the first
            // clause as content-changed AND address container, and that result is ORed with the
            // other two.
            if (eventType == ChildAccessibilityBase.TYPE_WINDOW_CONTENT_CHANGED && isAddressContainer(className) || isWebViewFocused(eventType, className) ||
                isFrameChanged(className)) {
                hasCloseButton = hasCloseButton(node);
            } else {
                hasCloseButton = false;
            }
            if (!hasCloseButton) {
                // initializeDepth and finalizeDepth bracket the search; neither runs when the
                // close-button check skips the event.
                initializeDepth();
                TmA11yService tmA11yService = (TmA11yService) this.m_Service;
                tmA11yService.getClass();
                boolean isSplitScreen = false;
                long start = System.currentTimeMillis();
                // The platform defines window type 5 as the split-screen divider. Finding any such
                // window sets split mode, which lets searchUrlInner skip its absolute-top check,
                // so the flag must be set before searchUrl runs.
                Iterator<AccessibilityWindowInfo> it = tmA11yService.getWindows().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().getType() == 5) {
                        isSplitScreen = true;
                        break;
                    }
                }
                if (isSplitScreen) {
                    TmmsLogger2.debugTagged("TmA11yService",
                            "Split screen mode detected, time cost = " + (System.currentTimeMillis() - start));
                    isSplitScreen = true;
                } else {
                    TmmsLogger2.debugTagged("TmA11yService", "No split screen");
                }
                this.isInMultiWindowMode = isSplitScreen;
                // The last argument is true for every event except a focused web view, and it
                // enables the right-edge filter in searchUrlInner.
                searchUrl(node, bounds, getWindowScale(node), !isWebViewFocused(eventType, className));
                finalizeDepth();
            } else {
                TmmsLogger2.infoTagged(TAG, "hasCloseButton, ignored");
            }
            // The start node is recycled here and only here. The tree walks never recycle their
            // depth-1 node and leave it to this caller.
            node.recycle();
        }
    }

    /**
     * Derives the pixel sizes used by searchUrlInner, registers event types and browser packages
     * on info, and fills the padlock phrase sets. The left limit is half the screen width in
     * pixels, for example 540 on a screen 1080 pixels wide.
     */
    public BrowserAccessibility(AccessibilityService service, AccessibilityServiceInfo info) {
        super(service, WORK_ON_SDK);
        NOTIFICATION_HEIGHT_IN_PX = dp2px(NOTIFICATION_HEIGHT_IN_DP);
        URL_EDIT_BOX_MARGIN_TO_RIGHT_IN_PX = dp2px(URL_EDIT_BOX_MARGIN_TO_RIGHT_IN_DP);
        URL_EDIT_BOX_TOP_IN_PX = dp2px(URL_EDIT_BOX_TOP_IN_DP);
        URL_EDIT_BOX_LEFT_IN_PX = m_Service.getResources().getDisplayMetrics().widthPixels / 2;
        TmmsLogger2.debugTagged(TAG, "URL_EIDT_BOX_TOP_IN_PX: " + URL_EDIT_BOX_TOP_IN_PX);
        TmmsLogger2.debugTagged(TAG, "URL_EDIT_BOX_LEFT_IN_PX: " + URL_EDIT_BOX_LEFT_IN_PX);

        // This fills SUPPORTED_BROWSER_CHECK_URL_EVENTS. needToHandleEvent rejects every package
        // until it has run.
        setServiceConfig(info);

        initStatusIconDescList(); // Checking secure connection status for url with secure connection
    }

    /**
     * Judges one node of the breadth-first walk in searchUrl. True stops the walk; false lets it
     * continue into this node's children. A URL is reported only from a leaf address container
     * with text, lying in the top-left address area, whose text yields a URL. Trusted URLs, the
     * share button and right-edge URLs also return true, but nothing is reported for them.
     */
    private boolean searchUrlInner(NodeAndIndex nodeAndIndex, Rect fullRect, float windowScale, boolean fromFrameLayout, int urlStatus) {
        if (nodeAndIndex == null || nodeAndIndex.node == null || !isAvailable()) {
            TmmsLogger2.warnTagged(TAG, "No AccessibilityNodeInfo");
            return false;
        }

        AccessibilityNodeInfo node = nodeAndIndex.node;
        TmmsLogger2.verboseTagged(TAG, "Current SearchDepth: " + nodeAndIndex.index);
        Rect nodeRect = new Rect();
        node.getBoundsInScreen(nodeRect);

        // Area filter scaled by the window scale. With NOTIFICATION_HEIGHT_IN_PX of 36,
        // URL_EDIT_BOX_TOP_IN_PX of 300 and a scale of 1.0, a node more than 336 px below the
        // window top is rejected. So is a node starting more than half the screen width to the
        // right of the window's left edge.
        int topOffset = nodeRect.top - fullRect.top;
        if (topOffset > NOTIFICATION_HEIGHT_IN_PX + URL_EDIT_BOX_TOP_IN_PX * windowScale) {
            return false;
        }

        if (nodeRect.left - fullRect.left > URL_EDIT_BOX_LEFT_IN_PX * windowScale) {
            return false;
        }

        // The same limit applied to the absolute top. It is skipped in split-screen mode, where
        // the window itself may start lower on the screen.
        if (nodeRect.top > NOTIFICATION_HEIGHT_IN_PX + URL_EDIT_BOX_TOP_IN_PX * windowScale && !isInMultiWindowMode) {
            TmmsLogger2.infoTagged(TAG, "ignore " + node.getClassName() + ", text: " + node.getText());
            return false;
        }

        if (IGNORED_VIEW_LIST.contains("" + node.getClassName())) {
            return false;
        }

        String pkgName = "" + node.getPackageName();
        // Only leaves carry address text. Returning false here still lets searchUrl queue this
        // node's children.
        if (node.getChildCount() != 0) {
            return false;
        }

        if (node.getClassName() == null) {
            return false;
        }

        String contentDescription = "" + node.getContentDescription();
        // Hitting this share button ends the search without reporting anything.
        if (node.getClassName().toString().contains("ImageButton") && contentDescription.equalsIgnoreCase("share via tweet")) {
            TmmsLogger2.infoTagged(TAG, "Ignore tweet internal chrome");
            return true;
        }

        if (TextUtils.isEmpty(node.getText()) || !isAddressContainer(node.getClassName().toString())) {
            return false;
        }

        String nodeText = "" + node.getText();

        // Text from the CHROME_PACKAGE browser is parsed with its own pattern. Either extractor
        // returns an empty string when nothing matches, and that fails the isUrl check below.
        String nodeText2 = pkgName.equals(CHROME_PACKAGE) ? getFirstUrlForChrome(nodeText) : getFirstUrl(nodeText);
        if (!TextUtils.isEmpty(nodeText2)) {
            TmmsLogger2.debugTagged(TAG, "Text: " + nodeText + ", " + nodeRect);
            nodeText2 = nodeText2.trim();
            if (urlStatus == 1 && !nodeText2.startsWith("http")) {
                nodeText2 = "https://" + nodeText2;
            }
        }

        // A trusted URL counts as found, which stops the walk without a report.
        if (LdpUtils.isTrustedUrl(nodeText2)) {
            return true;
        }

        if (!isUrl(nodeText2)) {
            return false;
        }

        TmmsLogger2.infoTagged(TAG, "Url: " + nodeText2 + ", " + nodeRect);

        // When enabled, a URL whose node ends within the right margin of the screen is accepted
        // but not reported. For example, with a width of 1080, a margin of 30 px and a right edge
        // at 1060, the gap is 20, which is within the margin, so nothing is sent.
        if (fromFrameLayout
            && m_Service.getResources().getDisplayMetrics().widthPixels - nodeRect.right <= URL_EDIT_BOX_MARGIN_TO_RIGHT_IN_PX * windowScale) {
            return true;
        }

        TmmsLogger2.infoTagged(TAG, "candidate url: " + nodeText2 + ", " + nodeRect);

        // A focused node may still be under edit, so its URL is held as pending. A later
        // non-focused candidate first flushes the pending URL with the previous candidate's
        // protocol, input text and padlock status. That is why the flush comes before the
        // overwrites below.
        synchronized (SYNC_OBJ) {
            m_lastPkgName = pkgName;
            if (node.isFocused()) {
                m_lastFocusedUrl = nodeText2;
            } else if (!TextUtils.isEmpty(m_lastFocusedUrl)) {
                sendUrlByHandler(m_lastFocusedUrl, m_ValidUrlProtocol, m_lastInputUrl, m_lastPadLockStatus);
                m_lastFocusedUrl = null;
                // sendUrlByHandler clears m_lastPkgName, so it is restored here for the send
                // further down.
                m_lastPkgName = pkgName;
            }
            m_lastUrl = nodeText2;
            // m_lastUrlProtocol still holds the scheme from the extraction done on this node's
            // text a few steps earlier.
            m_ValidUrlProtocol = m_lastUrlProtocol;
            m_lastInputUrl = nodeText;
            m_lastPadLockStatus = urlStatus;
            // TextView addresses and unfocused edit boxes are reported at once; a focused edit box
            // waits until a later candidate flushes it.
            if (node.getClassName().toString().contains("TextView") || !node.isFocused()) {
                sendUrlByHandler(m_lastUrl, m_ValidUrlProtocol, m_lastInputUrl, m_lastPadLockStatus);
                m_lastUrl = null;
                m_ValidUrlProtocol = "unknown";
            }
        }
        return true;
    }

    /**
     * Sends the url to be checked, skipping a duplicate sent shortly before
     * @param url URL string
     * @param protocolStr url string protocol
     * @param padLockStatus was the url from a secure connection?
     */
    private void sendUrlByHandler(final String url, final String protocolStr, final String inputUrl, final int padLockStatus) {
        // Requires the package recorded by the caller. When either the package or the URL is
        // empty, nothing is sent and the duplicate state is left untouched.
        if (!TextUtils.isEmpty(m_lastPkgName) && !TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(m_lastSentUrl) && urlEquals(m_lastSentUrl, url) && !TextUtils.isEmpty(m_lastSentPkgName) &&
                m_lastSentPkgName.equals(m_lastPkgName) && System.currentTimeMillis() - m_lastSentTick < SEND_DUP_URL_INTERVAL) {
                LogHelper.log("duplicated url: ", url, TAG);
            } else {
                TmmsLogger2.infoTagged(TAG, "send check url: " + url);
                UrlReporter urlReporter;
                String packageName;
                // While SpecialIMManager is waiting for a detection, the report is attributed to
                // its current IM name instead of the browser package.
                if (SpecialIMManager.isSpecialIMWaitingForDetection()) {
                    TmmsLogger2.debugTagged(TAG, "isSpecialIMWaitingForDetection");
                    ((ProtectionManagerImpl) ServiceLocator.getProtectionManager()).getClass();
                    urlReporter = UrlReporter.INSTANCE;
                    packageName = SpecialIMManager.getCurSpecialIMName();
                } else {
                    ((ProtectionManagerImpl) ServiceLocator.getProtectionManager()).getClass();
                    urlReporter = UrlReporter.INSTANCE;
                    packageName = m_lastPkgName;
                }
                // The reported URL is the url parameter, so a flushed pending focused URL is
                // reported as passed in.
                urlReporter.checkUrl(padLockStatus, packageName, url, protocolStr);
                m_lastSentUrl = url;
                m_lastSentPkgName = m_lastPkgName;
                m_lastSentTick = System.currentTimeMillis();
            }
            // Cleared on both paths, so a candidate is sent at most once until a caller records a
            // package again.
            m_lastPkgName = null;
        }
    }

    @Override
    public long getBatchId() {
        return 0;
    }

    /**
     * Returns null for empty input. If isUrl accepts the whole text, it is returned unchanged.
     * Otherwise the result is the first WEB_URL or IP_ADDRESS match whose scheme LdpUtils
     * supports, normalized; failing that, the last match seen, or an empty string when nothing
     * matched. Only the two URL returns update the static m_lastUrlProtocol, which callers read
     * right after this call.
     */
    public static String getFirstUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        if (isUrl(str)) {
            m_lastUrlProtocol = LdpUtils.getUrlScheme(str);
            return str;
        }

        Matcher matcher = null;
        String matched = "";
        // matched carries across the patterns, so the fallback is the last match of the last
        // pattern that matched anything.
        for (Pattern pattern : m_Patterns) {
            matcher = pattern.matcher(str);
            while (matcher.find()) {
                matched = matcher.group();
                TmmsLogger2.infoTagged(TAG, "Matched: " + matched);
                if (LdpUtils.hasSupportedScheme(matched)) {
                    m_lastUrlProtocol = LdpUtils.getUrlScheme(matched);
                    return LdpUtils.normalizeUrl(matched);
                }
                TmmsLogger2.warnTagged(TAG, "Unsupported protocol: " + matched);
            }
        }
        return matched;
    }

    /**
     * Same contract as getFirstUrl, including the m_lastUrlProtocol side effect, but it matches
     * with UrlPatterns.URL_PATTERN alone.
     */
    public static String getFirstUrlForChrome(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        if (isUrl(str)) {
            m_lastUrlProtocol = LdpUtils.getUrlScheme(str);
            return str;
        }

        Matcher matcher = UrlPatterns.URL_PATTERN.matcher(str);
        String matched = "";
        while (matcher.find()) {
            matched = matcher.group();
            TmmsLogger2.infoTagged(BrowserAccessibility.TAG, "Matched: " + matched);
            if (LdpUtils.hasSupportedScheme(matched)) {
                m_lastUrlProtocol = LdpUtils.getUrlScheme(matched);
                return LdpUtils.normalizeUrl(matched);
            }
            TmmsLogger2.warnTagged(BrowserAccessibility.TAG, "Unsupported protocol: " + matched);
        }
        return matched;
    }

    /**
     * Checks the node and then each ancestor in turn, stopping at the first whose subtree contains
     * the close_button view id in the CHROME_PACKAGE namespace. The queue holds at most the next
     * parent. Each ancestor fetched here is recycled; the starting node at depth 1 is left to the
     * caller.
     */
    private boolean hasCloseButton(AccessibilityNodeInfo node) {
        boolean searchCloseButton = false;
        if (node != null) {
            LinkedList<NodeAndIndex> queue = new LinkedList<>();
            queue.add(new NodeAndIndex(node, 1));
            while (!queue.isEmpty()) {
                NodeAndIndex nodeAndIndex = queue.removeFirst();
                if (nodeAndIndex != null) {
                    AccessibilityNodeInfo curNode = nodeAndIndex.node;
                    if (curNode != null) {
                        searchCloseButton = hasCloseButtonInner(curNode);
                        int depth = nodeAndIndex.index;
                        if (!searchCloseButton) {
                            AccessibilityNodeInfo parentNode = curNode.getParent();
                            if (parentNode != null) {
                                queue.add(new NodeAndIndex(parentNode, depth + 1));
                            }
                            if (depth > 1) {
                                curNode.recycle();
                            }
                        } else {
                            if (depth > 1) {
                                curNode.recycle();
                            }
                            break;
                        }
                    }
                }
            }
            // Recycles anything still queued after an early exit, again sparing depth 1.
            while (!queue.isEmpty()) {
                NodeAndIndex nodeAndIndex = queue.removeFirst();
                if (nodeAndIndex != null) {
                    AccessibilityNodeInfo parentNode = nodeAndIndex.node;
                    if (parentNode != null && nodeAndIndex.index > 1) {
                        parentNode.recycle();
                    }
                }
            }
        }
        return searchCloseButton;
    }

    private boolean hasCloseButtonInner(AccessibilityNodeInfo node) {
        boolean result = false;

        if (null != node) {
            // findAccessibilityNodeInfosByViewId searches this node's subtree; the matches are
            // recycled only when the list is non-empty.
            List<AccessibilityNodeInfo> nodeInfos = node.findAccessibilityNodeInfosByViewId("com.android.chrome:id/close_button");
            if (nodeInfos != null && !nodeInfos.isEmpty()) {
                result = true;
                ChildAccessibilityBase.recycleNodes(nodeInfos);
            }
        }
        return result;
    }

    /*
        Use as candidate descriptions of url status icons, could be updated according to
        real world cases.
     */
    private void initStatusIconDescList() {
        // The sets are static and created lazily. Re-adding the phrases on each construction
        // leaves them unchanged, because they are sets.
        if (null == sStatusStrList) {
            sStatusStrList = new HashSet<>();
        }
        if (null == sStatusStrListForSamsung) {
            sStatusStrListForSamsung = new HashSet<>();
        }

        sStatusStrList.add("Connection is secure");     //en
        sStatusStrList.add("Die Verbindung ist sicher"); //de
        sStatusStrList.add("La conexi\u00f3n es segura"); //es
        sStatusStrList.add("La connexion est s\u00e9curis\u00e9e"); //fr
        sStatusStrList.add("\u63a5\u7d9a\u306f\u4fdd\u8b77\u3055\u308c\u3066\u3044\u307e\u3059"); //ja
        sStatusStrList.add("\u5df2\u5efa\u7acb\u5b89\u5168\u9023\u7dda");   //zh-rTW
        sStatusStrList.add("\u8fde\u63a5\u662f\u5b89\u5168\u7684");         //zh-rCN

        sStatusStrListForSamsung.add("Secure connection");
        sStatusStrListForSamsung.add("Sichere Verbindung");
        sStatusStrListForSamsung.add("Conexi\u00f3n segura");
        sStatusStrListForSamsung.add("Connexion s\u00e9curis\u00e9e");
        sStatusStrListForSamsung.add("\u5b89\u5168\u306a\u63a5\u7d9a");
        sStatusStrListForSamsung.add("\u5b89\u5168\u9023\u7dda");
    }

    /**
     * This is a substring test, so subclasses such as AutoCompleteTextView and any class under
     * com.uc.framework.ui.customview also count as address holders.
     */
    private boolean isAddressContainer(String className) {
        return className.contains("EditText") || className.contains("TextView") ||
               className.contains("com.uc.framework.ui.customview");
    }

    /**
     * A provider's authority string can name several authorities separated by ';'. For example,
     * "browser; other" matches because its trimmed first part is in the list.
     */
    private boolean isAuthorityMatched(String authorities) {
        if (TextUtils.isEmpty(authorities)) {
            return false;
        }

        for (String authority : authorities.split(";")) {
            if (OLD_CONTENT_PROVIDER_AUTHORITY_LIST.contains(authority.trim())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gates the event's class name in needToHandleEvent. For packages containing
     * com.android.browser, any class containing .FrameLayout also qualifies, not only
     * android.widget.FrameLayout; every other package uses the base list.
     */
    private boolean isCandidateClass(String pkgName, String className) {
        boolean classMatched = className.contains("EditText") || className.contains("TextView") ||
                               className.contains("ChromeTabbedActivity") || className.contains(".WebView") ||
                               className.contains("com.uc.framework.ui.customview") ||
                               className.contains("android.widget.FrameLayout");
        boolean result;

        if (pkgName.contains(".chrome")) {
            result = classMatched;
        } else if (pkgName.contains("com.android.browser")) {
            result = classMatched || className.contains(".FrameLayout");
        } else {
            result = classMatched;
        }

        return result;
    }

    /**
     * A class containing .FrameLayout makes onAccessibilityEvent wait, search from the window root
     * and look for a close button.
     */
    private boolean isFrameChanged(String className) {
        return className.contains(".FrameLayout");
    }

    private static boolean isUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        str = str.trim();
        return str.contains(".") && !str.endsWith(".") && !str.startsWith(".") && !str.startsWith("file://") && !str.contains(" ");
    }

    /**
     * Used by the focus test below; the UC class name is matched as well as any .WebView.
     */
    private boolean isWebView(String className) {
        return className.contains(".WebView") || className.contains("com.uc.browser.InnerUCMobile");
    }

    private boolean isWebViewChanged(int eventType, String classname) {
        return eventType == ChildAccessibilityBase.TYPE_WINDOW_CONTENT_CHANGED && isWebView(classname);
    }

    private boolean isWebViewFocused(int eventType, String classname) {
        return eventType == ChildAccessibilityBase.TYPE_VIEW_FOCUSED && isWebView(classname);
    }

    /**
     * Returns the padlock status for root by checking root and then each ancestor with
     * searchStatusIconByID until one gives a non-zero result. 0 means no ancestor holds the status
     * view id. Ancestors fetched here are recycled; root is not.
     */
    private int searchStatusIcon(AccessibilityNodeInfo root, String statusViewId) {
        int result = 0;

        if (root != null) {
            LinkedList<NodeAndIndex> queue = new LinkedList<>();
            queue.add(new NodeAndIndex(root, 1));
            while (!queue.isEmpty()) {
                NodeAndIndex nodeAndIndex = queue.removeFirst();
                if (nodeAndIndex != null) {
                    AccessibilityNodeInfo node = nodeAndIndex.node;
                    if (node != null) {
                        result = searchStatusIconByID(node, statusViewId);
                        int depth = nodeAndIndex.index;
                        if (result == 0) {
                            AccessibilityNodeInfo child = node.getParent();
                            if (child != null) {
                                queue.add(new NodeAndIndex(child, depth + 1));
                            }
                            if (depth > 1) {
                                node.recycle();
                            }
                        } else {
                            if (depth > 1) {
                                node.recycle();
                            }
                            break;
                        }
                    }
                }
            }
            while (!queue.isEmpty()) {
                NodeAndIndex nodeAndIndex = queue.removeFirst();
                if (nodeAndIndex != null) {
                    AccessibilityNodeInfo child = nodeAndIndex.node;
                    if (child != null && nodeAndIndex.index > 1) {
                        child.recycle();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Tests each matching status view's content description for any phrase in the set chosen by
     * the searched node's package, and the first hit gives 1. Views found without a hit, or a
     * package other than the two known ones, leave the result at 2.
     */
    private int searchStatusIconByID(AccessibilityNodeInfo node, String statusViewId) {
        int result = 0;
        if (node != null) {
            List<AccessibilityNodeInfo> statusNode = node.findAccessibilityNodeInfosByViewId(statusViewId);
            if (statusNode == null || statusNode.isEmpty()) {
                return result;
            }

            // 1: secure connection, 2: no secure connection found
            result = 2;
            for (AccessibilityNodeInfo info : statusNode) {
                String description = (String) info.getContentDescription();
                if (node.getPackageName() != null && node.getPackageName().equals(CHROME_PACKAGE)) {
                    if (!TextUtils.isEmpty(description) && null != sStatusStrList) {
                        TmmsLogger2.infoMessage("CHROME_STATUS_ID: description :" + description);
                        for (String chromeStatus : sStatusStrList) {
                            if (description.contains(chromeStatus)) {
                                result = 1;
                                break;
                            }
                        }
                        if (result == 1) {
                            break;
                        }
                    }
                } else if (node.getPackageName() != null && node.getPackageName().equals(SAMSUNG_PACKAGE)) {
                    if (!TextUtils.isEmpty(description) && null != sStatusStrListForSamsung) {
                        TmmsLogger2.infoMessage("SAMSUNG_STATUS_ID: description :" + description);
                        for (String samsungStatus : sStatusStrListForSamsung) {
                            if (description.contains(samsungStatus)) {
                                result = 1;
                                break;
                            }
                        }
                        if (result == 1) {
                            break;
                        }
                    }
                }
            }
            ChildAccessibilityBase.recycleNodes(statusNode);
        }
        return result;
    }

    /**
     * Steps run in order: padlock status, then the URL bar by view id, then a breadth-first walk.
     * Other packages skip the first two steps and use padlock status 2. Once the bar has been read
     * for a browser, the walk is skipped for that browser from then on, even when the bar is
     * missing from this tree.
     */
    private boolean searchUrl(AccessibilityNodeInfo root, Rect fullRect, float windowScale, boolean fromFrameLayout) {
        boolean searched = false;

        if (root != null && isAvailable()) {
            int urlStatus = 2;
            String statusId = "";
            //use status id to map corresponding url status for chrome and samsung
            if (root.getPackageName() != null && root.getPackageName().equals(CHROME_PACKAGE)) {
                statusId = CHROME_STATUS_ID;
                urlStatus = searchStatusIcon(root, statusId);
            } else if (root.getPackageName() != null && root.getPackageName().equals(SAMSUNG_PACKAGE)) {
                statusId = SAMSUNG_STATUS_ID;
                urlStatus = searchStatusIcon(root, statusId);
            }
            TmmsLogger2.infoMessage("searchUrl: urlStatus :" + urlStatus);

            LinkedList<NodeAndIndex> queue = new LinkedList<>();
            queue.add(new NodeAndIndex(root, 1));
            if (root.getPackageName() != null && root.getPackageName().equals(CHROME_PACKAGE)) {
                searched = searchUrlBar(root, CHROME_URL_BAR_ID, urlStatus);

                long currTime = System.currentTimeMillis();
                // The tracking event is posted at most once per GET_URL_FROM_PERIOD and records
                // whether this search found the bar by id.
                if (currTime - mLastTrackGetUrlFromTick > GET_URL_FROM_PERIOD) {
                    mLastTrackGetUrlFromTick = currTime;
                    tk.SharedEventBus.getDefault().post(searched ? new UrlGetFromEvent(GET_URL_FROM_ID) : new UrlGetFromEvent(GET_URL_FROM_AREA));
                }

                if (searched) {
                    TmmsLogger2.infoMessage("Chrome has url bar, no need to loop search");
                    return true;
                }
            } else if (root.getPackageName() != null && root.getPackageName().equals(SAMSUNG_PACKAGE)) {
                searched = searchUrlBar(root, SAMSUNG_URL_BAR_ID, urlStatus);
                if (searched) {
                    return true;
                }
            }

            if (root.getPackageName() != null && root.getPackageName().equals(CHROME_PACKAGE)) {
                if (sIsChromeUrlByID) {
                    return true;
                }
            } else if (root.getPackageName() != null && root.getPackageName().equals(SAMSUNG_PACKAGE)) {
                if (sIsSamsungUrlByID) {
                    return true;
                }
            }

            // Breadth-first over descendants. Nodes at depth 30 or deeper are recycled without
            // being examined, and their children are never queued. The first node that
            // searchUrlInner accepts ends the walk.
            while (!queue.isEmpty()) {
                NodeAndIndex nodeAndIndex = queue.removeFirst();
                if (nodeAndIndex != null) {
                    AccessibilityNodeInfo node = nodeAndIndex.node;
                    if (node != null) {
                        int depth = nodeAndIndex.index;
                        if (depth >= 30) {
                            node.recycle();
                        } else {
                            if (searchUrlInner(nodeAndIndex, fullRect, windowScale, fromFrameLayout, urlStatus)) {
                                if (depth > 1) {
                                    node.recycle();
                                }
                                searched = true;
                                break;
                            }
                            for (int i = 0; i < node.getChildCount(); i++) {
                                queue.add(new NodeAndIndex(node.getChild(i), depth + 1));
                            }
                            if (depth > 1) {
                                node.recycle();
                            }
                        }
                    }
                }
            }
            // Recycles nodes left queued after an early exit, except the depth-1 root.
            while (!queue.isEmpty()) {
                NodeAndIndex nodeAndIndex = queue.removeFirst();
                if (nodeAndIndex != null) {
                    AccessibilityNodeInfo node = nodeAndIndex.node;
                    if (node != null && nodeAndIndex.index > 1) {
                        node.recycle();
                    }
                }
            }
        }
        return searched;
    }

    /**
     * Needs API 24 or later; below that it returns false and searchUrl falls back. Like
     * searchStatusIcon, it tries root and then each ancestor, stopping at the first with the bar
     * view id in its subtree.
     */
    private boolean searchUrlBar(AccessibilityNodeInfo root, String urlBarId, int padLockStatus) {
        boolean searched = false;

        if (root != null && Build.VERSION.SDK_INT >= 24) {
            LinkedList<NodeAndIndex> queue = new LinkedList<>();
            queue.add(new NodeAndIndex(root, 1));
            while (!queue.isEmpty()) {
                NodeAndIndex nodeAndIndex = queue.removeFirst();
                if (nodeAndIndex != null) {
                    AccessibilityNodeInfo node = nodeAndIndex.node;
                    if (node != null) {
                        searched = searchUrlBarByID(node, urlBarId, padLockStatus);
                        int depth = nodeAndIndex.index;
                        if (!searched) {
                            AccessibilityNodeInfo child = node.getParent();
                            if (child != null) {
                                queue.add(new NodeAndIndex(child, depth + 1));
                            }
                            if (depth > 1) {
                                node.recycle();
                            }
                        } else {
                            if (depth > 1) {
                                node.recycle();
                            }
                            break;
                        }
                    }
                }
            }
            while (!queue.isEmpty()) {
                NodeAndIndex nodeAndIndex = queue.removeFirst();
                if (nodeAndIndex != null) {
                    AccessibilityNodeInfo node = nodeAndIndex.node;
                    if (node != null && nodeAndIndex.index > 1) {
                        node.recycle();
                    }
                }
            }
        }
        return searched;
    }

    /**
     * Returns true as soon as the view id is present, whatever searchUrlInUrlBar makes of the
     * text, so an empty or non-URL bar still makes searchUrl return.
     */
    private boolean searchUrlBarByID(AccessibilityNodeInfo node, String urlBarId, int padLockStatus) {
        boolean searched = false;
        if (node != null && Build.VERSION.SDK_INT >= 24) {
            List<AccessibilityNodeInfo> nodeUrlBarID = node.findAccessibilityNodeInfosByViewId(urlBarId);
            if (nodeUrlBarID != null && !nodeUrlBarID.isEmpty()) {
                searched = true;
                for (AccessibilityNodeInfo info : nodeUrlBarID) {
                    searchUrlInUrlBar(info, padLockStatus);
                }
                ChildAccessibilityBase.recycleNodes(nodeUrlBarID);
            }
        }
        return searched;
    }

    private boolean searchUrlInUrlBar(AccessibilityNodeInfo node, int padLockStatus) {
        String pkgName;
        String description;

        if (node != null && node.getChildCount() == 0 && node.getClassName() != null) {
            pkgName = "" + node.getPackageName();
            description = "" + node.getContentDescription();
            if (node.getClassName().toString().contains("ImageButton") && description.equalsIgnoreCase("share via tweet")) {
                TmmsLogger2.infoTagged(TAG, "Ignore tweet internal chrome");
                return true;
            } else if (!TextUtils.isEmpty(node.getText()) && isAddressContainer(node.getClassName().toString())) {
                String nodeText = String.valueOf(node.getText());
                String urlText = nodeText;
                if (!TextUtils.isEmpty(nodeText)) {
                    TmmsLogger2.debugTagged(TAG, "Text: " + nodeText);
                    urlText = nodeText.trim();
                    if (padLockStatus == 1 && !urlText.startsWith("http")) {
                        urlText = "https://" + urlText;
                    }
                }

                String nodeUrl = getFirstUrl("" + urlText);
                if (LdpUtils.isTrustedUrl(nodeUrl)) {
                    return true;
                }

                if (!isUrl(nodeUrl)) {
                    return false;
                }

                // The by-id flag is set here, only after a URL was read, and that is what makes
                // searchUrl stop using the area walk for that browser.
                synchronized (SYNC_OBJ) {
                    m_lastPkgName = pkgName;
                    if (pkgName.equals(CHROME_PACKAGE)) {
                        sIsChromeUrlByID = true;
                    } else if (pkgName.equals(SAMSUNG_PACKAGE)) {
                        sIsSamsungUrlByID = true;
                    }

                    // Same pending-URL handling as searchUrlInner: a focused bar is held, and an
                    // unfocused candidate flushes any held URL before overwriting the shared
                    // fields.
                    if (node.isFocused()) {
                        m_lastFocusedUrl = nodeUrl;
                    } else if (!TextUtils.isEmpty(m_lastFocusedUrl)) {
                        sendUrlByHandler(m_lastFocusedUrl, m_ValidUrlProtocol, m_lastInputUrl, m_lastPadLockStatus);
                        m_lastFocusedUrl = null;
                        m_lastPkgName = pkgName;
                    }
                    m_lastUrl = nodeUrl;
                    m_ValidUrlProtocol = m_lastUrlProtocol;
                    m_lastInputUrl = nodeText;
                    m_lastPadLockStatus = padLockStatus;
                    if (node.getClassName().toString().contains("TextView") || !node.isFocused()) {
                        sendUrlByHandler(m_lastUrl, m_ValidUrlProtocol, m_lastInputUrl, m_lastPadLockStatus);
                        m_lastUrl = null;
                        m_ValidUrlProtocol = "unknown";
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs once per process because of the static flag. The flag is set even when the package
     * lookup throws, so a failure is not retried. The CHROME_PACKAGE browser is left out on API 21
     * and 22.
     */
    private void setBrowserEvents() {
        if (sBrowserEventChecked) {
            return;
        }

        SUPPORTED_BROWSER_CHECK_URL_EVENTS.put("com.google.android.browser", DEFAULT_SEND_URL_EVENTS);
        SUPPORTED_BROWSER_CHECK_URL_EVENTS.put("com.android.browser", DEFAULT_SEND_URL_EVENTS);
        SUPPORTED_BROWSER_CHECK_URL_EVENTS.put("com.htc.sense.browser", DEFAULT_SEND_URL_EVENTS);
        SUPPORTED_BROWSER_CHECK_URL_EVENTS.put("com.asus.browser", DEFAULT_SEND_URL_EVENTS);
        SUPPORTED_BROWSER_CHECK_URL_EVENTS.put("com.amazon.cloud9", DEFAULT_SEND_URL_EVENTS);
        SUPPORTED_BROWSER_CHECK_URL_EVENTS.put("com.chrome.beta", DEFAULT_SEND_URL_EVENTS);
        if (Build.VERSION.SDK_INT != 21 && Build.VERSION.SDK_INT != 22) {
            SUPPORTED_BROWSER_CHECK_URL_EVENTS.put("com.android.chrome", DEFAULT_SEND_URL_EVENTS);
        }
        SUPPORTED_BROWSER_CHECK_URL_EVENTS.put("com.sec.android.app.sbrowser", DEFAULT_SEND_URL_EVENTS);

        try {
            TmmsLogger2.infoTagged(TAG, "List all system browsers ...");
            PackageManager pm = m_Service.getPackageManager();
            // Default browser packages are added when they expose a content provider with one of
            // the listed authorities. A lookup failure stops the rest of the loop and is only
            // printed.
            for (String browserPkg : ZendeRen.getDefaultBrowserPackages(m_Service)) {
                PackageInfo pi = pm.getPackageInfo(browserPkg, PackageManager.GET_PROVIDERS);
                if (pi == null || pi.providers == null) {
                    continue;
                }
                for (ProviderInfo pi2 : pi.providers) {
                    if (isAuthorityMatched(pi2.authority)) {
                        TmmsLogger2.infoTagged(TAG, "System browser: " + pi2.packageName);
                        if (!SUPPORTED_BROWSER_CHECK_URL_EVENTS.containsKey(pi2.packageName)) {
                            TmmsLogger2.infoTagged(TAG, "Add system browser: " + pi2.packageName);
                            SUPPORTED_BROWSER_CHECK_URL_EVENTS.put(pi2.packageName, DEFAULT_SEND_URL_EVENTS);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sBrowserEventChecked = true;
    }

    /**
     * Adds the URL event types, generic feedback and not-important views to asi, then passes the
     * supported package names to SpecialIMManager and preparePackage.
     */
    public void setServiceConfig(AccessibilityServiceInfo asi) {
        asi.eventTypes |= DEFAULT_SEND_URL_EVENTS;
        asi.feedbackType |= AccessibilityServiceInfo.FEEDBACK_GENERIC;
        asi.flags |= AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
        setBrowserEvents();
        Set<String> pkgNames = SUPPORTED_BROWSER_CHECK_URL_EVENTS.keySet();
        SpecialIMManager.syncBrowserApps(pkgNames);
        preparePackage(pkgNames, 1, asi);
    }

    @Override
    public boolean needToHandleEvent(AccessibilityEvent event) {
        if (!super.needToHandleEvent(event)) {
            return false;
        }

        if (!ParentalControlPrefs.isWrsEnabled() && !ParentalControlPrefs.isPcEnabled()) {
            return false;
        }

        if (!ServiceLocator.getProtectionManager().isEnabled()) {
            return false;
        }

        int eventType = event.getEventType();
        String pkgName = event.getPackageName().toString();
        String className = "" + event.getClassName();

        if (TextUtils.isEmpty(className) || !isCandidateClass(pkgName, className)) {
            return false;
        }

        Map<String, Integer> specialPkgs = SUPPORTED_BROWSER_CHECK_URL_EVENTS;
        if (!specialPkgs.keySet().contains(pkgName)) {
            return false;
        }

        // 0 is missed, handle the rest
        if ((specialPkgs.get(pkgName) & eventType) == 0) {
            return false;
        }

        if (!ParentalControlPrefs.isFlagOn(pkgName)) {
            return false;
        }

        if (IMBlockAccessibility.isUsingChromeTabPkgJustForeground()) {
            TmmsLogger2.infoTagged(TAG, "Ignore chrome tab event");
            return false;
        }

        BaseAccessibility.tryShowToast(pkgName);

        tryDispatchEvent(event);

        // Throttle trace: an event at t=0 sets the count to 1, is accepted and records the tick.
        // An event at t=2000 makes the count 2 and is rejected, with the tick unchanged. At
        // t=6000, more than 5000 ms have passed, so the count resets to 1 and the event is
        // accepted.
        if (eventType == ChildAccessibilityBase.TYPE_WINDOW_CONTENT_CHANGED && !isAddressContainer(className)) {
            long now = System.currentTimeMillis();
            if (now - m_LastContentChangedTick > CONTENT_CHANGED_RESET_PERIOD) {
                m_ContentChangedHandled = 0;
            }
            if (++m_ContentChangedHandled > MAX_CONTENT_CHANGED_HANDLED) {
                return false;
            }
            m_LastContentChangedTick = now;
        } else {
            m_ContentChangedHandled = 0;
        }

        return true;
    }

    private void tryDispatchEvent(AccessibilityEvent event) {
        SpecialIMManager.newEvent(event);
    }

    private boolean urlEquals(String str1, String str2) {
        if (str1.equals(str2)) {
            return true;
        }

        if (str1.equals("www." + str2)) {
            return true;
        }

        return str2.equals("www." + str1);
    }

    @Override
    public void onDestroy() {
        TmmsLogger2.infoTagged(TAG, "onDestroy");
    }
}
