/*
 * Serves as a lazily created singleton that keeps the application context and the server, product
 * and language settings in static fields. It also forwards EventBus events to a
 * LandeDorInteractHandler supplied by the host. initWithApplicationContext must run first, because
 * getApp, getTmmsSettings, the preference reads and the HTTP interceptor all use the stored
 * context. setASInteractHandler stores the handler and registers this instance with EventBus, and
 * removeASInteractHandler clears it and unregisters. The media-projection manager, result code and
 * intent are only stored here for other code to read.
 */
package com.pelsavio.landedor_sdk.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.util.Log;

import com.pelsavio.landedor_sdk.common.AsConstant;
import com.pelsavio.landedor_sdk.database.MsgRepository;
import com.pelsavio.landedor_sdk.event.evAnalytics;
import com.pelsavio.landedor_sdk.event.evHideEntryPoint;
import com.pelsavio.landedor_sdk.event.evRespHandler;
import com.pelsavio.landedor_sdk.event.evSendMsg;
import com.pelsavio.landedor_sdk.event.evSessionStatusChange;
import com.pelsavio.landedor_sdk.event.evSetTmms;
import com.pelsavio.landedor_sdk.event.evTmmsDebugLog;
import com.pelsavio.landedor_sdk.service.ASService;
import com.pelsavio.landedor_sdk.tmms.TmmsInteractor;
import com.pelsavio.landedor_sdk.util.SpUtil;
import com.pelsavio.landedor_sdk.util.ToastUtils;
import com.pelsavio.landedor_sdk.watcher.LandeDorInteractHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LandeDorManager {
    private static LandeDorManager INSTANCE;
    private static final String TAG = LandeDorManager.class.getSimpleName();
    public static String mSN;

    private static Context mContext;

    public static boolean isChattingPageActive = false;

    private MediaProjectionManager mMpMgr;
    private Intent mResultIntent = null;
    private int mResultCode = 0;
    LandeDorInteractHandler mInteractHandler = null;

    public static String sAsServerUrlPrefix;
    public static String sMaintainServerUrlPrefix;
    public static String sProductID;
    public static String sDefSystemLanguage;

    @Subscribe
    public synchronized void onEventAsync(evAnalytics event) {
        if (mInteractHandler != null) {
            mInteractHandler.sendAnalyticsEvent(event.getName(), event.getParams());
        } else {
            Log.e(TAG, "evSessionStatusChange mRespHandler is null.");
        }
    }

    @Subscribe
    public synchronized void onEventAsync(evHideEntryPoint event) {
        if (mInteractHandler != null) {
            mInteractHandler.onLandedorEntryShow(!event.getHide());
        }
    }

    @Subscribe
    public synchronized void onEventAsync(evRespHandler event) {
        // Only signals that a new message exists; the event's contents are not read.
        if (mInteractHandler != null) {
            mInteractHandler.onNewMessge();
        }
    }

    @Subscribe
    public synchronized void onEventAsync(evSessionStatusChange event) {
        if (mInteractHandler != null) {
            mInteractHandler.onLandedorSessionStaChange(event.getToken(), event.getStatus());
            Log.d(TAG, "call evSessionStatusChange");
        } else {
            Log.e(TAG, "evSessionStatusChange mRespHandler is null.");
        }
    }

    /*
    beguin：true表示开始收集，false表示结束收集
     */
    @Subscribe
    public synchronized void onEventAsync(evTmmsDebugLog event) {
        if (mInteractHandler != null) {
            if(event.getBeginCollect()){
                mInteractHandler.doClearTmmsDebugLog();
            }
            // Called for both start and stop, so a stop request reaches the handler with false and
            // without clearing.
            mInteractHandler.getTmmsDebugLog(event.getBeginCollect());
            Log.d(TAG, "call evSessionStatusChange");
        } else {
            Log.e(TAG, "evSessionStatusChange mRespHandler is null.");
        }
    }

    private LandeDorManager() {
    }


    public static Context getApp() {
        return mContext;
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized LandeDorManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LandeDorManager();
        }

        return INSTANCE;
    }

    public void checkLandedorEntryShow() {
        ASService.receiveHideEntryPoint();
    }


    public LandeDorInteractHandler getInteractHandler() {
        return mInteractHandler;
    }

    public MediaProjectionManager getMpMgr() {
        return mMpMgr;
    }

    public boolean getRemoteConnected() {
        return SpUtil.instance(mContext).getBoolean("remoteConnected");
    }

    public int getResultCode() {
        return mResultCode;
    }

    public Intent getResultIntent() {
        return mResultIntent;
    }

    public LinkedHashMap<String, Integer> getTmmsSettings(evSetTmms event) {
        // Every slot starts at zero and is overwritten only when a handler is set.
        int[] tmmsSettingList = new int[]{0, 0, 0, 0, 0, 0, 0};
        String[] tmmsDef = new String[]{
                "real_time_scan",
                "web_guard_accessibility",
                "web_guard_vpn",
                "wifi_checker",
                "fraud_buster",
                "app_lock",
                "website_filter"
        };

        // Maps each internal feature key to its localized label from the app's string resources;
        // getApp() must be non-null here.
        HashMap<String,String> tmmsL10 = new HashMap<>();

        tmmsL10.put(tmmsDef[0],getApp().getString(AsConstant.REAL_TIME_SCAN_L10N));
        tmmsL10.put(tmmsDef[1],getApp().getString(AsConstant.WEB_GUARD_ACCESSIBILITY_L10N));
        tmmsL10.put(tmmsDef[2],getApp().getString(AsConstant.WEB_GUARD_VPN_L10N));
        tmmsL10.put(tmmsDef[3],getApp().getString(AsConstant.WIFI_CHECKER_L10N));
        tmmsL10.put(tmmsDef[4],getApp().getString(AsConstant.FRAUD_BUSTER_L10N));
        tmmsL10.put(tmmsDef[5],getApp().getString(AsConstant.APP_LOCK_L10N));
        tmmsL10.put(tmmsDef[6],getApp().getString(AsConstant.WEBSITE_FILTER_L10N));
        // Keyed by localized label in tmmsDef order, with an empty map returned when there is no
        // handler. If two labels were equal, the later status would overwrite the earlier. For
        // example, status 1 for app_lock becomes the APP_LOCK_L10N label mapped to 1.
        LinkedHashMap<String, Integer> result = new LinkedHashMap<String, Integer>();
        if (mInteractHandler != null) {
            // The bound 7 must match the lengths of tmmsDef and tmmsSettingList, so adding a
            // feature means changing all three.
            for (int i = 0; i < 7; i++) {
                tmmsSettingList[i] = mInteractHandler.getTmmsSettingStatus(tmmsDef[i]);
                result.put(tmmsL10.get(tmmsDef[i]), tmmsSettingList[i]);
                Log.d(TAG, "call getTmmsSettingStatus tmmsSettingList[i] = " + tmmsSettingList[i]);
            }
        }
        return result;
    }


    public void initWithApplicationContext(Context context) {
        // Built from the default locale: language en and country US give en_US, and an empty
        // country gives en_.
        sDefSystemLanguage = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        Log.d(TAG, "sDefSystemLanguage = " + sDefSystemLanguage);

        mContext = context;

        // Both prefixes come from TmmsInteractor.getASServer, so they start out equal.
        sAsServerUrlPrefix=TmmsInteractor.getASServer();
        sMaintainServerUrlPrefix= TmmsInteractor.getASServer();
        // The stored product_id_index, defaulting to 0, selects an entry of
        // AsConstant.sProductIDArr; a stored index outside the array throws
        // ArrayIndexOutOfBoundsException.
        sProductID=AsConstant.sProductIDArr[SpUtil.instance(context).getInt("product_id_index", 0)];

        Log.d(TAG, "sAsServerUrlPrefix = " + sAsServerUrlPrefix);
        Log.d(TAG, "sProductID = " + sProductID);

        // This cast and the one for MsgRepository require the context to be the Application object
        // itself; an Activity context throws ClassCastException.
        ToastUtils.init((Application) context);


        MsgRepository msgRepository = new MsgRepository((Application) context);
        msgRepository.getAllMsgs();
    }

    /**
     * Clears the handler, then unregisters. When no handler is set, it only logs and returns
     * false.
     */
    public synchronized boolean removeASInteractHandler() {
        if (mInteractHandler != null) {
            mInteractHandler = null;
            EventBus.getDefault().unregister(LandeDorManager.getInstance());
            return true;
        }

        Log.e(TAG, "setASRespHandler Error! inner LandeDorRespHandler already null.");
        return false;
    }

    public void sendImage(String pathName) {
        EventBus.getDefault().postSticky( // kept until the chat service takes it (ASService), which may not run yet
                new evSendMsg().setImageUrl(pathName)
        );
    }

    /**
     * Accepts a handler only when none is set, which keeps EventBus from seeing the same
     * subscriber registered twice. To swap handlers, call removeASInteractHandler first.
     */
    public synchronized boolean setASInteractHandler(LandeDorInteractHandler respHandler) {
        if (mInteractHandler == null) {
            mInteractHandler = respHandler;
            EventBus.getDefault().register(LandeDorManager.getInstance());
            return true;
        }

        Log.e(TAG, "setASRespHandler Error! inner LandeDorRespHandler not null.");
        return false;
    }

    public void setMSN(String SN) {
        mSN = SN;
    }

    public void setMpMgr(MediaProjectionManager mpMgr) {
        mMpMgr = mpMgr;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    public void setResultIntent(Intent resultIntent) {
        mResultIntent = resultIntent;
    }

    /**
     * Returns the result of Context.stopService: true if a running ASService was stopped and false
     * if none was running.
     */
    public boolean stopASBackgroundService() {
        Intent intent = new Intent(mContext, ASService.class);
        return mContext.stopService(intent);
    }
}
