/*
 * Holds SDK session and configuration state as process-wide static fields. The host sets these
 * through setters, and other SDK classes read them through getters. Some getters derive their
 * result instead of returning the field. getProductID falls back to LandeDorManager.sProductID
 * while the stored product ID is empty, getSupportSite returns "EN" in that case, and getVersion
 * falls back to VersionInfo. setProductID also sets the support site for two known product IDs.
 * Other methods post EventBus events (log collection finished, user sign-out, FCM token update) or
 * show a notification when the chat activity is not in front.
 */
package com.pelsavio.landedor_sdk.tmms;

import android.content.Context;
import android.util.Log;

import com.pelsavio.landedor_sdk.VersionInfo;
import com.pelsavio.landedor_sdk.activity.ChatMainActivity;
import com.pelsavio.landedor_sdk.common.AsConstant;
import com.pelsavio.landedor_sdk.event.evCollectDebugLogFinish;
import com.pelsavio.landedor_sdk.event.evTerminateSessionByUser;
import com.pelsavio.landedor_sdk.event.evUpdateId;
import com.pelsavio.landedor_sdk.manager.LandeDorManager;
import com.pelsavio.landedor_sdk.notification.NotificationUtils;

import eventbus.EventBus;

public class TmmsInteractor {
    private static final String TAG = "AS_TmmsInteractor";

    private static final String prodServer = "https://mobile.landedor.pelsavio.com";
    /**
     * Starts from AsConstant.sAsServer and can be replaced by setASServer. isProdServer compares
     * it with prodServer.
     */
    private static String AS_SERVER = AsConstant.sAsServer;

    private static int SessionStatus;
    private static String LastGeneralLog;
    private static String Level;
    private static String Email;
    private static String SN;
    private static String WorkingLogPath;
    private static String BackupLogPath;
    /**
     * Initialized to the empty string, so getComposedLevel can call contains on the channel SKU
     * before any setter has run.
     */
    private static String FcmDeviceToken = "";
    private static String ChannelSkuID = "";

    private static Class<?> TmmsSettingClass;
    public static String License;
    public static String Uid;

    /**
     * An empty ProductID selects the fallbacks in getProductID and getSupportSite.
     */
    private static String ProductID = "";
    private static String SupportSite = "";

    private static String Version;

    /**
     * The channel part is "SSS" if the SKU contains "SSS" anywhere, otherwise "Normal", and it is
     * joined to the level with an underscore. For example, SKU "X_SSS_1" with level "Gold" gives
     * "SSS_Gold". An empty SKU with an unset level gives "Normal_null", because String.format
     * prints null as "null".
     */
    public static String getComposedLevel() {
        String strChannelSkuID = getChannelSkuID();
        if (strChannelSkuID.contains("SSS") == false) {
            strChannelSkuID = "Normal";
        }
        else {
            strChannelSkuID = "SSS";
        }
        String strLevel = getLevel();
        strLevel = String.format("%s_%s" , strChannelSkuID , strLevel);

        Log.d(TAG, "strLevel = " + strLevel);
        return strLevel;
    }

    public static void setBackupLogPath(String value) {
        Log.d(TAG, "TmmsInteractor setBackupLogPath value is: " + value);
        TmmsInteractor.BackupLogPath = value;
    }

    public static void setChannelSkuID(String value) {
        Log.d(TAG, "TmmsInteractor setChannelSkuID = " + value);
        TmmsInteractor.ChannelSkuID = value;
    }

    public static void setWorkingLogPath(String value) {
        Log.d(TAG, "TmmsInteractor setWorkingLogPath value is: " + value);
        TmmsInteractor.WorkingLogPath = value;
    }

    /**
     * Notifies EventBus subscribers that debug log collection has finished.
     */
    public static void collectLogFinish() {
        EventBus.getDefault().post(new evCollectDebugLogFinish());
    }

    public static String getASServer() {
        return AS_SERVER;
    }

    public static String getBackupLogPath() {
        Log.d(TAG, "TmmsInteractor getBackupLogPath value is: " + BackupLogPath);
        return BackupLogPath;
    }

    public static String getChannelSkuID() {
        Log.d(TAG, "TmmsInteractor getChannelSkuID = " + ChannelSkuID);
        return ChannelSkuID;
    }

    public static String getEmail() {
        return Email;
    }

    public static String getFcmDeviceToken() {
        return FcmDeviceToken;
    }

    public static String getLastGeneralLog() {
        return LastGeneralLog;
    }

    public static String getLevel() {
        return Level;
    }

    public static String getLicense() {
        return License;
    }
    /**
     * While no product ID has been set, or it was set to the empty string,
     * LandeDorManager.sProductID is returned.
     */
    public static String getProductID() {
        if (ProductID.equals("")) {
            return LandeDorManager.sProductID;
        } else {
            return ProductID;
        }
    }

    public static String getSN() {
        return SN;
    }

    public static int getSessionStatus() {
        return SessionStatus;
    }

    /**
     * Returns "EN" whenever ProductID is empty, even if setSupportSite was called. Otherwise it
     * returns the stored site, which stays empty if the product ID matched neither known value and
     * setSupportSite was never called.
     */
    public static String getSupportSite() {
        if (ProductID.equals("")) {
            return "EN";
        } else {
            return SupportSite;
        }
    }

    public static Class<?> getTmmsSettingClass() {
        return TmmsSettingClass;
    }

    public static String getUid() {
        return Uid;
    }

    public static String getVersion() {
        // Falls back to the built-in version if setVersion was never called or set it empty.
        if (Version == null || Version.equals("")) {
            return VersionInfo.getFullVerString();
        } else {
            return Version;
        }
    }

    public static String getWorkingLogPath() {
        Log.d(TAG, "TmmsInteractor getWorkingLogPath value is: " + WorkingLogPath);
        return WorkingLogPath;
    }

    /**
     * Reads the stored site directly, so it skips the empty-ProductID default that getSupportSite
     * applies.
     */
    public static boolean isJASite() {
        return SupportSite.equals("JA");
    }

    public static boolean isProdServer() {
        return prodServer.equals(AS_SERVER);
    }

    /**
     * Posts a session-termination event marked as a quiet close.
     */
    public static void onUserSignOut() {
        EventBus.getDefault().post(new evTerminateSessionByUser().setQuietClose(true));
    }

    public static void setASServer(String value) {
        AS_SERVER = value;
    }

    public static void setEmail(String value) {
        Email = value;
    }

    public static void setFcmDeviceToken(String value) {
        FcmDeviceToken = value;
    }

    public static void setLastGeneralLog(String value) {
        LastGeneralLog = value;
    }

    public static void setLevel(String value) {
        Level = value;
    }

    public static void setLicense(String value) {
        License = value;
    }

    /**
     * Precondition: value is non-null, because toUpperCase is called on it. The match ignores
     * case: "ms21" sets the site to "JA", "MS20" sets it to "EN", and any other value leaves the
     * site unchanged.
     */
    public static void setProductID(String value) {
        if (value.toUpperCase().equals("MS20")) {
            setSupportSite("EN");
        } else if (value.toUpperCase().equals("MS21")) {
            setSupportSite("JA");
        }

        ProductID = value;
    }

    public static void setSN(String value) {
        SN = value;
    }

    public static void setSessionStatus(int value) {
        SessionStatus = value;
    }

    public static void setSupportSite(String value) {
        SupportSite = value;
    }

    public static void setTmmsSettingClass(Class<?> clazz) {
        TmmsSettingClass = clazz;
    }

    public static void setUid(String value) {
        Uid = value;
    }

    public static void setVersion(String value) {
        Version = value;
    }

    /**
     * A notification is sent only when both strings are non-null and the chat activity is not in
     * the foreground. Otherwise the call only logs.
     */
    public static void showNotification(Context context, String in_title, String in_content) {
        Log.d(TAG, "showNotification:: " + "IsActivityFront:" + ChatMainActivity.getIsActivityFront() + " title:" + in_title + " content:" + in_content);
        if (in_title != null && in_content != null && !ChatMainActivity.getIsActivityFront()) {
            NotificationUtils notificationUtils = new NotificationUtils(context);
            notificationUtils.sendNotification(in_title, in_content);
        }
    }

    /**
     * Unlike setFcmDeviceToken, this also posts evUpdateId, so subscribers learn about the new
     * token.
     */
    public static void updateFcmDeviceToken(String value) {
        FcmDeviceToken = value;
        EventBus.getDefault().post(new evUpdateId());
    }
}
