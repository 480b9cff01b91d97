/*
 * Watches accessibility events from the com.android.vending package to detect when an app details
 * page is on screen, pull out the app's name and developer, and ask the base class to show or hide
 * a popup for that pair. onAccessibilityEvent takes the active window's root, looks up title,
 * creator and subtitle nodes by view id (API 18 and later), falls back to finding the first
 * RecyclerView when none turn up, then runs the recursive parse over the tree. parse writes its
 * findings into instance fields (appName, appDev, appNewDev, isSamePage and the temporary
 * name/developer pair), which onAccessibilityEvent reads right after and resets. The
 * install/uninstall label set and the package Resources are static, shared by all instances and
 * partly filled on a background thread.
 */
package com.pelsavio.tmmssuite.wtp.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.pelsavio.android.base.accessibility.AccessibilityHandler;
import com.pelsavio.android.base.log.Logger;
import com.pelsavio.android.base.util.ResourceHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GooglePlayAccessibility extends BaseAccessibility implements AccessibilityHandler {

	private static final String TAG = "GooglePlayAccessibility";

	/**
	 * Used by isGooglePlay, isMyPkg and preparePackage; index 0 is also the package whose
	 * Resources supply the localized button labels.
	 */
	public static String[] PKG_NAMES = {
		"com.android.vending"
	};

	public final static int WORK_ON_SDK = 16;
	
	/**
	 * Requested in setServiceConfig by ORing into the config, and reused in needToHandleEvent as
	 * the filter on incoming event types.
	 */
	private static int DEFAULT_EVENTS = 
			TYPE_WINDOW_STATE_CHANGED | TYPE_VIEW_SCROLLED | TYPE_VIEW_CLICKED;
	/**
	 * Minimum gap between handled scroll events, measured against the static mLastTick.
	 */
	private static final int TIME_INTERVAL						= 300;     // unit: ms

	private static final int APP_NAME_TOP_IN_DP 				= 101;     // dp
	private static final int APP_NAME_LEFT_IN_DP 				= 157;     // dp
	private static final int NOTIFICATION_HEIGHT_IN_DP 			= 10;      // dp
	private static final int URL_EDIT_BOX_TOP_IN_DP 			= 70;      // dp

	/**
	 * Static, yet recomputed by every constructor from dp and the current display, so the most
	 * recently built instance sets them for all.
	 */
	private static int NOTIFICATION_HEIGHT_IN_PX 				= 0;       // px
	private static int URL_EDIT_BOX_TOP_IN_PX 					= 0;       // px
	private static int URL_EDIT_BOX_LEFT_IN_PX 					= 0;       // px

	/**
	 * Set by parse when a details page is recognised; onAccessibilityEvent consumes it and clears
	 * it to false.
	 */
	private boolean isSamePage 			= false;
	
	/**
	 * Last name/developer pair shown in the popup; emptied whenever the popup is hidden so the
	 * same app can show again later.
	 */
	private String appDevBefore;
	private String appNameBefore;
	/**
	 * Left and right pixel edges of the two most recent text leaves, used only by parse's
	 * pre-API-18 branch.
	 */
	private int appDevLeft;
	private int appDevRight;
	private int appNameLeft;
	private int appNameRight;
	private String appName;
	private String appDev;
	/**
	 * Sliding window over the last two text leaves seen by the pre-API-18 branch; nothing here
	 * clears them between events.
	 */
	private String appTempName;
	private String appTempDev;
	/**
	 * Developer taken from the subtitle node, used in place of appDev while mIsNewFlag is still
	 * true.
	 */
	private String appNewDev;
	private String mLastLocale 			= null;
	/**
	 * Set to true once and never reset here, so sendEvent below is true at most once per instance.
	 */
	private boolean hasSendEvent 		= false;
	/**
	 * Starts true and is cleared the first time a creator node yields a developer; nothing here
	 * sets it back.
	 */
	private boolean mIsNewFlag 			= true;

	private static Set<String> sInstallStrList = null;
	private static Resources sVendingRes = null;

	private static long mLastTick = 0;

	/**
	 * The px values are set before anything can call parse, the locale is recorded so the first
	 * event does not re-add labels unless it changed, and the label set is filled last.
	 */
	public GooglePlayAccessibility(AccessibilityService service, AccessibilityServiceInfo asinfo) {
		super(service, WORK_ON_SDK);
		NOTIFICATION_HEIGHT_IN_PX = dp2px(NOTIFICATION_HEIGHT_IN_DP);
		URL_EDIT_BOX_TOP_IN_PX 	= dp2px(URL_EDIT_BOX_TOP_IN_DP);
		DisplayMetrics dm 		= m_Service.getResources().getDisplayMetrics();
		// Half the screen width, e.g. a 1080 px wide display gives 540.
		URL_EDIT_BOX_LEFT_IN_PX   	= dm.widthPixels / 2;
		Logger.debug(TAG, "URL_EDIT_BOX_TOP_IN_PX: " + URL_EDIT_BOX_TOP_IN_PX);
		Logger.debug(TAG, "URL_EDIT_BOX_LEFT_IN_PX: " + URL_EDIT_BOX_LEFT_IN_PX);

		setServiceConfig(asinfo);
		mLastLocale = m_Service.getResources().getConfiguration().locale.toString();
		initStringList();
	}
	
	/**
	 * Looks up the named string in the vending package's Resources, upper-cases it with the
	 * device's current locale and adds it only when non-empty.
	 */
	private void addStringById(Set<String> sets, String name) {
		String res = ResourceHelper.getStringByName(PKG_NAMES[0], sVendingRes, name);
		Logger.debug(TAG, "Current local:" + res);
		if (!TextUtils.isEmpty(res)) {
			res = res.toUpperCase(m_Service.getResources().getConfiguration().locale);
			if (!sets.contains(res)) {
				sets.add(res);
			}
		}
	}
	
	/**
	 * Runs on the background thread after Resources load and again on each locale change; it only
	 * adds, so labels from earlier locales stay in the set.
	 */
	private void changeStringList() {
		addStringById(sInstallStrList, "install");
		addStringById(sInstallStrList, "uninstall");
	}
	
	/**
	 * Nodes added to the output lists are left unrecycled for the caller; onAccessibilityEvent
	 * passes its subtitle list as the right list, so a developer found here is treated as
	 * appNewDev.
	 */
	private void fetchInfoByLayoutHierarchy(List<AccessibilityNodeInfo> nodeLeftInfoList, List<AccessibilityNodeInfo> nodeRightInfoList, AccessibilityNodeInfo root){
		List<AccessibilityNodeInfo> recyclerViewInfoList = new ArrayList<AccessibilityNodeInfo>();
		fetchRecyclerViewNode(root, recyclerViewInfoList,root);
		if((recyclerViewInfoList.size()!=0)){
			AccessibilityNodeInfo recyclerView = recyclerViewInfoList.get(0);
			AccessibilityNodeInfo protentialRootRow = null;
			AccessibilityNodeInfo protentialRootAppNameCell=null;
			int childCount = recyclerView.getChildCount();
			if(childCount!=0){
				protentialRootRow=recyclerView.getChild(0);
			}
			if((protentialRootRow!=null)&&(protentialRootRow.getChildCount()>1)){
				protentialRootAppNameCell=protentialRootRow.getChild(1);
			}
			// Expects the second cell of the first row to hold at least a name node and a
			// developer container.
			if((protentialRootAppNameCell!=null)&&(protentialRootAppNameCell.getChildCount()>=2)){
				nodeLeftInfoList.add(protentialRootAppNameCell.getChild(0));
				Logger.debug("pre-install scan 2: [N]"+nodeLeftInfoList.get(0).getText());
				AccessibilityNodeInfo nodeAppDevInfo=protentialRootAppNameCell.getChild(1);					
				if(nodeAppDevInfo.getChildCount()!=0){
					nodeRightInfoList.add(nodeAppDevInfo.getChild(0));
					Logger.debug("pre-install scan 2: [D]"+nodeRightInfoList.get(0).getText());					
				}
				// Only the container is recycled; its first child stays in nodeRightInfoList.
				nodeAppDevInfo.recycle();
			}
			// The found RecyclerView is recycled with recyclerViewInfoList below.
			if(protentialRootRow!=null){
				protentialRootRow.recycle();
			}
			if(protentialRootAppNameCell!=null){
				protentialRootAppNameCell.recycle();
			}
			recycleNodes(recyclerViewInfoList);
		}
	}
			
	/**
	 * Depth-first search for the first node whose class name contains "RecyclerView", which is
	 * kept unrecycled in result; root belongs to the caller and is never recycled here.
	 */
	private void fetchRecyclerViewNode(AccessibilityNodeInfo node, List<AccessibilityNodeInfo> result, AccessibilityNodeInfo root){ 
		if(node.getChildCount()!=0){
			for (int i = 0; i < node.getChildCount(); i++) {
				if(i>=20)// look at no more than 20 children per level
					break;
				// Once a match is in result, the else branch stops the remaining siblings at every
				// level.
				if(result.isEmpty()){//Only fetch the first matched one.
					AccessibilityNodeInfo childNodeInfo = node.getChild(i);
					if ( childNodeInfo.getClassName().toString().contains("RecyclerView")){
						result.add(childNodeInfo);
						if (node != root) {
							node.recycle();
						}
						break;
					}
					fetchRecyclerViewNode(childNodeInfo, result, root);
					if (i == node.getChildCount() - 1) {
						if (node != root) {
							node.recycle();
						}
					}
				} else {
					break;
				}
			}
		}
	}
	
	/**
	 * Below API 18 it returns an empty list, so older devices always reach the hierarchy fallback.
	 */
	private List<AccessibilityNodeInfo> getUrlNodes(AccessibilityNodeInfo root, String urlId){
		List<AccessibilityNodeInfo> nodeInfoList = new ArrayList<AccessibilityNodeInfo>();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
			nodeInfoList = root.findAccessibilityNodeInfosByViewId(urlId);
		}

		return nodeInfoList;
	}
	
	/**
	 * Fills a fixed label set synchronously, then loads the vending Resources once (static) and
	 * adds its localized labels off the calling thread; until that finishes only the fixed labels
	 * are present.
	 */
	private void initStringList(){
		if(sInstallStrList==null){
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

		new Thread(new Runnable() {
			@Override
			public void run() {
				if(sVendingRes == null){
					sVendingRes = ResourceHelper.getPackageResources(m_Service, PKG_NAMES[0]);
				}
				changeStringList();
			}
		}).start();

	}
	/**
	 * Returns false for null or empty input; otherwise requires an exact match with an entry of
	 * PKG_NAMES.
	 */
	public static boolean isGooglePlay(String pkg){
		if (TextUtils.isEmpty(pkg)){
			return false;
		}else{
			for (String name: PKG_NAMES){
				if (pkg.equals(name)){
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Matches a price label of optional uppercase letters, "$", digits, "." and digits: "US$4.99"
	 * and "$.5" match, "FREE" and "4.99 $" do not.
	 */
	private boolean isPayApp(String str){
		String pattern = "(^[A-Z]*\\$[0-9]*\\.[0-9]*$)";
    	Pattern r = Pattern.compile(pattern);
    	Matcher m = r.matcher(str);
		if(m.matches()){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Only text-bearing leaves do any work; inner nodes just recurse into their children.
	 */
	@TargetApi(16)
	private void parse(AccessibilityNodeInfo node, Rect rect, float scale, List<AccessibilityNodeInfo> nodeLeftInfoList, List<AccessibilityNodeInfo> nodeRightInfoList,List<AccessibilityNodeInfo> nodeAppDevNewList) {
		if (node == null) {
			return;
		}
		int count = node.getChildCount();
		if (count == 0) {
			if (!TextUtils.isEmpty(node.getText())) {
				// Each qualifying leaf re-scans the id-found lists, so every leaf gets the same
				// result; a subtitle TextView with text returns early before the position check.
				if (Build.VERSION.SDK_INT >= 18) {
					for (AccessibilityNodeInfo nodeLeftInfo : nodeLeftInfoList) {
						if (nodeLeftInfo.getClassName().equals("android.widget.TextView") && nodeLeftInfo.getText() != null) {
							appName = nodeLeftInfo.getText().toString();
							Logger.debug(TAG, "appName info:" + appName);
						}
					}
					for (AccessibilityNodeInfo nodeRightInfo : nodeRightInfoList) {
						if (nodeRightInfo.getClassName().equals("android.widget.TextView") && nodeRightInfo.getText() != null) {
							appDev = nodeRightInfo.getText().toString();
							// Finding a creator node both marks the page as recognised and stops
							// appNewDev from replacing appDev later.
							isSamePage = Boolean.valueOf(true);
							mIsNewFlag = false;
							Logger.debug(TAG, "appDev info:" + appDev + ";is same page:" + isSamePage);
						}
					}
					for (AccessibilityNodeInfo nodeAppDevInfo : nodeAppDevNewList) {
						if (nodeAppDevInfo.getClassName().equals("android.widget.TextView") && nodeAppDevInfo.getText() != null) {
							appNewDev = nodeAppDevInfo.getText().toString();
							isSamePage = Boolean.valueOf(true);
							Logger.debug(TAG, "appNewDev info:" + appNewDev + ";is same page:" + isSamePage);
							return;
						}
					}
					Rect bounds = new Rect();
					node.getBoundsInScreen(bounds);
					if (node.getText().toString().equals(appNameBefore)) {
						// With density 3 and scale 1: 10 dp gives 30 px and 70 dp gives 210 px, so
						// a leaf repeating the last shown name within 240 px of the window top and
						// 540 px of its left (1080 px screen) counts as the same page.
						if (bounds.top - rect.top <= NOTIFICATION_HEIGHT_IN_PX + URL_EDIT_BOX_TOP_IN_PX * scale) {
							if (bounds.left - rect.left <= URL_EDIT_BOX_LEFT_IN_PX * scale)
								isSamePage = Boolean.valueOf(true);
						}
					}
				} else {
					String classname = node.getClassName() + "";
					// Pre-18 heuristic: a clickable button whose text is an install label or a
					// price confirms the two preceding leaves as name and developer, provided they
					// share a nonzero left edge and are not the same text with the same right
					// edge.
					if (node.isClickable()&& classname.contains("Button")) {
						if (sInstallStrList.contains(node.getText().toString())||isPayApp(node.getText().toString())) {
							if (appDevLeft == appNameLeft && appDevLeft != 0) {
								if (!(appTempName.equals(appTempDev) && appDevRight == appNameRight)) {
									appName = appTempName;
									appDev = appTempDev;
									isSamePage = Boolean.valueOf(true);
								}
							}
						}
					}
					Rect bounds = new Rect();
					node.getBoundsInScreen(bounds);
					if (node.getText().toString().equals(appNameBefore)) {
						if (bounds.top - rect.top <= NOTIFICATION_HEIGHT_IN_PX + URL_EDIT_BOX_TOP_IN_PX * scale) {
							if (bounds.left - rect.left <= URL_EDIT_BOX_LEFT_IN_PX * scale)
								isSamePage = Boolean.valueOf(true);
						}
					}
					// Leaves "A", "B", "C" give (A, null) after A, then (A, B), then (B, C): the
					// first leaf only fills the name slot, and later ones shift the developer into
					// it.
					if (TextUtils.isEmpty(appTempName) || TextUtils.isEmpty(appTempDev)) {
						if (TextUtils.isEmpty(appTempName)) {
							appTempName = node.getText().toString();
							appNameLeft = bounds.left;
							appNameRight = bounds.right;
							return;
						}
					} else {
						appTempName = appTempDev;
						appNameLeft = appDevLeft;
						appNameRight = appDevRight;
					}
					appTempDev = node.getText().toString();
					appDevLeft = bounds.left;
					appDevRight = bounds.right;
				}
			}
		} else {
			// The base class depth counter bounds the recursion; increase and decrease bracket
			// each child call so the counter returns to its starting value.
			if (reachMaxDepth()) {
				return;
			}
			if (!TextUtils.isEmpty(node.getText())) {
				Rect bounds = new Rect();
				node.getBoundsInScreen(bounds);
			}
			for (int i = 0; i < node.getChildCount(); i++) {
				AccessibilityNodeInfo childNode = node.getChild(i);
				if (childNode != null) {
					increaseDepth();

					parse(childNode, rect, scale, nodeLeftInfoList, nodeRightInfoList,nodeAppDevNewList);

					decreaseDepth();					
					// Each child from getChild is recycled after its subtree; the top node is
					// recycled by the caller.
					childNode.recycle();
				}
			}
		}
	}

	/**
	 * ORs in events and flags so settings already in config are kept; interactive windows are
	 * requested only on API 23 and later.
	 */
	@TargetApi(16)
	public void setServiceConfig(AccessibilityServiceInfo config) {
		config.eventTypes |= DEFAULT_EVENTS;
		config.feedbackType |= AccessibilityServiceInfo.FEEDBACK_GENERIC;
		config.flags |= AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			config.flags |= AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS;
		}
		preparePackage(PKG_NAMES, 8, config);
		m_Service.setServiceInfo(config);
	}

	/**
	 * tryShowToast runs for every matching event before throttling; only scroll events are
	 * throttled, and other types always pass and move mLastTick.
	 */
	@Override
	public boolean needToHandleEvent(AccessibilityEvent event){
		if (!super.needToHandleEvent(event)){
			return false;
		}
		
		int eventType = event.getEventType();
		String pkgName = event.getPackageName() + "";
		if ((DEFAULT_EVENTS & eventType) == 0){
			return false;
		}
		if (!isMyPkg(pkgName, PKG_NAMES)){
			return false;
		}
		tryShowToast(pkgName);
		
		long current = System.currentTimeMillis();
		// Scrolls at 1000, 1200 and 1350 ms: the first is handled, the second dropped (200 < 300),
		// and the third handled because the dropped one did not move mLastTick.
		if (current - mLastTick < TIME_INTERVAL && eventType == TYPE_VIEW_SCROLLED){
			return false;
		}else{
			mLastTick = current;
		}
		return true;
	}

	@TargetApi(16)
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {

		String eventName = event.eventTypeToString(event.getEventType()) + "";
		String pkgName = event.getPackageName() + "";
		Logger.debug(TAG, "Received: " + pkgName + ", " + eventName);
		// Checked on every event; a locale change re-adds localized labels from the vending
		// Resources.
		String curLocale = m_Service.getResources().getConfiguration().locale.toString();
		if(!curLocale.equals(mLastLocale)){
			mLastLocale = curLocale;
			changeStringList();
		}
		
		AccessibilityNodeInfo nodeInfo = m_Service.getRootInActiveWindow();
		if (nodeInfo != null) {
			try {
				Rect rect = new Rect();
				nodeInfo.getBoundsInScreen(rect);

				List<AccessibilityNodeInfo> nodeLeftInfoList = getUrlNodes(nodeInfo, "com.android.vending:id/title_title");
				List<AccessibilityNodeInfo> nodeRightInfoList = getUrlNodes(nodeInfo, "com.android.vending:id/title_creator");

				List<AccessibilityNodeInfo> nodeAppDevNewList = getUrlNodes(nodeInfo, "com.android.vending:id/subtitle_text");

				// The fallback runs only when all three id lookups came back empty, and fills the
				// name and subtitle lists.
				if (nodeLeftInfoList.isEmpty() && nodeRightInfoList.isEmpty() && nodeAppDevNewList.isEmpty()) {

					fetchInfoByLayoutHierarchy(nodeLeftInfoList, nodeAppDevNewList, nodeInfo);

				}

				initializeDepth();
				parse(nodeInfo, rect, getWindowScale(nodeInfo), nodeLeftInfoList, nodeRightInfoList, nodeAppDevNewList);
				finalizeDepth();

				recycleNodes(nodeLeftInfoList);
				recycleNodes(nodeRightInfoList);
				recycleNodes(nodeAppDevNewList);
				nodeInfo.recycle();
			} catch (Throwable e) {
				Logger.error("pre-install scan error: " + e.toString());
			}

			Logger.debug(TAG, "in the same page?" + isSamePage);
			if (isSamePage) {
				isSamePage = false;
				// While no creator node has ever been seen, the developer comes from the subtitle
				// node instead.
				if (mIsNewFlag) {
					appDev = appNewDev;
				}
				// The popup is shown only when both name and developer are non-empty and at least
				// one differs from the last pair shown, so the same page shown again does not show
				// it twice.
				if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appDev)
						&& (!appName.equals(appNameBefore) || !appDev.equals(appDevBefore))) {
					appNameBefore = appName;
					appDevBefore = appDev;
					showOrHidePopUpWindow(appNameBefore, appDevBefore, true, false);
					Logger.debug(TAG, "show popUp:" + appName + ";" + appDev);
				}
				
			} else {
				// only one of name and developer found: report it once
				boolean sendEvent;
				// True only when no event was sent before and exactly one of appName and appDev is
				// empty, e.g. name "X" with a null developer the first time.
				if (hasSendEvent || (TextUtils.isEmpty(appName) || !TextUtils.isEmpty(appDev))
						&& (!TextUtils.isEmpty(appName) || TextUtils.isEmpty(appDev))) {
					sendEvent = false;
				} else {
					hasSendEvent = Boolean.valueOf(true);
					sendEvent = true;
				}
				showOrHidePopUpWindow(appName, appDev, false, sendEvent);
				// Clearing the last shown pair lets the next recognised page show the popup even
				// for the same app.
				appNameBefore = "";
				appDevBefore = "";
				Logger.debug(TAG, "dismiss popUp:" + sendEvent);
			}
		} else {
			// With no active window root, the popup is hidden and no event is sent.
			showOrHidePopUpWindow(appName, appDev, false, false);
			appNameBefore = "";
			appDevBefore = "";
			Logger.debug(TAG, "dismiss popUp.");
		}
	
	}
}
