/*
 * Stores the app's account, license, device and purchase settings in one shared MMKV store, behind
 * a single synchronized instance. getInstance must run first: it keeps the application context and
 * moves the old "NETWORK_PREF" preferences into the store once per process. Most members are plain
 * getters and setters over fixed keys, some with defaults or input checks. License fields, the
 * super key and passwords are kept AES-encrypted under a key taken from the device id, and the
 * license is also cached in memory. Some setters also post an event, notify payment code or
 * schedule a timer task after writing.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.main.ui.MainUiHelper;
import com.pelsavio.tmmssuite.license.PaymentStatusWorker;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import landedor.ModeTimerTask;

import app.callblock.LocaleMapper;
import app.core.EventBus;
import app.core2.AppGlobals;
import app.core2.Hashes;
import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import app.crypto.AesEncryption;
import app.icon.AppUtils;
import app.logstore.NotificationScanner;
import app.sso.AppAuth;

import billing.PaymentStatusNotifier;
import billing.PaymentStatusTracker;

import device.DeviceInfo;

import java.util.Timer;

import javax.crypto.BadPaddingException;

/**
 * Manages the app's preferences stored in MMKV.
 */
public class PreferenceHelper{
    /**
     * Pair of values written by setLastJobCallInfo and read back by lastJobCallInfo, kept under
     * "<prefix>_time" and "<prefix>_times"; both stay 0 when nothing was stored for the prefix.
     */
    public static class LastJobCallInfo {
        public long lastJobCallTime = 0;
        public int lastJobCallTimes = 0;
    }

    /**
     * Application context, set only by the first getInstance call; uid, locale,
     * currentPidAndVidCombine and isPidAndVidFactoryMode read it.
     */
    private static Context context = null;
    /**
     * AES key for every encrypted entry, read from DeviceInfo.deviceId once when the class is
     * initialized; later changes to that field are not picked up here.
     */
    private static String encryptionKey = DeviceInfo.deviceId;
    private final static String TAG = AppScope.t(PreferenceHelper.class);

    private static PreferenceHelper mInstance = null;

    /**
     * In-memory copy of the license, shared by all callers; null until setLicenseStatus stores one
     * or licenseStatus first loads it from the store.
     */
    private static NetworkJobManager.LicenseInformation sLicenseInformation = null;

    private PreferenceHelper() {
    }

    public static MMKV getMmkv() {
        return mmkv;
    }

    /**
     * One store shared by every method and handed out by getMmkv; being static, it is already
     * usable by migrate before any instance exists.
     */
    private static final MMKV mmkv = MMKV.w();

    /**
     * Persists a new license and reacts to the change; the argument is dereferenced once the early
     * return is not taken, so it must not be null.
     */
    public synchronized void setLicenseStatus(NetworkJobManager.LicenseInformation licenseInformation){
        // An equal license (by isEquals4Key) is ignored, so repeated identical updates neither
        // rewrite the store, track an event nor start a timer.
        if(sLicenseInformation != null && sLicenseInformation.isEquals4Key(licenseInformation)) {
            return ;
        }

        // Each of the four fields is encrypted separately under its own key; licenseStatus
        // decrypts them one by one with tryToDecryptString.
        mmkv.putString("LICENSE_STATUS", AesEncryption.encryptToHex(encryptionKey, licenseInformation.licenseStatus));
        mmkv.putString("BIZ_TYPE", AesEncryption.encryptToHex(encryptionKey, licenseInformation.bizType));
        mmkv.putString("EXPIREDATE", AesEncryption.encryptToHex(encryptionKey, licenseInformation.expireDate));
        mmkv.putString("AUTORENEW", AesEncryption.encryptToHex(encryptionKey, licenseInformation.autoRenew));
        // The cache is replaced only after all four writes, so licenseStatus then returns this
        // object without decrypting again.
        sLicenseInformation = licenseInformation;

        FireBaseTracker.getInstance(AppGlobals.appContext).trackLandedorEntryShow("LicenseUpdate");
        // Each real license change creates a new Timer that runs ModeTimerTask(1) once, 1000 ms
        // later.
        Timer timerLicenseUpdate = new Timer();
        timerLicenseUpdate.schedule(new ModeTimerTask(1)
                , (long) (1 * 1000));
    }
    
    /**
     * @return MD5 string of the device information, or null if it is not available.
     */
    public synchronized String uid() {
        // Relies on the context stored by getInstance; a PreferenceHelper can only be obtained
        // through getInstance, so it is set by then.
        Context applicationContext = context.getApplicationContext();
        String uid = null;
        String deviceId = NotificationScanner.getCompactInfo(applicationContext);
        if (deviceId != null) {
            // Hashes the compact info's bytes in the platform default charset; when the info is
            // null the result stays null.
            uid = Hashes.digest("MD5", deviceId.getBytes());
        }
        return uid;
    }

    /**
     * Reads and decrypts the value stored under the key.
     * @param old selects the decryption method
     */
    private synchronized String getDecryptString(String key, boolean old) {
        // A missing key and a stored empty string both give "" without calling decrypt.
        String str = mmkv.getString(key, "");
        if (str.equals("")) {
            return "";
        }

        try {
            str  = AesEncryption.decrypt(encryptionKey, str, old);
        } catch (BadPaddingException e) {
            e.printStackTrace();
            AppUtils.e();
            str = "";
        }

        // decrypt may return null, so callers always get a non-null string.
        if (str == null) {
            str = "";
        }
        return str;
    }

    /**
     * Lazily creates the single instance; later calls ignore their context argument, and
     * synchronization keeps two first calls from both migrating.
     */
    public static synchronized PreferenceHelper getInstance(Context context1) {
        if (mInstance == null) {
            mInstance = new PreferenceHelper();
            context = context1.getApplicationContext();
            // Migration runs once per process through this path, before the first caller reads any
            // value.
            migrate(context1.getApplicationContext());
        }
        return mInstance;
    }

    // moves the old "NETWORK_PREF" preferences into MMKV
    public static void migrate(Context context) {
        ViewFinder.migrateSharedPreferences(context, "NETWORK_PREF", mmkv);
    }

    /**
     * Decrypts a stored value, trying decrypt with true first and with false on a padding failure;
     * a value read the second way is written back through encryptToHex.
     */
    private synchronized String tryToDecryptString(String key) {
        String str = mmkv.getString(key, "");
        if(str.equals("")) {
            return "";
        }

        try {
            str = AesEncryption.decrypt(encryptionKey, str, true);
        } catch(BadPaddingException e) {
            TmmsLogger2.warnTagged(TAG, "AesEncryption should use the old method");
            try {
                // str still holds the stored ciphertext here, because the failed decrypt never
                // assigned to it.
                str = AesEncryption.decrypt(encryptionKey, str, false);
                // Written only when the second decrypt succeeded, so an entry that fails both ways
                // is left as stored and yields "".
                mmkv.putString(key, AesEncryption.encryptToHex(encryptionKey, str));
            } catch (Exception e1) {
                e1.printStackTrace();
                str = "";
            }
        }

        return str == null ? "" : str;
    }

    public synchronized String account(){
        return mmkv.getString("ORIGINAL_ACCOUNT", "");
    }

    public synchronized String activateCodeType() {
        return mmkv.getString("ActivateCodeType", "");
    }

    public synchronized String authKey() {
        return mmkv.getString("AUTH_KEY", "");
    }

    public synchronized String availableTMMSLicense() {
        return mmkv.getString("AvailableTMMSLicense", null);
    }

    public synchronized String availableTiLicense() {
        return mmkv.getString("AvailableTiLicense", null);
    }

    // clears everything but keeps the EULA acceptance
    public synchronized void clearAll() {
        // Everything else, including the encrypted license fields and PID, is wiped; the EULA flag
        // is read first and written back after the clear.
        boolean eulaAccepted = getEulaAccepted();
        mmkv.clear();
        setEulaAccepted(eulaAccepted);
    }

    public synchronized String consumerAccountId() {
        return mmkv.getString("ConsumerAccountId", "");
    }

    public synchronized String credential() {
        return mmkv.getString("Credential", "");
    }

    /*
        return the current PID and VID combined
    */
    public synchronized String currentPidAndVidCombine() {
        // pid() falls back to "NWC0" when no PID is stored, so the combined string is never built
        // from a null PID.
        String pid = pid();
        String vid = ServiceConfig.getVID(context);
        String combineString = ServiceUtil.combinePidAndVid(pid, vid);
        return combineString;
    }

    /**
     * if displayName is null, use machine model to be displayname.
     */
    public synchronized String displayName() {
        // An empty name is replaced by the device model and saved; if the model is empty too,
        // setDisplayName skips the write and "" is returned.
        String displayName = mmkv.getString("DisplayName", "");
        if (TextUtils.isEmpty(displayName)) {
            displayName = model();
            setDisplayName(displayName);
        }
        return displayName;
    }

    public synchronized String gcmRegistrationID() {
        return mmkv.getString("GCM_REGISTRATION_ID", "");
    }

    public synchronized String getAccessTokenByReferrer() {
        return mmkv.getString("ACCESS_TOKEN_BY_REFERRER", null);
    }

    public synchronized String getAndroidOsVersion() {
        return mmkv.getString("ANDROID_OS_VERSION", "");
    }

    public synchronized String getCAIDByReferrer(){
        return mmkv.getString("CAID_BY_REFERRER", null);
    }

    public synchronized String getChannel() {
        return mmkv.getString("Channel", "");
    }

    public synchronized String getConsumerAccountIdByReferrer(){
        return mmkv.getString("CONSUMER_ACCOUNT_ID_REFERRER", null);
    }

    /**
     * gets Eula accepted.
     *
     * @return the Eula accepted.
     */
    public synchronized boolean getEulaAccepted() {
        return mmkv.getBoolean("EulaAccepted", false);
    }

    public synchronized int getFetchLicenseIntervalForPaymentFailure() {
        // Defaults to 4 when never set; setFetchLicenseIntervalForPaymentFailure compares against
        // the same default.
        return mmkv.getInt("FetchLicenseIntervalForPaymentFailure", 4);
    }

    public synchronized String getIAPNotificationTypes() {
        return mmkv.getString("IAPNotificationType", "");
    }

    public synchronized String getMbrEmail() {
        return mmkv.getString("MbrEmail", "");
    }

    public synchronized String getRefreshTokenByReferrer() {
        return mmkv.getString("REFRESH_TOKEN_BY_REFERRER", null);
    }

    public synchronized String getSku() {
        return mmkv.getString("IAP_SKU", null);
    }

    public synchronized String getTmmsUpgradeVersion() {
        return mmkv.getString("TMMS_UPGRADE_VERSION", "");
    }

    public synchronized String gracePeriodEndDate() {
        return mmkv.getString("GracePeriodEndDate", "");
    }

    public synchronized boolean hasPreEmail() {
        return hasPreEmailWithAccount(account());
    }

    public synchronized boolean hasPreEmailWithAccount(String account) {
        // Returns false when no prefill email is stored; otherwise account must not be null, since
        // compareToIgnoreCase is called on it.
        String toBeAssociatedGLID = mmkv.getString("PreFillEmail", "");
        if (toBeAssociatedGLID == null || toBeAssociatedGLID.equals("")) {
            return false;
        }else if (account.compareToIgnoreCase(toBeAssociatedGLID) != 0){
            TmmsLogger2.debugTagged(TAG, "prefill email not same with actual account");
            return false;
        }
        return true;
    }

    public synchronized String hashedAccount() {
        return mmkv.getString("HASHED_ACCOUNT_ID", "");
    }

    public synchronized String hashedPassword() {
        return mmkv.getString("HASHED_PASSWORD", "");
    }

    public synchronized String inAppPurchase() {
        // Defaults to "1" when nothing has been stored.
        return mmkv.getString("InAppPurchase", "1");
    }

    public synchronized boolean isAppStopUnsupportedPopShown() {
        return mmkv.getBoolean("is_app_unsupported_pop_shown", false);
    }

    public synchronized boolean isDontAskFindSeatAgain() {
        return mmkv.getBoolean("DontAskFindSeatAgain", false);
    }

    /**
     * gets license status that received from service.
     * @return true if end of license.
     *
     */
    public synchronized boolean isEOL() {
        return mmkv.getBoolean("EOLKEY", false);
    }

    /**
     * gets license status that received from service.
     * @return true if end of service mode.
     *
     */
    public synchronized boolean isEOS() {
        return mmkv.getBoolean("EOSKEY", false);
    }

    /**
     * @return true if current feature context is different from the last time calls FeatureSet to set
     */
    public synchronized boolean isFeatureContextChange() {
        String last = pidAndVidForLastFeatureSet();
        String current = currentPidAndVidCombine();
        // True when the last stored value is empty or differs from the current one; for example, a
        // stored "" reports a change even before any feature set has run.
        return !last.equals(current) || TextUtils.isEmpty(last);
    }

    /**
     * gets finish register.
     *
     * @return the finish register.
     */
    public synchronized boolean isFinishRegister() {
        return mmkv.getBoolean("FinishRegister", false);
    }

    public synchronized boolean isHaveIAPInBuyPage() {
        // Defaults to true when never set, as do isOpenHelpInWebview,
        // isRequestFrequencyLimitEnabled and isSetupAccountCompleted.
        return mmkv.getBoolean("WebviewTitleControl", true);
    }

    public synchronized boolean isHaveLDPPremiumService() {
        return mmkv.getBoolean("IsLDPPremiumService", false);
    }

    public synchronized boolean isLegalShield() {
        return mmkv.getBoolean("IsLegalShield", false);
    }

    public synchronized boolean isNoLicenseSelectPopup() {
        // the license selection pop-up is never needed, so the stored flag is not read
        return true;
    }

    public synchronized boolean isOpenHelpInWebview() {
        return mmkv.getBoolean("OpenHscMethodControl", true);
    }

    public synchronized boolean isPidAndVidFactoryMode() {
        String pid = pid();
        String vid = ServiceConfig.getVID(context);

        // Both checks must match; since pid() defaults to "NWC0", a device with no stored PID
        // satisfies the first check and depends only on the VID.
        if ("NWC0".equals(pid) && "USM0010001".equals(vid)) {
            return true;
        }
        return false;
    }

    public synchronized boolean isRequestFrequencyLimitEnabled() {
        boolean enabled = mmkv.getBoolean("isRequestFrequencyLimitEnabled", true);
        return enabled;
    }

    public synchronized  boolean isSetupAccountCompleted() {
        return mmkv.getBoolean("isSetupAccountCompleted", true);
    }

    public synchronized boolean isShortcutRemovedForAndroid14() {
        return mmkv.getBoolean("shortcut_removed_14", false);
    }

    public synchronized boolean isTelstra() {
        return mmkv.getBoolean("IsTelstra", false);
    }

    public synchronized boolean isTranserable() {
        return mmkv.getBoolean("isTransferable", false);
    }

    /**
     * get lastXXXTime information from MMKV in batch.
     */
    public synchronized LastJobCallInfo lastJobCallInfo(String prefix) {
        LastJobCallInfo lastJobCallInfo =  new LastJobCallInfo();
        // Keys are built from the prefix, so the prefix "sync" reads "sync_time" and "sync_times".
        lastJobCallInfo.lastJobCallTime = mmkv.getLong(prefix + "_time", 0);
        lastJobCallInfo.lastJobCallTimes = mmkv.getInt(prefix + "_times", 0);
        return lastJobCallInfo;
    }

    public synchronized String lastPopupDate() {
        return mmkv.getString("LastPopupDate", "");
    }

    public synchronized String lastPopupName() {
        return mmkv.getString("LastPopupName", "");
    }

    public synchronized long lastRemoteLocateTime() {
        return mmkv.getLong("LastRemoteLocateTime", 0);
    }

    public synchronized String latestAK() {
        return mmkv.getString("LatestAK", "");
    }

    public synchronized String latestSerial() {
        return mmkv.getString("LatestSerial", "");
    }

    public synchronized NetworkJobManager.LicenseInformation licenseStatus() {
        // Once loaded or set, the cached object is returned for the rest of the process until
        // setLicenseStatus replaces it.
        if (sLicenseInformation != null) {
            return sLicenseInformation;
        }

        // Each field is decrypted on its own; a field that is missing or cannot be decrypted
        // becomes "" rather than failing the whole load.
        sLicenseInformation = new NetworkJobManager.LicenseInformation(tryToDecryptString("LICENSE_STATUS"), tryToDecryptString("BIZ_TYPE"),
                    tryToDecryptString("EXPIREDATE"), tryToDecryptString("AUTORENEW"));

        return sLicenseInformation;
    }

    public synchronized String locale() {
        // Takes the current configuration's default locale as a string and returns the form
        // produced by LocaleMapper.mapLocale.
        String locale = context.getResources().getConfiguration().locale.toString();
        return LocaleMapper.mapLocale(locale);
    }

    /**
     * get MeetNoRegInfoError information from MMKV.
     */
    public synchronized boolean meetNoRegInfoError() {
        boolean meetNoRegInfoError = mmkv.getBoolean("MeetNoRegInfoError", false);
        return meetNoRegInfoError;
    }

    public synchronized String model() {
        String model = mmkv.getString("MODEL", "");
        // The device model is saved the first time it is read, so later calls return the stored
        // value even if another one is set with setModel.
        if (TextUtils.isEmpty(model)) {
            model = android.os.Build.MODEL;
            setModel(model);
        }
        return model;
    }

    public synchronized String oriConsumerAccountId() {
        return mmkv.getString("OriConsumerAccountId", "");
    }

    @Deprecated
    public synchronized String password() {
        // Reads "ENCRYPT_PASSWORD_EX" with decrypt(true) first and falls back to
        // "ENCRYPT_PASSWORD" with decrypt(false); unlike superKey, the legacy value is not
        // rewritten.
        String str = getDecryptString("ENCRYPT_PASSWORD_EX", true);
        if (TextUtils.isEmpty(str)) {
            str = getDecryptString("ENCRYPT_PASSWORD", false);
        }
        return str;
    }

    public synchronized String pid() {
        return mmkv.getString("PID", "NWC0");
    }

    public synchronized String pidAndVidForLastFeatureSet() {
        return mmkv.getString("LastCallFeatureSetPidAndVid", "");
    }

    public synchronized String platformVer(){
        return mmkv.getString("PlatformVer", null);
    }

    public synchronized String preEmail() {
        return mmkv.getString("PreFillEmail", "");
    }

    public synchronized String registrationID() {
        return mmkv.getString("REGISTRATION_ID", "");
    }

    /**
     * Stores the push registration id; synced tells whether the server has it (the destination id
     * registration answered).
     */
    public synchronized void setRegistrationID(String id, boolean synced) {
        // The id and its synced flag are written together so they describe the same registration.
        mmkv.putString("REGISTRATION_ID", id);
        mmkv.putBoolean("REGISTRATION_ID_SYNCED", synced);
    }

    public synchronized String senderID() {
        return ServiceConfig.SERVICE_SENDER_ID;
    }

    public synchronized void setAccessTokenByReferrer(String token){
        mmkv.putString("ACCESS_TOKEN_BY_REFERRER", token);
    }

    public synchronized void setAccount(String account) {
        if (account == null) {
            return;
        }
        mmkv.putString("ORIGINAL_ACCOUNT", account);
    }

    public synchronized void setActivateCodeType(String activateCodeType) {
        mmkv.putString("ActivateCodeType", activateCodeType);
        // The event is posted after the write, so subscribers that read activateCodeType get the
        // new value.
        EventBus.getInstance().post(new MainUiHelper());
    }

    public synchronized void setAndroidOsVersion(String version) {
        mmkv.putString("ANDROID_OS_VERSION", version);
    }

    public synchronized void setAppStopUnsupportedPopShown(boolean is_shown) {
        mmkv.putBoolean("is_app_unsupported_pop_shown", is_shown);
    }

    /**
     * sets key received from server.
     *
     * @param authKey the AUTH key
     */
    public synchronized void setAuthKey(String authKey) {
        if (authKey == null) {
            return;
        }
        mmkv.putString("AUTH_KEY", authKey);
    }

    public synchronized void setAvailableTMMSLicense(String licenseID) {
        mmkv.putString("AvailableTMMSLicense", licenseID);
    }

    public synchronized void setAvailableTiLicense(String licenseID) {
        mmkv.putString("AvailableTiLicense", licenseID);
    }

    /**
     * sets the consumer account id given by the referrer, it may be in e-mail format
     * @param cAID
     */
    public synchronized void setCAIDByReferrer(String cAID) {
        mmkv.putString("CAID_BY_REFERRER", cAID);
    }

    public synchronized void setChannel(String channel) {
        mmkv.q("Channel", channel);
    }

    /**
     * sets the consumer account id.
     * @param consumerAccountId
     */
    public synchronized void setConsumerAccountId(String consumerAccountId) {
        mmkv.putString("ConsumerAccountId", consumerAccountId);
    }

    public synchronized void setConsumerAccountIdByReferrer(String cAIDReferrer){
        mmkv.putString("CONSUMER_ACCOUNT_ID_REFERRER", cAIDReferrer);
    }

    public synchronized void setCredential(String credential) {
        mmkv.putString("Credential", credential);
    }

    /**
     * set displayName.
     */
    public synchronized void setDisplayName(String displayName) {
        // Empty names are ignored, so a stored name can't be replaced by an empty one through this
        // method.
        if (TextUtils.isEmpty(displayName)) {
            return;
        }
        mmkv.putString("DisplayName", displayName);
    }

    public synchronized void setDontAskFindSeatAgain(boolean dontAskFindSeatAgain) {
        mmkv.putBoolean("DontAskFindSeatAgain", dontAskFindSeatAgain);
    }

    /**
     * sets end of license.
     *
     * @param isEOL the is eol
     */
    public synchronized void setEOL(boolean isEOL) {
        mmkv.putBoolean("EOLKEY", isEOL);
    }

    /**
     * sets end of service.
     *
     * @param isEOS the is eos
     */
    public synchronized void setEOS(boolean isEOS) {
        mmkv.putBoolean("EOSKEY", isEOS);
    }

    /**
     * sets eula accepted.
     *
     * @param isEulaAccepted the is eula accepted
     */
    public synchronized void setEulaAccepted(boolean isEulaAccepted) {
        TmmsLogger2.debugTagged(TAG, "setEulaAccepted: "+isEulaAccepted);
        mmkv.putBoolean("EulaAccepted", isEulaAccepted);
     }

    public synchronized void setFetchLicenseIntervalForPaymentFailure(int value) {
        // Writes and notifies PaymentStatusWorker only on a real change; with nothing stored,
        // passing 4 matches the default and does nothing, while 6 stores and notifies.
        if (value != mmkv.getInt("FetchLicenseIntervalForPaymentFailure", 4)) {
            mmkv.o(value, "FetchLicenseIntervalForPaymentFailure");
            PaymentStatusWorker.onIntervalChanged(value);
        }
    }

    /**
     * sets finish register.
     *
     * @param finishRegister the finish register
     *
     */
    public synchronized void setFinishRegister(boolean finishRegister) {
        TmmsLogger2.debugTagged(TAG, "setFinishRegister:" + finishRegister);
        mmkv.putBoolean("FinishRegister", finishRegister);
    }

    /**
     * sets gcm registration id.
     */
    public synchronized void setGcmRegistrationID(String id) {
        mmkv.putString("GCM_REGISTRATION_ID", id);
    }

    public synchronized void setGcmRegistrationIDWithPidCheck(String id, String pid) {
        // The id is kept only when the given pid equals the stored PID (or the "NWC0" default);
        // pid must not be null.
        if (!pid.equals(pid())){
            return;
        }
        setGcmRegistrationID(id);
    }

    public synchronized void setGracePeriodEndDate(String date) {
        mmkv.putString("GracePeriodEndDate", date);
    }

    public synchronized void setHashedAccount(String hashedAccount) {
        if (hashedAccount == null) {
            return;
        }
        mmkv.putString("HASHED_ACCOUNT_ID", hashedAccount);
    }

    /**
     * for OIDC, there is no password
     * @param hashedPassword
     */
    public synchronized void setHashedPassword(String hashedPassword) {
        // With OIDC nothing is stored at all; otherwise a null or empty hash is logged and
        // rejected, keeping the previous value.
        if (!AppAuth.shouldUseOidc()) {
            if (hashedPassword == null || hashedPassword.length() == 0) {
                TmmsLogger2.errorTagged(TAG, "setHashed null Password");
                return;
            }
            mmkv.putString("HASHED_PASSWORD", hashedPassword);
        }
    }

    public synchronized void setHaveIAPInBuyPage(boolean haveIAP) {
        mmkv.putBoolean("WebviewTitleControl", haveIAP);
    }

    public synchronized void setHaveLDPPremiumService(boolean isLDPPremiumService) {
        mmkv.putBoolean("IsLDPPremiumService", isLDPPremiumService);
    }

    public synchronized void setIAPNotificationTypes(String iAPNotification) {
        // Empty input is ignored; otherwise the value is stored, then the payment notifier and the
        // tracker run, in that order.
        if (!TextUtils.isEmpty(iAPNotification)) {
            mmkv.q("IAPNotificationType", iAPNotification);

            PaymentStatusNotifier.INSTANCE.handleIapNotifications();

            // track the payment event
            PaymentStatusTracker.trackFromJson(iAPNotification);
        }
    }

    public synchronized void setInAppPurchase(String inAppPurchase) {
        mmkv.putString("InAppPurchase", inAppPurchase);
    }

    public synchronized void setIsLegalShield(boolean isLegalShield) {
        mmkv.putBoolean("IsLegalShield", isLegalShield);
    }

    public synchronized void setIsTelstra(boolean isTelstra) {
        mmkv.putBoolean("IsTelstra", isTelstra);
    }

    public synchronized void setIsTranserable(boolean isTransferable) {
        mmkv.putBoolean("isTransferable", isTransferable);
    }

    /**
     * set lastXXXTime information in MMKV.
     */
    public synchronized void setLastJobCallInfo(String prefix, long lastJobCallTime, int lastJobCallTimes) {
        // Both values go under the same prefix, so lastJobCallInfo(prefix) reads them back as a
        // pair.
        SharedPreferences.Editor editor = mmkv.putLong(prefix + "_time", lastJobCallTime);
        editor.putInt(prefix + "_times", lastJobCallTimes);
    }

    public synchronized void setLastPopupDate(String lastPopupDate) {
        mmkv.putString("LastPopupDate", lastPopupDate);
    }

    public synchronized void setLastPopupName(String lastPopupName) {
        mmkv.putString("LastPopupName", lastPopupName);
    }

    public synchronized void setLastRemoteLocateTime(long lastRemoteLocateTime) {
        mmkv.putLong("LastRemoteLocateTime", lastRemoteLocateTime);
    }

    /**
     * sets the latest authorization key.
     * @param latestAK
     */
    public synchronized void setLatestAK(String latestAK) {
        if (latestAK == null) {
            return;
        }
        mmkv.putString("LatestAK", latestAK);
    }

    public synchronized void setLatestSerial(String latestSerial) {
        if (latestSerial == null) {
            return;
        }
        mmkv.putString("LatestSerial", latestSerial);
    }

    public synchronized void setMbrEmail(String mbrEmail){
        // Accepts only non-empty strings that contain "@", so a malformed value never replaces a
        // stored email.
        if(mbrEmail == null || mbrEmail.equals("") || !mbrEmail.contains("@"))
            return;
        mmkv.putString("MbrEmail", mbrEmail);
    }

    /**
     * set MeetNoRegInfoError information in MMKV.
     */
    public synchronized void setMeetNoRegInfoError(boolean meetNoRegInfoError) {
        mmkv.putBoolean("MeetNoRegInfoError", meetNoRegInfoError);
    }

    public synchronized void setModel(String model) {
        if (TextUtils.isEmpty(model)) {
            return;
        }

        mmkv.putString("MODEL", model);
    }

    public synchronized void setNoLicenseSelectPopup(boolean noLicenseSelectPopup) {
        mmkv.putBoolean("NoLicenseSelectPopup", noLicenseSelectPopup);
    }

    public synchronized void setOpenHelpInWebview(boolean isOpenHelpInWebview) {
        mmkv.putBoolean("OpenHscMethodControl", isOpenHelpInWebview);
    }

    public synchronized void setOriConsumerAccountId(String oriCAID) {
        mmkv.putString("OriConsumerAccountId", oriCAID);
    }

    /**
     * sets PID.
     */
    public synchronized void setPID(String PID) {
        // Rejects empty input and the literal text "null" in any letter case, which leaves the
        // stored PID, or the "NWC0" default, in place.
        if (TextUtils.isEmpty(PID) || PID.equalsIgnoreCase("null")) {
            return;
        }
        mmkv.putString("PID", PID);
    }

    /*
    set PID and VID for last call Feature Set
    */
    public synchronized void setPidAndVidForLastFeatureSet(String pid, String vid) {
        // Stored in the same combined form as currentPidAndVidCombine, so isFeatureContextChange
        // can compare the two strings directly.
        String combine = ServiceUtil.combinePidAndVid(pid, vid);
        mmkv.putString("LastCallFeatureSetPidAndVid", combine);
    }

    public synchronized void setPlatformVer(String platformVer){
        mmkv.putString("PlatformVer", platformVer);
    }

    public synchronized void setPreEmail(String preEmail) {
        if (preEmail == null) {
            return;
        }
        mmkv.putString("PreFillEmail", preEmail);
    }

    public synchronized void setRefreshTokenByReferrer(String token){
        mmkv.putString("REFRESH_TOKEN_BY_REFERRER", token);
    }

    public synchronized void setRequestFrequencyLimitEnabled(boolean enabled) {
        mmkv.r("isRequestFrequencyLimitEnabled", enabled);
    }

    public synchronized void setShortcutRemovedForAndroid14(boolean isShortcutRemovedForAndroid14) {
        mmkv.putBoolean("shortcut_removed_14", isShortcutRemovedForAndroid14);
    }

    public synchronized void setShowSssLicenseFound(boolean should) {
        mmkv.putBoolean("SHOW_SSS_LICENSE_FOUND", should);
    }

    /**
     * Set Sku of google play store.
     * @param besSku
     */
    public synchronized void setSku(String besSku) {
        mmkv.putString("IAP_SKU", besSku);
    }

    /**
     * set subscription ID.
     */
    public synchronized void setSubscriptionPlanID(String planID) {
        mmkv.putString("SubscriptionPlanID", planID);
    }

    /**
     * Sets Super Key, stored encrypted.
     * @param superKey
     */
    public synchronized void setSuperKey(String superKey) {
        // A null or empty key is logged and rejected, so an existing stored key is never blanked
        // through this method.
        if (superKey == null || superKey.length() == 0) {
            TmmsLogger2.errorTagged(TAG, "set superKey is null");
            return;
        }

        // Stored under "SUPERKEY_EX", the key that superKey tries first.
        String str  = AesEncryption.encryptToHex(encryptionKey, superKey);
        mmkv.putString("SUPERKEY_EX", str);
        return;
    }

    public synchronized void setTmmsUpgradeVersion(String version) {
        mmkv.putString("TMMS_UPGRADE_VERSION", version);
    }

    public synchronized void setUploadAppVer(String appVer){
        mmkv.putString("UploadAppVer", appVer);
    }

    /**
     * set product version for server.
     * @param version
     */
    public synchronized void setVersion(String version) {
        mmkv.putString("VERSION", version);
    }

    public synchronized void setupAccountCompeted(boolean competed){
        TmmsLogger2.debugTagged(TAG, "Setup account completed:" + competed);
        mmkv.putBoolean("isSetupAccountCompleted", competed);
    }

    public synchronized boolean shouldShowSssLicenseFound() {
        boolean should = mmkv.getBoolean("SHOW_SSS_LICENSE_FOUND", false);
        return should;
    }

    /**
     * get subscription ID.
     */
    public synchronized String subscriptionPlanID() {
        return mmkv.getString("SubscriptionPlanID", null);
    }

    /**
     * get Super Key, migrating an old stored value to the new format
     * @return Super Key
     */
    public synchronized String superKey() {
        // Reads "SUPERKEY_EX" with decrypt(true) first; when that gives "", the legacy "SUPERKEY"
        // entry is read with decrypt(false).
        String str = getDecryptString("SUPERKEY_EX", true);
        if (TextUtils.isEmpty(str)) {
            str = getDecryptString("SUPERKEY", false);
            if (!TextUtils.isEmpty(str)) {
                // A legacy key is re-stored under "SUPERKEY_EX", so later calls take the first
                // branch; the legacy entry itself is left in place.
                setSuperKey(str);
            }
        }
        return str;
    }

    public synchronized void updateAuthKey(String at) {
        // Skips empty strings as well as null, while setAuthKey alone skips only null.
        if (!TextUtils.isEmpty(at)) {
            setAuthKey(at);
        }
    }

    /**
     * the App version that passed to server.
     */
    public synchronized String uploadAppVer() {
        String appVer = mmkv.getString("UploadAppVer", "");
        return appVer;
    }

    /**
     * Get version.
     */
    public synchronized String version() {
        return mmkv.getString("VERSION", "");
    }
    
 }
