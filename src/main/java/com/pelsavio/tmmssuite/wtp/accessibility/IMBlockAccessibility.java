/*
 * Watches accessibility events from a fixed set of apps that show web pages in their own browser
 * views. It reads the URL shown in the page header, asks the SafeImRegistry checker whether to
 * block it, and if so clicks the browser's close control and requests a block popup.
 * needToHandleEvent filters events by type, package, enabled state and a burst limit on content
 * changes. It also remembers the last app that opens links in a custom tab, so that events from
 * PKG_NAME_CHROME_TAB are judged under that app; onAccessibilityEvent then calls searchUrl. For
 * most apps the URL and close nodes are found by view id, climbing from the event source through
 * its ancestors. For the two Facebook package constants, the whole active window is walked
 * breadth-first and blockFacebook inspects each leaf, while checkIMBlock and checkToShowBlockPopup
 * share LRU caches and timestamps that suppress repeated checks and popups for the same URL.
 */
package com.pelsavio.tmmssuite.wtp.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.pelsavio.android.base.accessibility.AccessibilityUtils;
import com.pelsavio.android.base.accessibility.ChildEventListener;
import com.pelsavio.android.base.accessibility.EventBatch;
import com.pelsavio.android.base.accessibility.NodeWithDepth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;


import com.pelsavio.android.base.log.Logger;

import zf.UrlHelper;

/**
 * Handler driven by BaseAccessibility; getBatchId, needToHandleEvent and onAccessibilityEvent are
 * the overridden entry points, and all other members are private helpers or static lookups used by
 * them.
 */
public class IMBlockAccessibility extends BaseAccessibility implements ChildEventListener {
    public static final int WORK_ON_SDK = 16;
    private static final String TAG = "IMBlockAccessibility";
    /**
     * Bitmask OR-ed into the service info by setServiceConfig and tested in needToHandleEvent,
     * where an event passes only if its type shares a bit with this mask.
     */
    private static final int DEFAULT_EVENTS = AccessibilityUtils.TYPE_WINDOW_STATE_CHANGED |
            AccessibilityUtils.TYPE_VIEW_FOCUSED | AccessibilityUtils.TYPE_WINDOW_CONTENT_CHANGED;
    
    public static String PKG_NAME_LINE = "jp.naver.line.android";
    public static String PKG_NAME_INSTAGRAM = "com.instagram.android";
    public static String PKG_NAME_FACEBOOK = "com.facebook.katana";
    public static String PKG_NAME_FACEBOOK_LITE = "com.facebook.lite";  
    public static String PKG_NAME_SNAPCHAT = "com.snapchat.android";
    public static String PKG_NAME_CHROME_TAB = "com.android.chrome";
    public static String PKG_NAME_FBMESSENGER = "com.facebook.orca";	
    public static String PKG_NAME_TWITTER = "com.twitter.android";
    public static String PKG_NAME_MYMAIL = "com.my.mail";
    public static String PKG_NAME_RUMAIL = "ru.mail.mailapp";
    public static String PKG_NAME_GOOGLE_SEARCH = "com.google.android.googlequicksearchbox";
    public static String PKG_NAME_GMAIL = "com.google.android.gm";
    public static String PKG_NAME_TELEGRAM = "org.telegram.messenger";
    public static String PKG_NAME_WHATSAPP = "com.whatsapp";
    public static String PKG_NAME_HANGOUTS = "com.google.android.talk";

    /**
     * Apps whose links open in a tab hosted by PKG_NAME_CHROME_TAB. Their own events are never
     * searched, because onAccessibilityEvent only searches IM_BLOCK_PKG_NAMES. needToHandleEvent
     * instead records them in mPkgBeforeChromeTab, so later tab events are attributed to them.
     */
    private static String IM_CHROMETAB_PKG_NAMES[]  = new String[] {
        PKG_NAME_TWITTER,
        PKG_NAME_FACEBOOK_LITE,
        PKG_NAME_GMAIL,
        PKG_NAME_MYMAIL,
        PKG_NAME_RUMAIL,
        PKG_NAME_GOOGLE_SEARCH,
        PKG_NAME_TELEGRAM,
        PKG_NAME_HANGOUTS,
    };	

    /**
     * Apps whose events searchUrl handles directly; this includes the tab host PKG_NAME_CHROME_TAB
     * itself, whose events are then judged under mPkgBeforeChromeTab.
     */
    private static String IM_BLOCK_PKG_NAMES[]  = new String[] {
            PKG_NAME_LINE,
            PKG_NAME_INSTAGRAM,
            PKG_NAME_FACEBOOK,
            PKG_NAME_SNAPCHAT, 
            PKG_NAME_CHROME_TAB,
            PKG_NAME_FBMESSENGER,
        };	

    /**
     * Tried in order by getCloseNodesInner; the first id that yields at least one node wins and
     * the rest are not queried.
     */
    private static final String LINE_CLOSE_ID[] = new String[] {"jp.naver.line.android:id/iab_header_close_image", "jp.naver.line.android:id/iab_header_close"};	

    /**
     * Close-control ids tried in order by getCloseNodesInner, stopping at the first id with
     * matches.
     */
    private static final List<String> INSTAGRAM_CLOSE_ID = new ArrayList<String>(Arrays.asList(
            "com.instagram.android:id/close_button", "com.instagram.android:id/ig_browser_close_button"));

    /**
     * Address-text ids tried in order by getUrlNodesInner, stopping at the first id with matches.
     */
    private static final List<String> INSTAGRAM_URL_ID = new ArrayList<String>(Arrays.asList(
            "com.instagram.android:id/text_subtitle", "com.instagram.android:id/ig_browser_text_subtitle"));

    private static final String FACEBOOK_LITE_CLOSE_ID = "com.facebook.lite:id/close_button";		
    private static final String FACEBOOK_CLOSE_ID = "com.facebook.katana:id/close_button";
    private static final String SNAPCHAT_CLOSE_ID = "com.snapchat.android:id/close_arrow_button";
    public static final String CHROME_TAB_PADLOCK_ID = "com.android.chrome:id/security_button";
    public static final String CHROME_TAB_CLOSE_ID = "com.android.chrome:id/close_button";
    /**
     * Static and shared by every instance, and filled by initStatusIconDescList. A padlock
     * description that contains any entry as a substring counts as secure.
     */
    private static Set<String> sStatusStrList = null;//used for padlock node depedent
    /**
     * Content descriptions that mark a close control in blockFacebook, matched exactly. The set is
     * seeded in initStringList and extended from the app's resources on a background thread and
     * again whenever the locale changes.
     */
    private static Set<String> sCloseBrowserStrList = null;

    /**
     * Resources of PKG_NAME_FACEBOOK, loaded at most once per process by the thread started in
     * initStringList and read by addStringById.
     */
    private static Resources sVendingRes = null;

    /**
     * Set in the constructor to one third of the display height. In blockFacebook, a text view
     * whose top edge lies lower than this is not taken as the address bar; for example, a
     * 1920-pixel-tall display gives a limit of 640.
     */
    private static int URL_ADDRESSBAR_MAXTOP_IN_PX = 0;

    /**
     * Time of the last content-changed event that was accepted; rejected events leave it
     * unchanged.
     */
    private long m_LastContentChangedTick = 0;
    
    /**
     * Number of content-changed events accepted in the current burst. It is reset when the gap
     * since the last accepted one exceeds CONTENT_CHANGED_RESET_PERIOD, on any other event type,
     * and in searchUrl when a URL field is empty.
     */
    private int m_ContentChangedHandled = 0;    
    
    /**
     * With 3, events one to three of a burst pass. A fourth arriving within 300 ms of the third
     * accepted one gives a count of 4, which exceeds 3, so it is dropped, and drops continue until
     * 300 ms have passed since that third event.
     */
    private static final int MAX_CONTENT_CHANGED_HANDLED = 3;
    /**
     * Content change should be handled when it happened in this time
     */
    private static final int CONTENT_CHANGED_RESET_PERIOD = 300;
    
    /**
     * Records the current locale first, so the first event does not trigger a string reload.
     * setServiceConfig then edits info before setServiceInfo applies it, so the added event types,
     * flags and packages are included.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public IMBlockAccessibility(AccessibilityService service,
            AccessibilityServiceInfo info) {
        super(service, WORK_ON_SDK);
        Logger.info(TAG, "IMBlockAccessibility create");
        mLastLocale = m_Service.getResources().getConfiguration().locale.toString();
        // Integer division, so any remainder pixels are dropped.
        URL_ADDRESSBAR_MAXTOP_IN_PX = m_Service.getResources().getDisplayMetrics().heightPixels/3;
        setServiceConfig(info);
        initStringList();
        m_Service.setServiceInfo(info);
        initStatusIconDescList();
    }

    /**
     * Reads a string by name from the Facebook package resources and adds it as read; an
     * empty or missing value is ignored.
     */
    private void addStringById(Set<String> set, String stringId) {              
        String value = ResourceHelper.getString(PKG_NAME_FACEBOOK, sVendingRes, stringId);
        Logger.debug(TAG, "Current local:" + value);
        if (!TextUtils.isEmpty(value)) {
            if (!set.contains(value)) {
                set.add(value);
            }
        }
    }

    // record last url checked by safeimregistry, with milli secs when next url check is done
    private LruCache<String, Long> mLastCheckedUrls = new LruCache<>(20);
    /**
     * Per-URL time of the last popup, for up to 20 URLs; checkToShowBlockPopup stores it shifted
     * back by the checker's query cost.
     */
    private LruCache<String, Long> mLastBlockUrls = new LruCache<>(20);

    /**
     * Shared window of 700 ms, used both for duplicate-check suppression in checkIMBlock and for
     * popup suppression in checkToShowBlockPopup.
     */
    private static long SAME_URL_BLOCK_CHECK_PERIOD = 700;

    /**
     * Called for each leaf during searchUrlInner's walk, with one closeButtons list reused across
     * calls, so a close icon found on an earlier leaf enables URL checks on later leaves. Returns
     * true when it clicked a close child, or when the URL should be blocked but its domain is
     * ignored by the user; either result stops the walk.
     */
    private boolean blockFacebook(AccessibilityNodeInfo node, List<AccessibilityNodeInfo> closeButtons) {
        AccessibilityNodeInfo closeButton = null;
        boolean result = false;
        // A leaf image or image button whose description is a known close label marks its parent
        // as the close container. Once the list is non-empty, later matches are not added, so the
        // first one in walk order is kept.
        if (closeButtons.size() == 0
                && !TextUtils.isEmpty(node.getContentDescription())
                && (node.getClassName().equals("android.widget.ImageView") || node.getClassName().equals("android.widget.ImageButton"))
                && sCloseBrowserStrList.contains(node.getContentDescription())) {
            closeButton = node.getParent();
            closeButtons.add(closeButton);
        }

        String URL_STRING = null;
        boolean toBeBlock = false;

        // Only after a close container is known is a visible text view considered as the address
        // bar.
        if (closeButtons.size() > 0 && node.getClassName().equals("android.widget.TextView")
                && node.isVisibleToUser()) {//possible facebook url
            Rect rect = new Rect();
            node.getBoundsInScreen(rect);
            // Bounds are in screen coordinates; text starting below the top third is treated as
            // page content and skipped, and the walk continues because the method returns false.
            if (rect.top > URL_ADDRESSBAR_MAXTOP_IN_PX) {
                return false;
            }

            // Concatenating with "" turns null text into the string "null" rather than throwing;
            // getFirstUrl then extracts the first URL, if any.
            URL_STRING = BrowserAccessibility.getFirstUrl(node.getText() + "");
            if (!TextUtils.isEmpty(URL_STRING) && !UrlHelper.isExcluded(URL_STRING)) {
                // Passing true for hasCloseButton makes this check start a duplicate-suppression
                // window for the package.
                toBeBlock = checkIMBlock(URL_STRING, node.getPackageName().toString(), true);
                Logger.debug(TAG, "facebook should block: " + toBeBlock + "; url:" + URL_STRING);
            }
        }

        if (closeButtons.size() > 0 && toBeBlock) {		
            if (SafeImRegistry.isIgnoredByUser(getDomain(URL_STRING))) {
                Logger.info(TAG, "SafeIm " + URL_STRING + " should be blocked, but user ignored");
                // Nothing is clicked, but returning true still ends searchUrlInner's walk.
                return true;
            }

            // The stored node is the container; its direct children are searched for an image with
            // a close label, and the first match is clicked. Every child obtained through getChild
            // is recycled after inspection.
            for (AccessibilityNodeInfo button:closeButtons) {                   
                int num = button.getChildCount();
                for (int i = 0; i < num; i++) {
                    AccessibilityNodeInfo realButton = button.getChild(i);
                    if (realButton != null) {
                        Logger.debug(TAG, "facebook close button found3: TEXT:" + realButton.getText() + ";Desc:" + realButton.getContentDescription() 
                                + ";" + realButton.getClassName());
                        if (!TextUtils.isEmpty(realButton.getContentDescription())
                                && (realButton.getClassName().equals("android.widget.ImageView") || realButton.getClassName().equals("android.widget.ImageButton"))
                                && sCloseBrowserStrList.contains(realButton.getContentDescription())) {
                            Logger.debug(TAG, "facebook close button found3: perform click:");
                            realButton.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                            result = true;
                        }
                        realButton.recycle();
                        // Leaves only the child loop; the outer loop over closeButtons still
                        // proceeds, though blockFacebook stores at most one entry.
                        if (result) {
                            break;
                        }
                    }
                }

            }
            // Runs whenever blocking was decided, whether or not a child was clicked; its own 700
            // ms window limits repeats.
            checkToShowBlockPopup(URL_STRING, node.getPackageName().toString());
        }

        return result;
    }

    /**
     * Static, so shared by all instances: the package and time of the last check made with a close
     * button present.
     */
    private static String m_lastCheckPkgName = null;
    private static Long m_lastCheckTick = 0L;

    /**
     * First clears the SpecialIMManager cache and reports the URL to the registry, at most once
     * per second per URL. It then drops duplicates, and otherwise asks the checker. The query time
     * is stored in m_queryUrlCost for checkToShowBlockPopup on the same thread.
     */
    private boolean checkIMBlock(String url, String pkgName, boolean hasCloseButton) {
        SpecialIMManager.clearCache();
        Long lastChecked = mLastCheckedUrls.get(url);
        long now = System.currentTimeMillis();
        // For example, a URL first seen at t=0 and seen again at t=600 gives a difference of 600,
        // which is not above 1000, so it is not reported again. The now < lastChecked test
        // re-reports if the clock moved backwards.
        if ((lastChecked == null) || (now < lastChecked) || (now - lastChecked) > 1000) {
            mLastCheckedUrls.put(url, now);
            SafeImRegistry.getInstance().recordCheckedUrl(pkgName, url);
        }
        // All conditions must hold: the URL is already in the cache (from any time), some check
        // with a close button ran within 700 ms, and the package is the same. The time test uses
        // the last check of any URL, not this one; for example, package P checked at t=0, then any
        // cached URL from P at t=500, returns false without querying.
        if (lastChecked != null && (now - m_lastCheckTick) < SAME_URL_BLOCK_CHECK_PERIOD 
                && !TextUtils.isEmpty(m_lastCheckPkgName) && !TextUtils.isEmpty(pkgName) 
                && pkgName.equals(m_lastCheckPkgName)) {
            Logger.logDebug("duplicate url, ignore");
            return false;
        }
        // Only checks with a close button move the tick, so checks without one never open a
        // suppression window.
        if (hasCloseButton) {
            m_lastCheckPkgName = pkgName;
            m_lastCheckTick = now;
        }
        else {
            Logger.logInfo("no CloseNode, ignore");
        }
        long startTime = System.currentTimeMillis();
        boolean result = SafeImRegistry.getInstance().getChecker().shouldBlock(pkgName, url);
        long endTime = System.currentTimeMillis();
        // ThreadLocal, so only code on this same thread reads this value back.
        m_queryUrlCost.set(endTime - startTime);
        return result;
    }

    /**
     * Allows at most one popup per URL per SAME_URL_BLOCK_CHECK_PERIOD, which is why repeated
     * close clicks in searchUrl produce a single popup.
     */
    private void checkToShowBlockPopup(String url, String pkgName) {
        Long lastBlocked = mLastBlockUrls.get(url);
        long now = System.currentTimeMillis();
        if ((lastBlocked == null) || (now < lastBlocked) || (now - lastBlocked) > SAME_URL_BLOCK_CHECK_PERIOD) {
            Logger.info(TAG, "checkToShowBlockPopup: " + pkgName + ", " + url);
            // Measures the window from before the checker query. For example, now=10,000 with a
            // cost of 150 stores 9,850; a repeat at 10,500 differs by 650 and is suppressed, while
            // one at 10,600 differs by 750 and shows.
            mLastBlockUrls.put(url, now - m_queryUrlCost.get());
            // Blocks the calling thread for 200 ms, so the popup request comes at least that long
            // after the close click made by the caller.
            AccessibilityUtils.sleep(200);
            SafeImRegistry.getInstance().getChecker().showBlockPopup(pkgName, url, UrlHelper.normalize(url), 10);
        }
    }

    /**
     * Searches rootNode's subtree for the package's close ids, then its parent's subtree, and so
     * on upward, until some ancestor yields matches or the top is reached. The queue never holds
     * more than one entry. Depth 1 is the caller's node, which is left for the caller to recycle,
     * while ancestors obtained by getParent are recycled here.
     */
    private List<AccessibilityNodeInfo> getCloseNodes(final AccessibilityNodeInfo rootNode, String pkgName) {
        List<AccessibilityNodeInfo> results = new ArrayList<AccessibilityNodeInfo>();

        if (null == rootNode) {
            return results;
        }

        LinkedList<NodeWithDepth> nodeToLook = new LinkedList<NodeWithDepth>();
        nodeToLook.add(new NodeWithDepth(rootNode, 1));

        while (!nodeToLook.isEmpty()) {
            NodeWithDepth nodeWithDepth = nodeToLook.removeFirst();
            if (nodeWithDepth == null) {
                continue;
            }

            AccessibilityNodeInfo node = nodeWithDepth.node();
            int depth = nodeWithDepth.depth();

            if (node == null) {
                continue;
            }

            // getCloseNodesInner never returns null, so an empty list is the signal to climb one
            // level.
            results = getCloseNodesInner(node, pkgName);
            if (results == null || results.isEmpty()) {
                if (node.getParent() != null) {
                    nodeToLook.add(new NodeWithDepth(node.getParent(), depth + 1));
                }

                if (depth > 1) {
                    node.recycle();
                }
                continue;
            }

            if (depth > 1) {
                node.recycle();
            }
            break;
        }

        // recycle all unused nodes
        while (!nodeToLook.isEmpty()) {
            NodeWithDepth nodeWithDepth = nodeToLook.removeFirst();
            if (nodeWithDepth != null && nodeWithDepth.node() != null) {
                if (nodeWithDepth.depth() > 1) {
                    nodeWithDepth.node().recycle();
                }
            }
        }

        return results;
    }

    /**
     * Chooses view ids by package, using CHROME_TAB_CLOSE_ID for the custom-tab apps and for the
     * tab host. Other packages, including the Facebook constants, fall through to an empty list.
     * findAccessibilityNodeInfosByViewId requires API 18, so lower versions also get an empty
     * list.
     */
    private List<AccessibilityNodeInfo> getCloseNodesInner(final AccessibilityNodeInfo rootNode, String pkgName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {  
            List<AccessibilityNodeInfo> list = null;            
            if (pkgName.equals(PKG_NAME_LINE)) {
                for (String closeId : LINE_CLOSE_ID) {
                    list = rootNode.findAccessibilityNodeInfosByViewId(closeId);
                    if (list != null && list.size() > 0) {
                        break;
                    }
                }
            } else if (pkgName.equals(PKG_NAME_INSTAGRAM)) {
                for (String closeId : INSTAGRAM_CLOSE_ID) {
                    list = rootNode.findAccessibilityNodeInfosByViewId(closeId);
                    if (list != null && list.size() > 0) {
                        break;
                    }
                }
            } else if (pkgName.equals(PKG_NAME_SNAPCHAT)) {
                list = rootNode.findAccessibilityNodeInfosByViewId(SNAPCHAT_CLOSE_ID);
            } else if (pkgName.equals(PKG_NAME_FACEBOOK_LITE)) {
                list = rootNode.findAccessibilityNodeInfosByViewId(FACEBOOK_LITE_CLOSE_ID);
            } else if (isUsingChromeTab(pkgName) || pkgName.equals(PKG_NAME_CHROME_TAB)) {
                list = rootNode.findAccessibilityNodeInfosByViewId(CHROME_TAB_CLOSE_ID);			
            }
            
            if (list != null && list.size() > 0) {
                return list;
            }
        }       
        return new ArrayList<AccessibilityNodeInfo>();          
    }

    /**
     * Same upward climb as getCloseNodes, but returns null, not an empty list, when rootNode is
     * null, on API below 18, or when no ancestor yields URL nodes; searchUrl checks for null.
     */
    private List<AccessibilityNodeInfo> getUrlNodes(final AccessibilityNodeInfo rootNode, String pkgName) {
        if (null == rootNode)
            return null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            LinkedList<NodeWithDepth> nodeToLook = new LinkedList<NodeWithDepth>();
            nodeToLook.add(new NodeWithDepth(rootNode, 1));
            List<AccessibilityNodeInfo> foundNodes = null;

            while (!nodeToLook.isEmpty()) {
                NodeWithDepth nodeWithDepth = nodeToLook.removeFirst();
                if (nodeWithDepth == null) {
                    continue;
                }

                AccessibilityNodeInfo node = nodeWithDepth.node();
                int depth = nodeWithDepth.depth();

                if (node == null) {
                    continue;
                }

                foundNodes = getUrlNodesInner(node, pkgName);
                // getUrlNodesInner signals no match with null, not an empty list.
                if (foundNodes == null) {
                    if (node.getParent() != null) {
                        nodeToLook.add(new NodeWithDepth(node.getParent(), depth + 1));
                    }

                    if (depth > 1) {
                        node.recycle();
                    }
                    continue;
                }

                if (depth > 1) {
                    node.recycle();
                }
                break;
            }

            // recycle all unused nodes
            while (!nodeToLook.isEmpty()) {
                NodeWithDepth nodeWithDepth = nodeToLook.removeFirst();
                if (nodeWithDepth != null && nodeWithDepth.node() != null) {
                    if (nodeWithDepth.depth() > 1) {
                        nodeWithDepth.node().recycle();
                    }
                }
            }

            return foundNodes;
        }

        return null;
    }

    /**
     * Returns the nodes for the package's URL view id, or null when none match, the package is
     * unknown, or the API is below 18.
     */
    private List<AccessibilityNodeInfo> getUrlNodesInner(final AccessibilityNodeInfo rootNode, String pkgName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {  
            List<AccessibilityNodeInfo> list = null;
            if (pkgName.equals(PKG_NAME_LINE)) {
                list = rootNode.findAccessibilityNodeInfosByViewId("jp.naver.line.android:id/iab_header_url");
            } else if (pkgName.equals(PKG_NAME_INSTAGRAM)) {
                for (String urlId : INSTAGRAM_URL_ID) {
                    list = rootNode.findAccessibilityNodeInfosByViewId(urlId);
                    if (list != null && list.size() > 0) {
                        break;
                    }
                }               
            } else if (pkgName.equals(PKG_NAME_SNAPCHAT)) {
                list = rootNode.findAccessibilityNodeInfosByViewId("com.snapchat.android:id/url_text");
            } else if (pkgName.equals(PKG_NAME_FACEBOOK_LITE)) {
                list = rootNode.findAccessibilityNodeInfosByViewId("com.facebook.lite:id/text_subtitle");
            } else if (isUsingChromeTab(pkgName) || pkgName.equals(PKG_NAME_CHROME_TAB)) {
                list = rootNode.findAccessibilityNodeInfosByViewId("com.android.chrome:id/url_bar");
            }
            
            if (list != null && list.size() > 0) {
                return list;
            }	
        }
        
        return null;
    }

    /**
     * Climbs from rootNode through its ancestors and returns the first nonzero result of
     * hasStatusButtonInner. It returns 0 when no ancestor subtree has a padlock node, and always 0
     * below API 18.
     */
    private int hasStatusButton(final AccessibilityNodeInfo rootNode) {
        if (null == rootNode)
            return 0;
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            LinkedList<NodeWithDepth> nodeToLook = new LinkedList<NodeWithDepth>();
            nodeToLook.add(new NodeWithDepth(rootNode, 1));
            while (!nodeToLook.isEmpty()) {
                NodeWithDepth nodeWithDepth = nodeToLook.removeFirst();
                if (nodeWithDepth == null) {
                    continue;
                }
                AccessibilityNodeInfo node = nodeWithDepth.node();
                int depth = nodeWithDepth.depth();
                if (node == null) {
                    continue;
                }

                result = hasStatusButtonInner(node);
                if (result == 0) {
                    AccessibilityNodeInfo parent = node.getParent();
                    if (parent != null) {
                        nodeToLook.add(new NodeWithDepth(parent, depth + 1));
                    }

                    if (depth > 1) {
                        node.recycle();
                    }
                    continue;
                }
                if (depth > 1) {
                    node.recycle();
                }
                break;
            }
            while (!nodeToLook.isEmpty()) {
                NodeWithDepth nodeWithDepth = nodeToLook.removeFirst();
                if (nodeWithDepth != null && nodeWithDepth.node() != null) {
                    if (nodeWithDepth.depth() > 1) {
                        nodeWithDepth.node().recycle();
                    }
                }
            }
            return result;
        }
        return result;
    }

    /**
     * @return 0 if no padlock node was found, 1 if its description marks a secure connection, else 2
     */
    private int hasStatusButtonInner(final AccessibilityNodeInfo rootNode){
        if (null == rootNode) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            List<AccessibilityNodeInfo> list = null;
            int result = 0;
            list = rootNode.findAccessibilityNodeInfosByViewId(CHROME_TAB_PADLOCK_ID);			
            if (list != null && list.size() > 0) {
                result = 2;
                for (AccessibilityNodeInfo info:list) {
                    String desc = (String) info.getContentDescription();
                    if (TextUtils.isEmpty(desc) || sStatusStrList == null) {
                        continue;
                    }
                    Logger.logInfo("CHROME_TAB_PADLOCK_ID: description :" + desc);
                    for (String item:sStatusStrList) {
                        // Substring match, so longer descriptions that include an entry also count
                        // as secure.
                        if(desc.contains(item)) {
                            result = 1;
                            break;
                        }
                    }
                    if (result == 1) {
                        break;
                    }
                }
            }
            return result;
        }

        return 0;
    }

    /**
     * Called by every constructor; since the set is static and a HashSet ignores repeat adds, a
     * second instance leaves it unchanged.
     */
    private void initStatusIconDescList() {
        if (sStatusStrList ==  null) {
            sStatusStrList = new HashSet<String>();
        }
        sStatusStrList.add("Connection is secure");
        sStatusStrList.add("Die Verbindung ist sicher");
        sStatusStrList.add("La conexión es segura");
        sStatusStrList.add("La connexion est sécurisée");
        sStatusStrList.add("接続は保護されています");
        sStatusStrList.add("已建立安全連線");
        sStatusStrList.add("连接是安全的");     
    }

    /**
     * Seeds the static close-label set synchronously, then loads extra labels from
     * PKG_NAME_FACEBOOK resources on a new thread, so the constructor does not wait on the
     * resource lookup.
     */
    private void initStringList() {
        if (sCloseBrowserStrList ==  null) {
            sCloseBrowserStrList= new HashSet<String>();
        }
        sCloseBrowserStrList.add("關閉瀏覽器");
        sCloseBrowserStrList.add("关闭浏览器");
        sCloseBrowserStrList.add("Close browser");
        sCloseBrowserStrList.add("ブラウザーを閉じる");
        sCloseBrowserStrList.add("Cerrar navegador");
        sCloseBrowserStrList.add("Browser schließen");
        sCloseBrowserStrList.add("Fermer le navigateur");
        sCloseBrowserStrList.add("Chiudi il browser");
        sCloseBrowserStrList.add("브라우저 닫기");
        sCloseBrowserStrList.add("Browser sluiten");
        sCloseBrowserStrList.add("Fechar browser");
        sCloseBrowserStrList.add("Закрыть браузер");
        sCloseBrowserStrList.add("Tarayıcıyı kapat");
        sCloseBrowserStrList.add("Đóng trình duyệt");
        sCloseBrowserStrList.add("Close");
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Static, so the resources are loaded only by the first thread that finds them
                // missing.
                if (sVendingRes == null) {
                    sVendingRes = ResourceHelper.getPackageResources(m_Service, PKG_NAME_FACEBOOK);
                }               
                // Adds the string as read, since blockFacebook compares descriptions
                // without changing case.
                addStringById(sCloseBrowserStrList, "close_button");
            }
        }).start();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void searchUrl(AccessibilityEvent event) {
        try {
            List<AccessibilityNodeInfo> urlNodes = null;
            List<AccessibilityNodeInfo> closeNodes = null;
            String pkgName = event.getPackageName()+"";
            boolean isFaceBook = pkgName.equals(PKG_NAME_FACEBOOK) || pkgName.equals(PKG_NAME_FBMESSENGER);
            AccessibilityNodeInfo rootNode = null;

            if (isFaceBook) {
                rootNode = m_Service.getRootInActiveWindow();
                urlNodes = new ArrayList<AccessibilityNodeInfo>();		
                closeNodes = new ArrayList<AccessibilityNodeInfo>();			
            } else {
                rootNode = event.getSource();
                if (rootNode != null) {		    	
                    urlNodes = getUrlNodes(rootNode, pkgName);
                    closeNodes = getCloseNodes(rootNode, pkgName);
                }
            }

            if (rootNode != null) {
                // A PKG_NAME_CHROME_TAB event without a close control is dropped after releasing
                // every node gathered so far.
                if (pkgName.equalsIgnoreCase(IMBlockAccessibility.PKG_NAME_CHROME_TAB)
                        && (closeNodes == null || closeNodes.size() == 0)) {
                    Logger.info(TAG, "Chrome events without close button, maybe from browser");
                    AccessibilityUtils.recycleNodes(urlNodes);
                    AccessibilityUtils.recycleNodes(closeNodes);

                    rootNode.recycle();

                    return;
                }

                initializeDepth();
                searchUrl(rootNode, pkgName, urlNodes, closeNodes);
                finalizeDepth();

                AccessibilityUtils.recycleNodes(urlNodes);
                AccessibilityUtils.recycleNodes(closeNodes);

                rootNode.recycle();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean searchUrl(final AccessibilityNodeInfo node, String pkgName, List<AccessibilityNodeInfo> urlNodes, List<AccessibilityNodeInfo> closeNodes) {
        if (node == null)
            return false;

        if (pkgName.equals(PKG_NAME_FACEBOOK) || pkgName.equals(PKG_NAME_FBMESSENGER)) {
            return searchUrlInner(node, pkgName, closeNodes);
        }

        String URL_STRING = null;
        boolean alreadyBlocked = false;
        boolean hasCloseButton = false;
        if (closeNodes != null && closeNodes.size() != 0) {
            hasCloseButton = true;
        }

        if(!TextUtils.isEmpty(pkgName)) {
            // A tab event is judged under mPkgBeforeChromeTab, so the registry checks and the
            // popup name the app that opened the tab; if none is recorded, it returns without
            // checking.
            if (pkgName.equals(PKG_NAME_CHROME_TAB)) {
                if (TextUtils.isEmpty(mPkgBeforeChromeTab)) {
                    return true;
                }

                pkgName = mPkgBeforeChromeTab;
            }
        }

        // Computed once, from the source and its ancestors, and applied to every URL node below.
        int statusButton = hasStatusButton(node);
        if (urlNodes != null) {
            for (AccessibilityNodeInfo urlNode : urlNodes) {
                Logger.verbose(TAG, urlNode.toString());
                String nodeClass = urlNode.getClassName() + "";
                // Class names are matched by substring, so only text-view and edit-text classes
                // are read.
                if (!nodeClass.contains(".TextView") && !nodeClass.contains(".EditText")) {
                    continue;
                }
                if (TextUtils.isEmpty(urlNode.getText())) {
                    // An empty URL field resets the burst counter, so following content-changed
                    // events pass needToHandleEvent's limit again.
                    m_ContentChangedHandled = 0;
                    continue;
                }                
                URL_STRING = urlNode.getText().toString();
                String contentDescription = String.valueOf(urlNode.getText());              
                if (!UrlHelper.isExcluded(URL_STRING)) {
                    if (statusButton == 1 && !contentDescription.startsWith("https://")) {
                        URL_STRING  = "https://" + contentDescription;
                    }
                    Logger.debug(TAG, "url info:"+ URL_STRING + "; " + pkgName);
                    
                    alreadyBlocked = checkIMBlock(URL_STRING, pkgName, hasCloseButton);
                    Logger.info(TAG, URL_STRING + ", block: " + alreadyBlocked);
                    if (alreadyBlocked) {
                        break;
                    }
                }                           
            }
        }

        // Every close node of an image or image-button class is clicked, not only the first. Each
        // one calls checkToShowBlockPopup, but within the same 700 ms window only the first call
        // shows a popup.
        if (alreadyBlocked && closeNodes != null && closeNodes.size() > 0) {
            for (AccessibilityNodeInfo closeNode : closeNodes) {
                Logger.warn(TAG, closeNode.toString());
                if (closeNode.getClassName().equals("android.widget.ImageView") || closeNode.getClassName().equals("android.widget.ImageButton")) {
                    Logger.debug(TAG, "close button found for: " + URL_STRING);

                    // The user-ignore check returns before anything is clicked.
                    if (SafeImRegistry.isIgnoredByUser(getDomain(URL_STRING))) {
                        Logger.info(TAG, "SafeIm " + URL_STRING + " should be blocked, but user ignored");
                        return true;
                    }

                    // For PKG_NAME_LINE, the parent is clicked first when it is clickable, and
                    // then the close node itself.
                    if (pkgName.equals(PKG_NAME_LINE)) {
                        AccessibilityNodeInfo buttonParent = closeNode.getParent();
                        if (buttonParent != null) {
                            if (buttonParent.isClickable()) {
                                buttonParent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                            }
                            buttonParent.recycle();
                        }
                    }
                    closeNode.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    checkToShowBlockPopup(URL_STRING, pkgName);
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Breadth-first walk down from the root that hands each leaf to blockFacebook and stops at the
     * first true result. Every dequeued node is kept in visitedNode and recycled at the end,
     * except the depth-1 root, which the caller owns. In breadth-first order, the close icon must
     * be reached before the URL text for a check to run.
     */
    private boolean searchUrlInner(final AccessibilityNodeInfo node, String pkgName, List<AccessibilityNodeInfo> closeNodes) {
        if (node == null)
            return false;

        LinkedList<NodeWithDepth> nodeToLook = new LinkedList<NodeWithDepth>();
        LinkedList<NodeWithDepth> visitedNode = new LinkedList<NodeWithDepth>();
        nodeToLook.add(new NodeWithDepth(node, 1));
        boolean result = false;

        while (!nodeToLook.isEmpty()) {
            NodeWithDepth nodeWithDepth = nodeToLook.removeFirst();
            if (nodeWithDepth == null) {
                continue;
            }

            AccessibilityNodeInfo currentNode = nodeWithDepth.node();
            int depth = nodeWithDepth.depth();

            if (currentNode == null) {
                continue;
            }

            visitedNode.add(nodeWithDepth);

            // Nodes at depth 30 are recorded for recycling but neither checked nor expanded, so
            // the walk never goes deeper than 30 levels.
            if (depth >= 30) {
                continue;
            }

            // Only leaves are passed on; an inner node's own text or description is not inspected.
            if (currentNode.getChildCount() == 0) {
                result = blockFacebook(currentNode, closeNodes);
            }

            if (result) {
                break;
            }

            for (int i = 0; i < currentNode.getChildCount(); i++) {
                nodeToLook.add(new NodeWithDepth(currentNode.getChild(i), depth + 1));
            }
        }

        // recycle all unused nodes
        while (!nodeToLook.isEmpty()) {
            NodeWithDepth nodeWithDepth = nodeToLook.removeFirst();
            if (nodeWithDepth != null && nodeWithDepth.node() != null) {
                if (nodeWithDepth.depth() > 1) {
                    nodeWithDepth.node().recycle();
                }
            }
        }

        while (!visitedNode.isEmpty()) {
            NodeWithDepth nodeWithDepth = visitedNode.removeFirst();
            if (nodeWithDepth != null && nodeWithDepth.node() != null) {
                if (nodeWithDepth.depth() > 1) {
                    nodeWithDepth.node().recycle();
                }
            }
        }

        return result;
    }

    /**
     * Drops everything up to three characters past the position UrlHelper.schemeEnd reports; a
     * result of 0 or less leaves the input unchanged. Any path after the host is kept.
     */
    private String getDomain(String url) {
        int index = UrlHelper.schemeEnd(url);
        if (index > 0) {
            index += 3;
            url = url.substring(index);
        }
        return url;
    }

    /**
     * Written by checkIMBlock and read by checkToShowBlockPopup; being per-thread, only a value
     * set on the reading thread is seen.
     */
    private static ThreadLocal<Long> m_queryUrlCost = new ThreadLocal<Long>(); 

    /**
     * The last custom-tab app whose event passed the package filter, assigned only in
     * needToHandleEvent.
     */
    private String mPkgBeforeChromeTab = null;

    /**
     * Union of both package lists, minus the tab host; the HashSet collapses any duplicates.
     */
    public static HashSet<String> getSupportedApps() {
        HashSet<String> result = new HashSet<String>();
        result.addAll(Arrays.asList(IM_BLOCK_PKG_NAMES));
        result.addAll(Arrays.asList(IM_CHROMETAB_PKG_NAMES));		
        result.remove(PKG_NAME_CHROME_TAB);
        return result;
    }

    /**
     * Exact match against IM_CHROMETAB_PKG_NAMES; a null name matches nothing and returns false.
     */
    public static boolean isUsingChromeTab(String pkgName) {
        for(String imPkgName : IM_CHROMETAB_PKG_NAMES){
            if (imPkgName.equals(pkgName)) {
                return true;
            }	
        }
        return false;
    }
    /**
     * True as soon as AccessibilityUtils.isForeground reports any custom-tab app.
     */
    public static boolean isUsingChromeTabPkgJustForeground() {
        for (String pkgName:IM_CHROMETAB_PKG_NAMES) {
            if (AccessibilityUtils.isForeground(pkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards launcher, system UI and enabled special IM events to SpecialIMManager.
     */    
    private void tryDispatchEvent(AccessibilityEvent event) {
        if (event.getPackageName().equals(SpecialIMManager.DEFAULT_LAUNCHER)
            || event.getPackageName().equals("com.android.systemui")
            || (SpecialIMManager.SPECIAL_IM_SET.contains(event.getPackageName().toString()) && SafeImRegistry.isEnabledFor(event.getPackageName().toString()))) {
            SpecialIMManager.newEvent(event);
        }	
    }

    @Override
    public long getBatchId() {
        return EventBatch.getBatchId(this);
    }

    @Override
    public boolean needToHandleEvent(AccessibilityEvent event) {
        if (!super.needToHandleEvent(event)) {
            return false;
        }

        if (!SafeImRegistry.isAvailable()) {
            return false;
        }

        if (!SafeImRegistry.getInstance().isEnabled()) {
            return false;
        }

        int eventType = event.getEventType();
        String pkgName = event.getPackageName() + "";

        if((DEFAULT_EVENTS & eventType) == 0){
            return false;
        }

        // Runs before the package filter, so launcher, system UI and special IM events reach
        // SpecialIMManager even when this handler then rejects them.
        tryDispatchEvent(event);
        if (!AccessibilityUtils.isMyPkg(pkgName, IM_BLOCK_PKG_NAMES) && !AccessibilityUtils.isMyPkg(pkgName, IM_CHROMETAB_PKG_NAMES)) {		
            return false;
        }

        // Only custom-tab apps update the attribution; the tab host never overwrites it.
        if (isUsingChromeTab(pkgName) && !pkgName.equals(PKG_NAME_CHROME_TAB)) {		
            mPkgBeforeChromeTab = pkgName;
        }
        
        if (pkgName.equals(PKG_NAME_CHROME_TAB) && TextUtils.isEmpty(mPkgBeforeChromeTab)) {
            Logger.info(TAG, "Received chrome tab event without PkgBeforeChromeTab");         
            return false;
        }
        
        // Content-changed events are rate-limited per burst; any other accepted type resets the
        // counter to 0.
        if (eventType == AccessibilityUtils.TYPE_WINDOW_CONTENT_CHANGED) {

            if (System.currentTimeMillis() - m_LastContentChangedTick > CONTENT_CHANGED_RESET_PERIOD) {
                m_ContentChangedHandled = 0;
            }

            if (++m_ContentChangedHandled > MAX_CONTENT_CHANGED_HANDLED) {
                return false;
            }

            m_LastContentChangedTick = System.currentTimeMillis(); 
        } else {
            m_ContentChangedHandled = 0; 
        }

        // For tab events the opener's switch decides; for other apps their own switch does, and an
        // enabled app triggers tryShowToast.
        if (pkgName.equals(PKG_NAME_CHROME_TAB)) {          
            if (TextUtils.isEmpty(mPkgBeforeChromeTab) || SafeImRegistry.isEnabledFor(mPkgBeforeChromeTab)) {
                BaseAccessibility.tryShowToast(pkgName);
            } else {
                Logger.info(TAG, "SafeIm Chrome tab is turned off for " + mPkgBeforeChromeTab);  
                return false;
            }
        } else if (SafeImRegistry.isEnabledFor(pkgName)) {
            BaseAccessibility.tryShowToast(pkgName);
        } else {
            Logger.info(TAG, "SafeIm " + pkgName + " is turned off");
            return false;
        }

        return true;
    }	

    /**
     * Locale string at the last close-label reload; set first in the constructor.
     */
    private String mLastLocale;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onAccessibilityEvent(AccessibilityEvent event, long batchId) {
        int eventType = event.getEventType();
        String eventStr = AccessibilityEvent.eventTypeToString(eventType);
        String pkgName = event.getPackageName()+"";


        // check locale every time!
        String locale = m_Service.getResources().getConfiguration().locale.toString();
        if (!locale.equals(mLastLocale)) {
            // Adds the close_button label in the new language; labels from earlier locales stay in
            // the set.
            addStringById(sCloseBrowserStrList, "close_button");
            mLastLocale = locale;
        }

        if (!AccessibilityUtils.isMyPkg(pkgName, IM_BLOCK_PKG_NAMES))
            return;

        searchUrl(event);
    }

    @Override
    public void onDestroy() {
        Logger.warn(TAG, "onDestroy");
        super.onDestroy();
    }

    @TargetApi (Build.VERSION_CODES.JELLY_BEAN)
    public void setServiceConfig(AccessibilityServiceInfo info) {
        Logger.info(TAG, "IMBlockAccessibility setServiceConfig");
        info.eventTypes |= DEFAULT_EVENTS;
        info.feedbackType |= AccessibilityServiceInfo.FEEDBACK_GENERIC;
        info.flags |= AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
            
        preparePackage(IM_BLOCK_PKG_NAMES, 4, info);
        preparePackage(IM_CHROMETAB_PKG_NAMES, 4, info);
        preparePackage(SpecialIMManager.CONFIG_FOR_IM_BLOCK, 4, info);
    }

}
