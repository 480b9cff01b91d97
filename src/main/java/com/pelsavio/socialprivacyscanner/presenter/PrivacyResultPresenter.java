/*
 * Drives the privacy result screen for one of two services chosen by pageType (0 for Facebook, 1
 * for Twitter). It turns raw scan JSON into ScanContent lists, picks out the risky items, derives
 * a proposed value for each, and launches WebView-based pattern controllers that scan or change
 * settings. Scan text enters through parseJson into scanJson. resetDataModel parses it into
 * scanDataList and saves a wrapped copy to a content provider, asyncBackgroundLogic filters the
 * risks, asyncUIThreadLogic swaps them into riskList, and generateConcernFixList builds
 * privacyConcernList from them. Fixes run through configModelList as a queue: fixAll launches the
 * first change and each delayed checkIsConfigComplete step launches the next.
 */
package com.pelsavio.socialprivacyscanner.presenter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.pelsavio.socialprivacyscanner.core.controller.BasePatternController;
import com.pelsavio.socialprivacyscanner.core.controller.FacebookPatternController;
import com.pelsavio.socialprivacyscanner.core.controller.JScriptCallback;
import com.pelsavio.socialprivacyscanner.core.controller.TwitterPatternController;
import com.pelsavio.socialprivacyscanner.core.controller.WebViewFactory;
import com.pelsavio.socialprivacyscanner.core.inter.PageFinishedListener;
import com.pelsavio.socialprivacyscanner.core.inter.PageStartedListener;
import com.pelsavio.socialprivacyscanner.core.inter.ReceivedErrorListener;
import com.pelsavio.socialprivacyscanner.core.model.ScanContent;
import com.pelsavio.socialprivacyscanner.core.model.ScanItem;
import com.pelsavio.socialprivacyscanner.core.model.SocialPrivacyConfigModel;
import com.pelsavio.socialprivacyscanner.core.util.JSONHelper;
import com.pelsavio.socialprivacyscanner.model.PrivacyItemData;
import com.pelsavio.socialprivacyscanner.util.CookieUtil;
import com.pelsavio.socialprivacyscanner.util.SocialPrivacyKV;
import com.pelsavio.socialprivacyscanner.util.StringUtil;
import com.pelsavio.socialprivacyscanner.view.PrivacyResultFragment;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.stats.FeatureStatsStore;
import usagedata.UsageDataManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import text.StringUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PrivacyResultPresenter {
    /**
     * A weak reference does not keep the fragment reachable, so get() can return null once it is
     * collected; each use here checks for that before calling into the fragment.
     */
    private final WeakReference<PrivacyResultFragment> fragment;
    /**
     * 0 selects Facebook and 1 Twitter. The initial -1 matches neither, so methods that branch on
     * isFacebook() take their Twitter path for it, while initScan and getParsedPrivacySetting,
     * which test for 1, take their Facebook path.
     */
    private int pageType;
    /**
     * Stays -1 until getParsedPrivacySetting sums the per-content counts or asyncUIThreadLogic
     * sets it to the number of risk items. It is saved as total in the stored JSON.
     */
    private int privacyConcernCount;
    /**
     * Reset by parseJson and set whenever reading or parsing the scan fails; this class only
     * writes it.
     */
    private boolean parsePrivacyFail;

    /**
     * Null until initData runs. asyncUIThreadLogic refills it in place, so the same list object is
     * kept for its lifetime.
     */
    public ArrayList<ScanItem> riskList;

    /**
     * Rebuilt by generateConcernFixList with one entry per risk item, in riskList order, and read
     * by fixAll.
     */
    public ArrayList<PrivacyItemData> privacyConcernList;
    /**
     * Queue of pending setting changes: the head is removed and launched, and a null or empty list
     * means the fix run is over.
     */
    private ArrayList<SocialPrivacyConfigModel> configModelList;
    private FacebookPatternController fbPatternController;
    private TwitterPatternController twPatternController;
    /**
     * Number of risks that disappeared between two result updates; the background record writer
     * reads it and sets it back to 0.
     */
    private int fixCount;

    /**
     * The empty default makes resetDataModel skip its provider write. The field is replaced by
     * parseJson and by updateParsedPrivacySetting.
     */
    private String scanJson = "";

    /**
     * Created on the first resetDataModel call and cleared and refilled in place on later calls.
     */
    private ArrayList<ScanContent> scanDataList;

    /**
     * Display texts for on/off items whose possible value text is "null"; generateConcernFixList
     * uses them as the shown current and proposed values.
     */
    private String mSwitchOff = "";

    private String mSwitchOn = "";

    /**
     * pageType and privacyConcernCount start at -1, and riskList and privacyConcernList stay null
     * until initData runs.
     */
    public PrivacyResultPresenter(WeakReference<PrivacyResultFragment> fragment) {
        this.fragment = fragment;
        this.pageType = -1;
        this.privacyConcernCount = -1;
    }

    public final ArrayList<ScanItem> getRiskList() {
        return this.riskList;
    }

    public final void setRiskList(ArrayList<ScanItem> riskList) {
        this.riskList = riskList;
    }

    public final ArrayList<PrivacyItemData> getPrivacyConcernList() {
        return this.privacyConcernList;
    }

    public final void setPrivacyConcernList(ArrayList<PrivacyItemData> privacyConcernList) {
        this.privacyConcernList = privacyConcernList;
    }

    public final String getMSwitchOff() {
        return this.mSwitchOff;
    }

    public final void setMSwitchOff(String mSwitchOff) {
        this.mSwitchOff = mSwitchOff;
    }

    public final String getMSwitchOn() {
        return this.mSwitchOn;
    }

    public final void setMSwitchOn(String mSwitchOn) {
        this.mSwitchOn = mSwitchOn;
    }

    public final String getScanJson() {
        return this.scanJson;
    }

    public final void setScanJson(String scanJson) {
        this.scanJson = scanJson;
    }

    public final ArrayList<ScanContent> getScanDataList() {
        return this.scanDataList;
    }

    public final void setScanDataList(ArrayList<ScanContent> scanDataList) {
        this.scanDataList = scanDataList;
    }

    public final int getPageType() {
        return this.pageType;
    }

    public final void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public final int getPrivacyConcernCount() {
        return this.privacyConcernCount;
    }

    public final void setPrivacyConcernCount(int privacyConcernCount) {
        this.privacyConcernCount = privacyConcernCount;
    }

    public final boolean getParsePrivacyFail() {
        return this.parsePrivacyFail;
    }

    public final void setParsePrivacyFail(boolean parsePrivacyFail) {
        this.parsePrivacyFail = parsePrivacyFail;
    }

    public final ArrayList<SocialPrivacyConfigModel> getConfigModelList() {
        return this.configModelList;
    }

    public final void setConfigModelList(ArrayList<SocialPrivacyConfigModel> configModelList) {
        this.configModelList = configModelList;
    }

    public final FacebookPatternController getFbPatternController() {
        return this.fbPatternController;
    }

    public final void setFbPatternController(FacebookPatternController fbPatternController) {
        this.fbPatternController = fbPatternController;
    }

    public final TwitterPatternController getTwPatternController() {
        return this.twPatternController;
    }

    public final void setTwPatternController(TwitterPatternController twPatternController) {
        this.twPatternController = twPatternController;
    }

    public final int getFixCount() {
        return this.fixCount;
    }

    public final void setFixCount(int fixCount) {
        this.fixCount = fixCount;
    }

    public final boolean isFacebook() {
        return this.pageType == 0;
    }

    public final boolean isTwitter() {
        return this.pageType == 1;
    }

    /**
     * Walks every ScanContent and collects each ScanItem whose isRisk() is true, in scan order. A
     * null scanDataList gives an empty list and null item lists are skipped. An exception returns
     * whatever was collected before it. It touches no UI.
     */
    public final ArrayList<ScanItem> asyncBackgroundLogic() {
        ArrayList<ScanItem> risks = new ArrayList<>();

        try {
            ArrayList scanDataList = this.scanDataList;
            if (scanDataList == null) {
                return risks;
            }

            Iterator iterator = scanDataList.iterator();

            while(iterator.hasNext()) {
                ScanContent scanData = (ScanContent)iterator.next();
                List scanInfoList = scanData.getItemList();
                if (scanInfoList != null) {
                    Iterator itemIterator = scanInfoList.iterator();

                    while(itemIterator.hasNext()) {
                        ScanItem scanItem = (ScanItem)itemIterator.next();
                        if (scanItem.isRisk()) {
                            risks.add(scanItem);
                        }
                    }
                }
            }

            TmmsLogger2.infoMessage("risk number is " + risks.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return risks;
    }

    /**
     * Applies the list built by asyncBackgroundLogic. It needs initData to have run, because
     * riskList is read and refilled without a null check.
     */
    public final void asyncUIThreadLogic(ArrayList<ScanItem> result, FragmentActivity activity) {
        TmmsLogger2.infoMessage("risk list size " + result.size());
        this.privacyConcernCount = result.size();
        // Must be computed before riskList is replaced, since it compares the old size with the
        // new count. For example, 5 old risks and 3 new give fixCount 2, while 3 old and 5 new
        // give 0.
        this.fixCount = this.getRiskList().size() > this.privacyConcernCount ? this.getRiskList().size() - this.privacyConcernCount : 0;
        // fixCount is set before the thread starts, so that thread sees this value and then resets
        // it to 0.
        this.addFixedRecords(activity);
        // Clear plus addAll keeps the same list object, so anyone already holding riskList sees
        // the new contents.
        this.getRiskList().clear();
        this.getRiskList().addAll((Collection)result);
        // Stores the scan time and the new count on another thread.
        this.updateConcernsRecords(this.privacyConcernCount);
    }

    /**
     * Tells the fragment that the queued fixes are done, or does nothing if it is gone.
     * checkIsConfigCompleteLogic calls it when the queue is empty.
     */
    private final void updateFinish() {
        WeakReference localWeakRef = this.fragment;
        PrivacyResultFragment privacyResultFragment = (PrivacyResultFragment)localWeakRef.get();
        if (privacyResultFragment != null) {
            privacyResultFragment.updateFinish();
        }

    }

    /**
     * Reparses scanJson into scanDataList and saves a wrapped copy to the content provider. For
     * both services the scan goes under FBPSE, the account under fb_account and
     * privacyConcernCount under total. Any exception sets parsePrivacyFail and shows the error
     * dialog with true.
     */
    public final void resetDataModel(FragmentActivity activity) {
        TmmsLogger2.debugMessage("resetDataModel...");

        try {
            // Also resets privacyConcernCount and starts the concern record thread when the parse
            // yields items. It may return null when parsing fails.
            List scanDataToParse = this.getParsedPrivacySetting(this.scanJson, activity);
            if (this.scanDataList == null) {
                this.scanDataList = new ArrayList();
            } else {
                this.scanDataList.clear();
            }

            if (scanDataToParse != null) {
                ArrayList scanDataList = this.scanDataList;
                scanDataList.addAll((Collection)scanDataToParse);
            }

            JSONObject jsonObj = new JSONObject();
            boolean isNotEmpty = true;
            // An empty scanJson skips the wrap and the provider write, so the stored row keeps its
            // previous content.
            if (this.scanJson.length() <= 0) {
                isNotEmpty = false;
            }

            if (isNotEmpty) {
                jsonObj.put("FBPSE", new JSONObject(this.scanJson));
                jsonObj.put("fb_account", this.getAccount());
                jsonObj.put("total", this.privacyConcernCount);
                TmmsLogger2.debugMessage("reset JSON");
                String jsonString = jsonObj.toString();
                TmmsLogger2.debugMessage(jsonString);
                jsonString = jsonObj.toString();
                this.updatePrivateResultMetaData(jsonString, activity);
            }
        } catch (Exception e) {
            this.parsePrivacyFail = true;
            WeakReference localFragment = this.fragment;
            PrivacyResultFragment privacyResultFragment = (PrivacyResultFragment)localFragment.get();
            if (privacyResultFragment != null) {
                privacyResultFragment.showErrorDialog(true);
            }

            e.printStackTrace();
        }

    }

    /**
     * Copies the bundle's scan string into scanJson. A null bundle returns with parsePrivacyFail
     * already false and scanJson unchanged. A missing or empty string sets the failure flag,
     * reports tracking events and shows the error dialog with false.
     */
    public final void parseJson(Bundle scanBundle, int errorCode) {
        this.parsePrivacyFail = false;
        TmmsLogger2.debugMessage("parseJson... ");
        if (scanBundle == null) {
            return;
        }

        try {
            if (scanBundle.getString("scan") == null || "".equals(scanBundle.getString("scan"))) {
                this.parsePrivacyFail = true;
                WeakReference fragmentRef;
                PrivacyResultFragment currentFragment;
                // errorCode 8 selects the database-empty event names and any other code selects
                // the data-empty names; both paths end in the same dialog.
                if (errorCode == 8) {
                    fragmentRef = this.fragment;
                    currentFragment = (PrivacyResultFragment)fragmentRef.get();
                    if (currentFragment != null) {
                        currentFragment.trackNonFatalEvent(this.isFacebook() ? "Facebook privacy database empty" : "Twitter privacy database empty");
                    }

                    // Goes through the application context, so the event is reported even when the
                    // fragment is gone.
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackSNSException(this.isFacebook() ? "Ev_Facebook_Database_Empty" : "Ev_Twitter_Database_Empty");
                } else {
                    fragmentRef = this.fragment;
                    currentFragment = (PrivacyResultFragment)fragmentRef.get();
                    if (currentFragment != null) {
                        currentFragment.trackNonFatalEvent(this.isFacebook() ? "Facebook privacy data empty" : "Twitter privacy data empty");
                    }

                    FireBaseTracker.getInstance(AppGlobals.appContext).trackSNSException(this.isFacebook() ? "Ev_Facebook_Privacy_Data_Empty" : "Ev_Twitter_Privacy_Data_Empty");
                }

                PrivacyResultFragment privacyResultFragment = (PrivacyResultFragment)this.fragment.get();
                if (privacyResultFragment != null) {
                    privacyResultFragment.showErrorDialog(false);
                }

                return;
            }

            // The bundle is read a second time here; the null fallback only guards this second
            // read.
            String scanString = scanBundle.getString("scan");
            if (scanString == null) {
                scanString = "";
            }

            this.scanJson = scanString;
        } catch (Exception e) {
            this.parsePrivacyFail = true;
            e.printStackTrace();
            WeakReference localFragment = this.fragment;
            PrivacyResultFragment privacyResultFragment = (PrivacyResultFragment)localFragment.get();
            if (privacyResultFragment != null) {
                privacyResultFragment.showErrorDialog(true);
            }
        }

    }

    /**
     * Fills privacyConcernList with one PrivacyItemData per risk item and returns that same list.
     * An empty riskList returns null and leaves privacyConcernList untouched. The proposed value
     * depends on the possible value map's iteration order. An item with no map, or with every key
     * a risk, is still added with only its id and title set.
     */
    public final List<PrivacyItemData> generateConcernFixList() {
        if (this.getRiskList().isEmpty()) {
            return null;
        }

        this.getPrivacyConcernList().clear();
        int riskCount = this.getRiskList().size();

        for(int i = 0; i < riskCount; ++i) {
            ScanItem riskItem = this.getRiskList().get(i);
            Set<Map.Entry<Integer, String>> possibleSet = null;
            // Null id and title become empty strings, so later JSON and queue steps receive
            // non-null text.
            PrivacyItemData data = new PrivacyItemData();
            String text = riskItem.getItemId();
            if (text == null) {
                text = "";
            }

            data.setItemId(text);
            text = riskItem.getTitle();
            if (text == null) {
                text = "";
            }

            data.setPrivacyTitle(text);
            Map<Integer, String> possibleValueMap = riskItem.getPossibleValueMap();
            if (possibleValueMap != null) {
                possibleSet = possibleValueMap.entrySet();
            }

            // Leaving this block through the break means no non-risk value exists, and the entry
            // keeps only its id and title.
            findSafeValue:
            {
                if (possibleSet != null) {
                    Iterator<Map.Entry<Integer, String>> entryIterator = possibleSet.iterator();
                    Map.Entry<Integer, String> entry;

                    // the first possible value that is not a risk becomes the suggested setting
                    do {
                        if (!entryIterator.hasNext()) {
                            break findSafeValue;
                        }

                        entry = entryIterator.next();
                    } while(riskItem.isRisk(String.valueOf(entry.getKey().intValue())));

                    // When the chosen entry's text matches "null", the item is treated as on/off
                    // and shown with mSwitchOn and mSwitchOff. A current value other than "0" is
                    // shown as on with key "0" proposed; a current of "0" is shown as off with key
                    // "1" proposed.
                    if (StringUtils2.textMatches(entry.getValue(), "null", false)) {
                        if (!StringUtils2.valueMatches(riskItem.getCurrent(), "0", false)) {
                            data.setCurrentValue(this.mSwitchOn);
                            data.setPropertyValue(this.mSwitchOff);
                            data.setPropertyKey("0");
                        } else {
                            data.setCurrentValue(this.mSwitchOff);
                            data.setPropertyValue(this.mSwitchOn);
                            data.setPropertyKey("1");
                        }
                    } else {
                        // The current text is the map's text for the current key. Example: with
                        // map {0: Public, 1: Friends}, current "0" and key 0 a risk, the current
                        // text is Public, the proposed value is Friends and the key is "1".
                        String currentValue = "";
                        possibleValueMap = riskItem.getPossibleValueMap();
                        if (possibleValueMap != null) {
                            String current = riskItem.getCurrent();
                            // current must parse as a decimal integer, or parseInt throws out of
                            // this method. A key with no mapping leaves the current text empty.
                            String mappedValue = possibleValueMap.get(current != null ? Integer.valueOf(Integer.parseInt(current)) : null);
                            if (mappedValue != null) {
                                currentValue = mappedValue;
                            }
                        }

                        data.setCurrentValue(currentValue);
                        data.setPropertyValue(entry.getValue());
                        data.setPropertyKey(String.valueOf(entry.getKey().intValue()));
                    }
                }
            }

            this.getPrivacyConcernList().add(data);
        }

        return this.getPrivacyConcernList();
    }

    /**
     * Must run before asyncUIThreadLogic, generateConcernFixList and fixAll, which use these lists
     * without null checks.
     */
    public final void initData() {
        this.setRiskList(new ArrayList());
        this.setPrivacyConcernList(new ArrayList());
    }

    /**
     * Records the concern count on a new thread. privacyConcernCount is read when the thread runs,
     * not when it is started.
     */
    private final void addPrivacyConcerns(FragmentActivity activity) {
        (new Thread(() -> addPrivacyConceernsLogic(activity, this))).start();
    }

    /**
     * Starts a new thread that runs the static overload, which writes the fixed-count record and
     * then zeroes fixCount.
     */
    public final void addFixedRecords(FragmentActivity activity) {
        (new Thread(() -> addFixedRecords(activity, this))).start();
    }

    /**
     * count is captured now, so later changes to privacyConcernCount do not affect this record.
     */
    public final void updateConcernsRecords(int count) {
        (new Thread(() -> updateConcernsRecordsLogic(this, count))).start();
    }

    /**
     * Runs one queue step on the handler's thread after two seconds. Each step launches at most
     * one queued change, or reports finish if nothing is queued.
     */
    public final void checkIsConfigComplete(Handler handler) {
        handler.postDelayed(() -> checkIsConfigCompleteLogic(this), 2000L);
    }

    /**
     * Cookie type 0 is removed for Facebook and 1 for every other pageType.
     */
    public final void syncCookieAfterLogout() {
        CookieUtil util;
        int cookieType;
        if (this.isFacebook()) {
            util = CookieUtil.INSTANCE;
            cookieType = 0;
        } else {
            util = CookieUtil.INSTANCE;
            cookieType = 1;
        }
        util.removeCookie(cookieType);
    }

    /**
     * Marks the current service as logged out and blanks its stored account; any pageType other
     * than 0 clears the Twitter values.
     */
    public final void clearLoginInfo() {
        if (this.isFacebook()) {
            SocialPrivacyKV.setFacebookLogin(false);
            SocialPrivacyKV.setFacebookAccount("");
        } else {
            SocialPrivacyKV.setTwitterLogin(false);
            SocialPrivacyKV.setTwitterAccount("");
        }

    }

    /**
     * Clears the current service's controller if one exists. Unlike destroyData, it leaves the
     * static handler and the queue untouched.
     */
    public final void destroyWebView() {
        if (this.isFacebook()) {
            if (this.fbPatternController == null) {
                return;
            }

            FacebookPatternController fbController = this.fbPatternController;
            fbController.clearData();
        } else {
            if (this.twPatternController == null) {
                return;
            }

            TwitterPatternController twController = this.twPatternController;
            twController.clearData();
        }

    }

    /**
     * Drops the static handler that alreadyLogin stored, clears the current controller and empties
     * the config queue. A later checkIsConfigComplete step then finds nothing queued and calls
     * updateFinish.
     */
    public final void destroyData() {
        BasePatternController controller;
        if (this.isFacebook()) {
            JScriptCallback.sFbHandler = null;
            controller = this.fbPatternController;
            if (controller != null) {
                controller.clearData();
            }
        } else {
            JScriptCallback.sTwHandler = null;
            controller = this.twPatternController;
            if (controller != null) {
                controller.clearData();
            }
        }

        ArrayList configModels = this.configModelList;
        if (configModels != null) {
            configModels.clear();
        }

    }

    /**
     * Stores the login flag and publishes the handler in the static JScriptCallback field for the
     * current service; for pageType -1 it does nothing.
     */
    public final void alreadyLogin(Handler handler) {
        if (this.isFacebook()) {
            SocialPrivacyKV.setFacebookLogin(true);
            JScriptCallback.sFbHandler = handler;
        } else if (this.isTwitter()) {
            SocialPrivacyKV.setTwitterLogin(true);
            JScriptCallback.sTwHandler = handler;
        }

    }

    /**
     * Returns the stored account for the current service, or an empty string when none is stored.
     */
    private final String getAccount() {
        String localAccount = "";
        String account;
        if (this.isFacebook()) {
            account = SocialPrivacyKV.getFacebookAccount();
            if (account == null) {
                return localAccount;
            }

            localAccount = account;
        } else {
            account = SocialPrivacyKV.getTwitterAccount();
            if (account == null) {
                return localAccount;
            }

            localAccount = account;
        }

        return localAccount;
    }

    /**
     * Opens usage repository 3 and adds a record carrying fixCount as its fourth value with the
     * current time. It then sets fixCount to 0, so a later call with no new fixes records 0.
     */
    private static final void addFixedRecords(FragmentActivity activity, PrivacyResultPresenter presenter) {
        UsageDataManager usageMgr = com.google.gson.internal.bind.RuntimeHelpers.usageData(activity);
        usageMgr.initRepository(3);
        long currentTime = System.currentTimeMillis();
        usageMgr.addRecord(0, 0, 0,
                presenter.getFixCount(), currentTime, "");
        presenter.setFixCount(0);
    }

    /**
     * Adds a record with first value 1 to the same repository as addFixedRecords, carrying
     * privacyConcernCount as it is at the moment of the call.
     */
    private static final void addPrivacyConceernsLogic(FragmentActivity activity, PrivacyResultPresenter presenter) {
        UsageDataManager usageMgr = com.google.gson.internal.bind.RuntimeHelpers.usageData(activity);
        usageMgr.initRepository(3);
        long currentTime = System.currentTimeMillis();
        usageMgr.addRecord(1, presenter.getPrivacyConcernCount(), 0, 0, currentTime, "");
    }

    /** The bodies of addFixedRecords and addPrivacyConceerns, run on the caller's thread (PrivacyResultRunnable). */
    public static final void runAddFixedRecords(FragmentActivity activity, PrivacyResultPresenter presenter) {
        addFixedRecords(activity, presenter);
    }

    public static final void runAddPrivacyConcerns(FragmentActivity activity, PrivacyResultPresenter presenter) {
        addPrivacyConceernsLogic(activity, presenter);
    }

    /** The body of updateConcernsRecords, run on the caller's thread (DeferredActionRunnable kind 1). */
    public static final void runUpdateConcernsRecords(PrivacyResultPresenter presenter, int count) {
        updateConcernsRecordsLogic(presenter, count);
    }

    /**
     * Saves the scan time shared by both services and the count as text under the current
     * service's key; a count of 3 is stored as "3".
     */
    private static final void updateConcernsRecordsLogic(PrivacyResultPresenter presenter, int count) {
        boolean currentIsFB = presenter.isFacebook();
        long currentTime = System.currentTimeMillis();
        SocialPrivacyKV.setLastScanTime(currentTime);
        if (currentIsFB) {
            SocialPrivacyKV.setLastFacebookPrivacyCount(String.valueOf(count));
        } else {
            SocialPrivacyKV.setLastTwitterPrivacyCount(String.valueOf(count));
        }

    }

    /**
     * Runs one step of the fix queue. With a null or empty queue it calls updateFinish. Otherwise
     * it stamps the fragment's config time, takes the head model and launches a fresh controller
     * on a new WebView with the model's item id, suggestion as current, and password. Setup
     * exceptions are printed and the step ends there.
     */
    private static final void checkIsConfigCompleteLogic(PrivacyResultPresenter presenter) {
        boolean noPendingConfig;
        Collection pendingModels = presenter.configModelList;
        if (pendingModels == null || pendingModels.isEmpty()) {
            noPendingConfig = true;
        } else {
            noPendingConfig = false;
        }

        PrivacyResultFragment currentFragment;
        if (noPendingConfig) {
            presenter.updateFinish();
        } else {
            WeakReference fragmentRef = presenter.fragment;
            currentFragment = (PrivacyResultFragment)fragmentRef.get();
            if (currentFragment != null) {
                currentFragment.setMCurConfigTime(System.currentTimeMillis());
            }

            String itemId;
            String password;
            if (presenter.isFacebook()) {
                ArrayList configModels = presenter.configModelList;
                // The head is removed before launching, so each step advances the queue whether or
                // not the launch succeeds.
                Object removedModel = configModels.remove(0);
                SocialPrivacyConfigModel configModel = (SocialPrivacyConfigModel)removedModel;
                itemId = configModel.getItemID();
                String suggestion = configModel.getSuggestion();
                password = configModel.getPw();

                try {
                    WebViewFactory.Companion factory = WebViewFactory.Companion;
                    Context appContext = AppGlobals.appContext;
                    WebView fbWebView = factory.getNewWebView(appContext);
                    PrivacyResultFragment privacyResultFragment = (PrivacyResultFragment)presenter.fragment.get();
                    // A collected fragment yields a null handler, and the controller is still
                    // built with it.
                    PrivacyResultFragment.MyHandler fragmentHandler = privacyResultFragment != null ? privacyResultFragment.getMHandler() : null;
                    presenter.fbPatternController = new FacebookPatternController(fbWebView, fragmentHandler);
                    FacebookPatternController fbController = presenter.fbPatternController;
                    // ConfigSetting is an inner class, so it is created through this controller
                    // instance and bound to it.
                    FacebookPatternController.ConfigSetting setting = fbController.new ConfigSetting();
                    BasePatternController controller = presenter.fbPatternController;
                    controller.getBuilder().setAction(setting).putParameter("itemId", itemId).putParameter("current", suggestion).putParameter("password", password).addPageFinishedListener(new PageFinishedListener() {
                        public void onPageFinished(String json) {
                            TmmsLogger2.errorMessage(json);
                        }
                    }).addReceivedErrorListener(new ReceivedErrorListener() {
                        public void onReceivedError(int errorCode, String description, String failingUrl) {
                            TmmsLogger2.infoMessage("facebook fix single onReceivedError...");
                            // A page load error shows either the network dialog or the generic
                            // error dialog, chosen by network state.
                            presenter.showErrorDialogByFragment();
                        }
                    }).launch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ArrayList configModels = presenter.configModelList;
                Object removedModel = configModels.remove(0);
                SocialPrivacyConfigModel configModel = (SocialPrivacyConfigModel)removedModel;
                itemId = configModel.getItemID();
                String suggestion = configModel.getSuggestion();
                password = configModel.getPw();

                try {
                    WebViewFactory.Companion factory = WebViewFactory.Companion;
                    Context appContext = AppGlobals.appContext;
                    WebView twWebView = factory.getNewWebView(appContext);
                    PrivacyResultFragment privacyResultFragment = (PrivacyResultFragment)presenter.fragment.get();
                    PrivacyResultFragment.MyHandler fragmentHandler = privacyResultFragment != null ? privacyResultFragment.getMHandler() : null;
                    presenter.twPatternController = new TwitterPatternController(twWebView, fragmentHandler);
                    TwitterPatternController twController = presenter.twPatternController;
                    TwitterPatternController.TwitterConfigSetting setting = twController.new TwitterConfigSetting();
                    BasePatternController controller = presenter.twPatternController;
                    controller.getBuilder().setAction(setting).putParameter("itemId", itemId).putParameter("current", suggestion).putParameter("password", password).addPageFinishedListener(new PageFinishedListener() {
                        public void onPageFinished(String json) {
                            TmmsLogger2.errorMessage(json);
                        }
                    }).addReceivedErrorListener(new ReceivedErrorListener() {
                        public void onReceivedError(int errorCode, String description, String failingUrl) {
                            TmmsLogger2.infoMessage("twitter fix single onReceivedError...");
                            presenter.showErrorDialogByFragment();
                        }
                    }).launch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Applies one setting change from a bundle holding itemId, itemValue and password, with
     * missing strings treated as empty. The queue is emptied first, so the next
     * checkIsConfigComplete step reports finish instead of launching changes left from an earlier
     * fixAll.
     */
    public final void fixOne(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        String itemId = bundle.getString("itemId");
        if (itemId == null) {
            itemId = "";
        }

        String itemValue = bundle.getString("itemValue");
        if (itemValue == null) {
            itemValue = "";
        }

        String password = bundle.getString("password");

        try {
            if (password == null) {
                password = "";
            }

            if (this.configModelList == null) {
                this.configModelList = new ArrayList();
            }

            Collection configModels = this.configModelList;
            if (configModels != null) {
                configModels.clear();
            }

            BasePatternController.Builder builder;
            if (this.isFacebook()) {
                WebViewFactory.Companion factory = WebViewFactory.Companion;
                Context appContext = AppGlobals.appContext;
                WebView fbWebView = factory.getNewWebView(appContext);
                PrivacyResultFragment privacyResultFragment = (PrivacyResultFragment)this.fragment.get();
                PrivacyResultFragment.MyHandler fragmentHandler = privacyResultFragment != null ? privacyResultFragment.getMHandler() : null;
                this.fbPatternController = new FacebookPatternController(fbWebView, fragmentHandler);
                FacebookPatternController fbController = this.fbPatternController;
                FacebookPatternController.ConfigSetting setting = fbController.new ConfigSetting();
                FacebookPatternController controller = this.fbPatternController;
                builder = controller.getBuilder().setAction(setting).putParameter("itemId", itemId).putParameter("current", itemValue).addPageFinishedListener(new PageFinishedListener() {
                    public void onPageFinished(String json) {
                        TmmsLogger2.errorMessage(json);
                    }
                }).addReceivedErrorListener(new ReceivedErrorListener() {
                    public void onReceivedError(int errorCode, String description, String failingUrl) {
                        TmmsLogger2.infoMessage("facebook fix single onReceivedError...");
                        PrivacyResultPresenter.this.showErrorDialogByFragment();
                    }
                });
            } else {
                WebViewFactory.Companion factory = WebViewFactory.Companion;
                Context appContext = AppGlobals.appContext;
                WebView twWebView = factory.getNewWebView(appContext);
                PrivacyResultFragment privacyResultFragment = (PrivacyResultFragment)this.fragment.get();
                PrivacyResultFragment.MyHandler fragmentHandler = privacyResultFragment != null ? privacyResultFragment.getMHandler() : null;
                this.twPatternController = new TwitterPatternController(twWebView, fragmentHandler);
                TwitterPatternController twController = this.twPatternController;
                TwitterPatternController.TwitterConfigSetting setting = twController.new TwitterConfigSetting();
                TwitterPatternController controller = this.twPatternController;
                builder = controller.getBuilder().setAction(setting).putParameter("itemId", itemId).putParameter("current", itemValue).putParameter("password", password).addPageFinishedListener(new PageFinishedListener() {
                    public void onPageFinished(String json) {
                        TmmsLogger2.errorMessage(json);
                    }
                }).addReceivedErrorListener(new ReceivedErrorListener() {
                    public void onReceivedError(int errorCode, String description, String failingUrl) {
                        TmmsLogger2.infoMessage("twitter fix single onReceivedError...");
                        PrivacyResultPresenter.this.showErrorDialogByFragment();
                    }
                });
            }

            // Launch happens once, after the service-specific builder is chosen. An exception
            // during setup is printed and nothing is launched.
            builder.launch();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Queues one change per concern, using the item's proposed key as the suggestion and
     * editContent for every model. Only the first change is launched here; checkIsConfigComplete
     * steps start the rest one at a time.
     */
    public final void fixAll(String editContent) {
        JSONObject itemObject;
        JSONArray array = new JSONArray();

        try {
            int concernCount = this.getPrivacyConcernList().size();

            for(int i = 0; i < concernCount; ++i) {
                itemObject = new JSONObject();
                itemObject.put("id", this.getPrivacyConcernList().get(i).getItemId());
                itemObject.put("value", this.getPrivacyConcernList().get(i).getPropertyKey());
                array.put(itemObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (this.configModelList == null) {
            this.configModelList = new ArrayList();
        }

        Collection configModels = this.configModelList;
        if (configModels != null) {
            configModels.clear();
        }

        int itemCount = this.getPrivacyConcernList().size();

        for(int i = 0; i < itemCount; ++i) {
            PrivacyItemData itemData = this.getPrivacyConcernList().get(i);
            String itemId = itemData.getItemId();
            String propertyKey = itemData.getPropertyKey();
            SocialPrivacyConfigModel configModel = new SocialPrivacyConfigModel(itemId, propertyKey, editContent);
            Collection modelCollection = this.configModelList;
            if (modelCollection != null) {
                modelCollection.add(configModel);
            }
        }

        // Checked again after filling, so an empty concern list returns here without launching
        // anything.
        configModels = this.configModelList;
        if (configModels == null || configModels.isEmpty()) {
            return;
        }

        ArrayList configList = this.configModelList;
        // Taking the first model off before launch leaves the queue holding exactly the changes
        // still to run.
        Object removedModel = configList.remove(0);
        SocialPrivacyConfigModel firstModel = (SocialPrivacyConfigModel)removedModel;
        String firstItemId = firstModel.getItemID();
        String suggestion = firstModel.getSuggestion();
        String password = firstModel.getPw();
        WeakReference fragmentRef = this.fragment;
        PrivacyResultFragment currentFragment = (PrivacyResultFragment)fragmentRef.get();
        // Marks when this change starts; each later queue step stamps the time again.
        if (currentFragment != null) {
            currentFragment.setMCurConfigTime(System.currentTimeMillis());
        }

        if (this.isFacebook()) {
            WebViewFactory.Companion factory = WebViewFactory.Companion;
            Context appContext = AppGlobals.appContext;
            WebView fbWebView = factory.getNewWebView(appContext);
            PrivacyResultFragment privacyResultFragment = (PrivacyResultFragment)this.fragment.get();
            PrivacyResultFragment.MyHandler fragmentHandler = privacyResultFragment != null ? privacyResultFragment.getMHandler() : null;
            this.fbPatternController = new FacebookPatternController(fbWebView, fragmentHandler);
            FacebookPatternController fbController = this.fbPatternController;
            FacebookPatternController.ConfigSetting setting = fbController.new ConfigSetting();
            BasePatternController controller = this.fbPatternController;
            controller.getBuilder().setAction(setting).putParameter("itemId", firstItemId).putParameter("current", suggestion).addPageFinishedListener(new PageFinishedListener() {
                public void onPageFinished(String json) {
                    TmmsLogger2.errorMessage(json);
                }
            }).addReceivedErrorListener(new ReceivedErrorListener() {
                public void onReceivedError(int errorCode, String description, String failingUrl) {
                    TmmsLogger2.infoMessage("facebook fix all onReceivedError...");
                    PrivacyResultPresenter.this.showErrorDialogByFragment();
                }
            }).launch();
        } else {
            WebViewFactory.Companion factory = WebViewFactory.Companion;
            Context appContext = AppGlobals.appContext;
            WebView twWebView = factory.getNewWebView(appContext);
            PrivacyResultFragment privacyResultFragment = (PrivacyResultFragment)this.fragment.get();
            PrivacyResultFragment.MyHandler fragmentHandler = privacyResultFragment != null ? privacyResultFragment.getMHandler() : null;
            this.twPatternController = new TwitterPatternController(twWebView, fragmentHandler);
            TwitterPatternController twController = this.twPatternController;
            TwitterPatternController.TwitterConfigSetting setting = twController.new TwitterConfigSetting();
            BasePatternController controller = this.twPatternController;
            controller.getBuilder().setAction(setting).putParameter("itemId", firstItemId).putParameter("current", suggestion).putParameter("password", password).addPageFinishedListener(new PageFinishedListener() {
                public void onPageFinished(String json) {
                    TmmsLogger2.errorMessage(json);
                }
            }).addReceivedErrorListener(new ReceivedErrorListener() {
                public void onReceivedError(int errorCode, String description, String failingUrl) {
                    TmmsLogger2.infoMessage("twitter fix all onReceivedError...");
                    PrivacyResultPresenter.this.showErrorDialogByFragment();
                }
            }).launch();
        }
    }

    /**
     * Stores content as the single row with _id 1 under the current service's provider path. A
     * null cursor writes nothing and an empty result inserts the row. Otherwise an update with no
     * selection rewrites every row at that path.
     */
    public final void updatePrivateResultMetaData(String content, FragmentActivity activity) {
        TmmsLogger2.infoMessage("updated PrivateResultMetaData");
        if (this.isFacebook()) {
            String resultURI = "content://com.pelsavio.tmmssuite.oemnttw.jp.provider.private/facebook/private";

            // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
            Cursor cursor = activity.managedQuery(Uri.parse("content://com.pelsavio.tmmssuite.oemnttw.jp.provider.private/facebook/private"), null, null, null, null);
            ContentValues values = new ContentValues();
            values.put("_id", "1");
            values.put("content", content);
            if (cursor == null) {
                return;
            }

            if (cursor.getCount() == 0) {
                activity.getContentResolver().insert(Uri.parse(resultURI), values);
            } else {
                activity.getContentResolver().update(Uri.parse(resultURI), values, null, null);
            }
        } else {
            String resultURI = "content://com.pelsavio.tmmssuite.oemnttw.jp.provider.private/twitter/private";

            Cursor cursor = activity.managedQuery(Uri.parse("content://com.pelsavio.tmmssuite.oemnttw.jp.provider.private/twitter/private"), null, null, null, null);
            ContentValues values = new ContentValues();
            values.put("_id", "1");
            values.put("content", content);
            if (cursor == null) {
                return;
            }

            if (cursor.getCount() == 0) {
                activity.getContentResolver().insert(Uri.parse(resultURI), values);
            } else {
                activity.getContentResolver().update(Uri.parse(resultURI), values, null, null);
            }
        }
    }

    /**
     * Chooses the dialog by network state: offline shows the network dialog, online the generic
     * error dialog with true. If the fragment is gone, the network is assumed up and no dialog
     * appears.
     */
    final void showErrorDialogByFragment() {
        WeakReference fragmentRef = this.fragment;
        PrivacyResultFragment fragment = (PrivacyResultFragment)fragmentRef.get();
        boolean networkConncect = true;
        if (fragment != null) {
            networkConncect = fragment.checkNetworkStatus();
        }

        WeakReference dialogFragmentRef = this.fragment;
        PrivacyResultFragment dialogFragment = (PrivacyResultFragment)dialogFragmentRef.get();
        if (!networkConncect) {
            if (dialogFragment != null) {
                dialogFragment.showNetworkErrorDialog();
            }
        } else {
            if (dialogFragment != null) {
                dialogFragment.showErrorDialog(true);
            }
        }

    }

    /**
     * Writes one changed value into scanJson with the service's JSONHelper updater, then saves the
     * wrapped copy in the same shape as resetDataModel. A null or empty id or value does nothing.
     * A blank result leaves scanJson and the stored row unchanged, and exceptions are only
     * printed.
     */
    public final void updateParsedPrivacySetting(String id, String value, FragmentActivity activity) {
        boolean idEmpty = false;
        if (id != null && value != null) {
            if (id.length() == 0) {
                idEmpty = true;
            }

            if (idEmpty) {
                return;
            }

            boolean valueEmpty = value.length() == 0;
            if (valueEmpty) {
                return;
            }

            try {
                String updateJsonResult;
                if (this.isFacebook()) {
                    updateJsonResult = JSONHelper.updateScanJSON(this.scanJson, id, value);
                } else {
                    updateJsonResult = JSONHelper.updateTwitterScanJSON(this.scanJson, id, value);
                }

                if (StringUtil.isNotBlank(updateJsonResult)) {
                    this.scanJson = updateJsonResult;
                    JSONObject jsonObjx = new JSONObject();
                    jsonObjx.put("FBPSE", new JSONObject(this.scanJson));
                    jsonObjx.put("fb_account", this.getAccount());
                    jsonObjx.put("total", this.privacyConcernCount);
                    TmmsLogger2.debugMessage("update JSON");
                    String jsonString = jsonObjx.toString();
                    TmmsLogger2.debugMessage(jsonString);
                    jsonString = jsonObjx.toString();
                    this.updatePrivateResultMetaData(jsonString, activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Uses the Twitter parser when pageType is 1 and the other parser for any other value. A
     * non-empty result resets privacyConcernCount to the sum of each content's getPrivacyCount (2
     * + 0 + 3 gives 5) and starts the thread that records it. An empty result returns a new empty
     * list and keeps the old count.
     */
    public final List<ScanContent> getParsedPrivacySetting(String jsonStr, FragmentActivity activity) {
        TmmsLogger2.debugMessage("getParsedPrivacySetting...");
        List scanDataList = null;

        try {
            if (this.pageType == 1) {
                scanDataList = JSONHelper.parseTwitterJson(jsonStr);
            } else {
                scanDataList = JSONHelper.parseScanJSONString2DataObject(jsonStr);
            }

            // A null parse result throws here and is handled by the catch block.
            TmmsLogger2.infoMessage("scan data size  is " + scanDataList.size());
            if (scanDataList.isEmpty()) {
                TmmsLogger2.warnMessage("parse json object fail");
                return new ArrayList();
            }

            this.privacyConcernCount = 0;
            Iterator contentIterator = scanDataList.iterator();

            while(contentIterator.hasNext()) {
                ScanContent scanContent = (ScanContent)contentIterator.next();
                this.privacyConcernCount += scanContent.getPrivacyCount();
            }

            this.addPrivacyConcerns(activity);
            TmmsLogger2.infoMessage("PrivacyConcernCount: " + this.privacyConcernCount);
        } catch (Exception e) {
            // Marks the failure, reports tracking events and shows the dialog with false. The
            // method then returns whatever the parser produced, which may be null.
            this.parsePrivacyFail = true;
            WeakReference localFragment = this.fragment;
            PrivacyResultFragment privacyResultFragment = (PrivacyResultFragment)localFragment.get();
            if (privacyResultFragment != null) {
                privacyResultFragment.trackNonFatalEvent(this.isFacebook() ? "Facebook privacy parse failed" : "Twitter privacy parse failed");
            }

            FireBaseTracker.getInstance(AppGlobals.appContext).trackSNSException(this.isFacebook() ? "Ev_Facebook_Json_Parse_Failed" : "Ev_Twitter_Json_Parse_Failed");
            PrivacyResultFragment privacyResultFragment2 = (PrivacyResultFragment)this.fragment.get();
            if (privacyResultFragment2 != null) {
                privacyResultFragment2.showErrorDialog(false);
            }

            e.printStackTrace();
        }

        return scanDataList;
    }

    /**
     * Logs out locally and deletes every row at the Facebook provider path, including the row
     * written by updatePrivateResultMetaData.
     */
    public final void clearFacebookCacheAfterLogout(FragmentActivity activity) {
        SocialPrivacyKV.setFacebookLogin(false);
        SocialPrivacyKV.setFacebookAccount("");
        ContentResolver contentResolver = activity.getContentResolver();
        contentResolver.delete(Uri.parse("content://com.pelsavio.tmmssuite.oemnttw.jp.provider.private/facebook/private"), null, null);
    }

    /**
     * Logs out locally and deletes every row at the Twitter provider path.
     */
    public final void clearTwitterCacheAfterLogout(FragmentActivity activity) {
        SocialPrivacyKV.setTwitterLogin(false);
        SocialPrivacyKV.setTwitterAccount("");
        ContentResolver contentResolver = activity.getContentResolver();
        contentResolver.delete(Uri.parse("content://com.pelsavio.tmmssuite.oemnttw.jp.provider.private/twitter/private"), null, null);
    }

    /**
     * Starts a fresh privacy scan: it empties the config queue, builds a controller on a new
     * WebView, launches the scan action and stores a timestamp under the service's stats key.
     * pageType 1 starts the Twitter scan and any other value, including -1, starts the Facebook
     * scan.
     */
    public final void initScan() {
        if (this.configModelList == null) {
            this.configModelList = new ArrayList();
        }

        Collection configModels = this.configModelList;
        if (configModels != null) {
            configModels.clear();
        }

        BasePatternController.Builder builder;
        if (this.pageType == 1) {
            WebViewFactory.Companion factory = WebViewFactory.Companion;
            Context appContext = AppGlobals.appContext;
            WebView twWebView = factory.getNewWebView(appContext);
            PrivacyResultFragment privacyResultFragment = (PrivacyResultFragment)this.fragment.get();
            PrivacyResultFragment.MyHandler fragmentHandler = privacyResultFragment != null ? privacyResultFragment.getMHandler() : null;
            this.twPatternController = new TwitterPatternController(twWebView, fragmentHandler);
            builder = this.twPatternController.getBuilder();
            TwitterPatternController twController = this.twPatternController;
            builder.setAction(twController.new TwitterPrivacy()).addPageFinishedListener(new PageFinishedListener() {
                public void onPageFinished(String json) {
                }
            }).addReceivedErrorListener(new ReceivedErrorListener() {
                public void onReceivedError(int errorCode, String description, String failingUrl) {
                    TmmsLogger2.infoMessage("twitter init scan onReceivedError...");
                    PrivacyResultPresenter.this.showErrorDialogByFragment();
                }
            }).launch();
            // The timestamp is taken after launch() returns.
            FeatureStatsStore.store.putLong(FeatureStatsStore.twitterPrivacyScanTimeKey, System.currentTimeMillis());
        } else {
            WebViewFactory.Companion factory = WebViewFactory.Companion;
            Context appContext = AppGlobals.appContext;
            WebView fbWebView = factory.getNewWebView(appContext);
            PrivacyResultFragment privacyResultFragment = (PrivacyResultFragment)this.fragment.get();
            PrivacyResultFragment.MyHandler fragmentHandler = privacyResultFragment != null ? privacyResultFragment.getMHandler() : null;
            this.fbPatternController = new FacebookPatternController(fbWebView, fragmentHandler);
            builder = this.fbPatternController.getBuilder();
            FacebookPatternController fbController = this.fbPatternController;
            builder.setAction(fbController.new Privacy()).addPageStartedListener(new PageStartedListener() {
                public void onPageStarted() {
                }
            }).addReceivedErrorListener(new ReceivedErrorListener() {
                public void onReceivedError(int errorCode, String description, String failingUrl) {
                    TmmsLogger2.infoMessage("facebook init scan onReceivedError...");
                    PrivacyResultPresenter.this.showErrorDialogByFragment();
                }
            }).launch();
            FeatureStatsStore.store.putLong(FeatureStatsStore.facebookPrivacyScanTimeKey, System.currentTimeMillis());
        }

    }
}
