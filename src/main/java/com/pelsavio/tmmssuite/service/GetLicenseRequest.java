/*
 * Builds a license query for the account service and applies its reply across many local stores.
 * genRequestString checks the stored auth key and account ID, packs them with device details into
 * a JSON body, and records the attempt time. processResponseBody treats code "0" as success. It
 * then stores license fields, derives seat, suite, call-block, package and SSS flags from the
 * AccountEntitlement JSON, posts license and sync events, calls onSuccess and deletes the job.
 * Other codes throw ServiceErrorException, except 95000507. The isFromLogin flag picks which
 * credential set every get/store helper reads and writes, and it picks the broadcast action names
 * in the constructor.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.SharedHelpers;

import app.common2.AccountUtils;
import billing.BillingHelper;
import callblock.CallBlockStore;
import app.icon.AppUtils;
import app.icon.FirstTimeInstallStore;
import app.icon.FraudScamReminderMgr;
import app.core2.AppGlobals;
import com.pelsavio.android.base.log.Logger;
import coroutine.CoroutineHelper;
import eventbus.EventBus;
import eventbus.EventBuses;
import app.util.LogHelper;
import pelrimex.PelriMex;
import nss.NssStatus;
import permissions.PermissionType;
import phone.PhoneEvent;
import app.prefs.AppPrefs;
import app.setup.SssPkgInfo;
import app.setup.SssStatus;
import app.sso.AppAuth;
import app.sso.LicenseEvent;
import events.SyncEvent;
import text.StringFormatter;

import com.tencent.mmkv.MMKV;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.service.localsurvey.SurveyManager;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.ChannelUtils;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackerConfig;
import com.pelsavio.tmmssuite.tracker.TrialPolicy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLicenseRequest extends UniAPI {
    public static final String TAG = ServiceConfig.makeLogTag(GetLicenseRequest.class);
    /**
     * Only the five-argument constructor sets this; otherwise it stays false, so every helper uses
     * the normal credential set.
     */
    private boolean isFromLogin = false;
    private boolean isFromMainUI = false;
    /**
     * When true, a success records the first trial expiry in FirstTimeInstallStore, and a failure
     * sends an error broadcast before the error code is handled.
     */
    private boolean isFakeSignIn = false;

    /**
     * Construct a new GetLicenseRequest
     */
    public GetLicenseRequest(Boolean online, Boolean isFromLogin, Boolean isFromMainUI, Boolean isFakeSignIn, String jobID) {
        // The second flag passed to the base is always the inverse of online. For login calls the
        // success and error action names become the GetAuthKeyRequest ones, so the sign-in
        // listeners receive the outcome of this request.
        super(online, (!online), Boolean.TRUE,
                "com.pelsavio.tmmssuite.start.GetLicenseRequest",
                isFromLogin
                        ? "com.pelsavio.tmmssuite.GetAuthKeyRequest.succ"
                        : "com.pelsavio.tmmssuite.GetLicenseRequest.succ",
                isFromLogin
                        ? "com.pelsavio.tmmssuite.GetAuthKeyRequest.erro"
                        : "com.pelsavio.tmmssuite.GetLicenseRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "GetLicense", jobID);
        this.isFromLogin = isFromLogin;
        this.isFromMainUI = isFromMainUI;
        this.isFakeSignIn = isFakeSignIn;
    }
    
    /**
     * Construct a new GetLicenseRequest
     */
    public GetLicenseRequest(Boolean online, Boolean isFromMainUI, String jobID) {
        // Form used outside the login flow: isFromLogin and isFakeSignIn keep their false defaults
        // and the GetLicenseRequest action names are used.
        super(online, (!online), Boolean.TRUE,
                "com.pelsavio.tmmssuite.start.GetLicenseRequest",
                "com.pelsavio.tmmssuite.GetLicenseRequest.succ",
                "com.pelsavio.tmmssuite.GetLicenseRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "GetLicense", jobID);
        this.isFromMainUI = isFromMainUI;
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        String authKey = getAuthKey(isFromLogin);
        String accountID = getAccountId(isFromLogin);

        // If either credential is empty, the request fails with service error 1010 before any
        // parameter is built.
        if (authKey.equals("") || accountID.equals("")) {
            Logger.info(TAG, "No authKey or accountID to check license!");
            throw new ServiceErrorException(1010);
        }

        // Map keys are the protocol field names. ProtocolJsonParser.genRequest combines them with
        // this class to build the body, and CID is always the fixed "InAppGL".
        HashMap parameters = new HashMap<>();
        parameters.put("AccountID", accountID);
        parameters.put("AuthKey", authKey);
        parameters.put("PID", getPid(isFromLogin));
        parameters.put("VID", getVid(isFromLogin));
        parameters.put("UniqueID", serviceDelegate.prefHelper.uid());
        parameters.put("Locale", serviceDelegate.prefHelper.locale());
        parameters.put("Model", serviceDelegate.prefHelper.model());
        parameters.put("APPVER", RuntimeHelpers.w());
        parameters.put("CID", "InAppGL");
        parameters.put("IAPAccount", getGoogleAccount());
        parameters.put("ProjectCode", getProjectCode());

        String requestString = ProtocolJsonParser.genRequest(this.getClass(), parameters);
        Logger.d(TAG, "Get license request is built");

        Logger.d(TAG, "Get license request is send!");
        // Start tracking is sent here, while the body is being built, not when the response
        // arrives.
        FireBaseTracker.getInstance(AppGlobals.context).trackGetLicenseStart(isFromMainUI);

        long getLicenseTime = System.currentTimeMillis();
        // The time is saved when the request is built, so it is recorded even if the call later
        // fails.
        AppPrefs.store.putLong("last_get_license_time", getLicenseTime);
        return requestString;
    }

    @Override
    public String processResponseBody(String responseData) throws JSONException,
            ResponseDecodingException, ServiceErrorException, UnsupportedEncodingException,
            IOException {

        ProtocolJsonParser.GetLicenseResponse response = ProtocolJsonParser.parseResponse(
                ProtocolJsonParser.GetLicenseResponse.class, responseData);

        String responseCode = response.responseCode;
        // Only the exact string "0" counts as success; any other code goes to the error branch at
        // the end.
        if (responseCode.equals("0")) {

            Context context = serviceDelegate.getApplicationContext();
            NetworkJobManager manager = NetworkJobManager.getInstance(context);
            // A cancellation is detected when the locally known subscription is not NONE, matches
            // the plan the server reports, and is auto-renew locally while the server reports no
            // auto-renew. The case is only logged and tracked; nothing is stored.
            if (manager.getSubscription() != NetworkJobManager.SubscriptionType.NONE &&
                    manager.getSubscription() == NetworkJobManager.convertSubscriptionType(response.SubscriptionPlanID)
                    && manager.isAutoRenew()
                    && !NetworkJobManager.convertAutoRenew(response.AutoRenew)) {
                Logger.warnTagged(TAG,"Subscription " + manager.getSubscription() + " is cancelled, sku: " + manager.getSku());
                FireBaseTracker.getInstance(context).trackSubscriptionCancelled(manager.getSubscription().toString(), manager.getSku());
            }

            Logger.d("TrialInfo", "get license response, OOT=" + ABTest.isOptOutTrial());
            if (isFakeSignIn) {
                MMKV store = FirstTimeInstallStore.store;
                // A zero value means no expiry was recorded yet, so only the first fake sign-in
                // stores the trial expiry; later ones leave both keys as they were.
                if(store.getLong("ori_device_trial_after",0) == 0L){
                    long trialTimeStamp = AppUtils.parseTime(response.ExpireDate);
                    store.putLong("ori_device_trial_after", trialTimeStamp);
                    // is_first_time_install is true only when at least a full trial length
                    // remains. For example, on a weekly trial an expiry 6 days out gives false and
                    // 7 days or more gives true. A policy that is neither weekly nor monthly
                    // always gives false.
                    if(TrialPolicy.isWeekTrial()) {
                        store.putBoolean("is_first_time_install", (trialTimeStamp - System.currentTimeMillis()) >= 7 * 24 * 60 * 60 * 1000L);
                    } else {
                        if(!TrialPolicy.isMonthTrial()) {
                            store.putBoolean("is_first_time_install", false);
                        } else {
                            store.putBoolean("is_first_time_install", (trialTimeStamp - System.currentTimeMillis()) >= 30 * 24 * 60 * 60 * 1000L);
                        }
                    }
                }
            }

            // Opt-out trial rewrite: it applies only to new users, and only when the purchase SKU
            // display mode is not 2.
            if (ABTest.isOptOutTrial()
                    && AppPrefs.store.getBoolean("tmms_new_user", false)
                    && TrackerConfig.getPurchaseSkusDisplayMode() != 2) {
                Logger.d("TrialInfo", "get license response, is OOT & is new user");
                // A trial ("T") that has not yet expired and ends within the normal window is
                // forced to expire. ExpireDate is replaced with the current time in seconds minus
                // one day, so the stored license and the end tracking both see an expired date.
                if (response.BizType.equals("T") && !AppUtils.isExpired(response.ExpireDate)) {
                    if (isTrialInNormalMode(response.ExpireDate)) {
                        Logger.d("TrialInfo", "get license response, is normal trial mode, turn to OOT");
                        response.ExpireDate = String.valueOf(
                                (System.currentTimeMillis() / 1000) - 24 * 60 * 60);
                    }
                }
            }

            // This uses the possibly rewritten ExpireDate, so the stored license reflects the
            // opt-out change above.
            NetworkJobManager.LicenseInformation info = new NetworkJobManager.LicenseInformation(
                    response.LicenseStatus, response.BizType, response.ExpireDate,
                    response.AutoRenew);
            storeLicenseInfo(isFromLogin, info);
            JobResult<NetworkJobManager.LicenseInformation> result = new JobResult<NetworkJobManager.LicenseInformation>();
            result.result = info;

            storeIsTransferable(isFromLogin, response.IsTransferable);
            // End-of-life and end-of-support flags are cleared on every successful response.
            serviceDelegate.prefHelper.setEOL(false);
            serviceDelegate.prefHelper.setEOS(false);
            storeInAppPurchase(isFromLogin, response.InAppPurchase);
            updateAuthKey(isFromLogin, response.UpdatedAuthKey);
            // Each store call passes isFromLogin, so login-time and normal credentials are kept
            // apart the same way genRequestString read them.
            storeSerial(isFromLogin, response.AvailableTMMSLicense,
                    response.AvailableTiLicense);
            storeAccount(isFromLogin, response.Account);
            storeLastAk(isFromLogin, response.LatestAK);
            storeLastSerial(isFromLogin, response.Serial);
            SharedHelpers.v(new StringBuilder("sn = "), response.Serial, TAG);
            storePid(isFromLogin, response.UpdatedPID);
            storeVid(isFromLogin, response.UpdatedVID);
            storeGracePeriodEndDate(isFromLogin, response.GracePeriodEndDate);
            storeIsHaveLDPPremiumService(isFromLogin, response.PremiumService);
            storeSubscriptionPlanID(isFromLogin, response.SubscriptionPlanID);
            storeActivateCodeType(isFromLogin, response.ActivateCodeType);
            storeDisplayName(isFromLogin, response.DisplayName);

            // store AccountEntitlement to share preference
            String accountEntitlement = response.AccountEntitlement;
            // Entitlement flags are only written when the entitlement is non-empty; otherwise the
            // existing PelriMex values stay as they were.
            if (accountEntitlement != null && accountEntitlement.length() != 0) {
                try {
                    // The entitlement JSON must have allowed_products, feature_sets and
                    // channel_sku_id. A missing key throws into the catch below, after any flags
                    // written so far have already been stored.
                    JSONObject jsonObject = new JSONObject(accountEntitlement);
                    JSONArray productsArray = jsonObject.getJSONArray("allowed_products");
                    Set<String> productNames = new HashSet<>();

                    int productCount = productsArray.length();
                    boolean hasMaxSeatsZero = false;
                    int totalSeats = 0;
                    int totalAvaliableSeats = 0;

                    // Seats are summed across all products. A family name containing "pwp" is
                    // checked before "pwm", so a name containing both only sets the pwp flag and
                    // seat count.
                    for (int i = 0; i < productCount; i++) {
                        JSONObject obj = productsArray.getJSONObject(i);
                        String productName = obj.getString("product_family");
                        int maxSeats = obj.getInt("max_seats");
                        int avaliableSeats = obj.getInt("avaliable_seats");
                        Logger.info("hub", "productName: " + productName + ", maxSeats:" + maxSeats + ", availableSeats:" + avaliableSeats);
                        totalSeats += maxSeats;
                        totalAvaliableSeats += avaliableSeats;

                        // Products with an empty family name still add to the seat totals but are
                        // left out of the name set and the per-product flags.
                        if (productName != null && productName.length() != 0) {
                            productNames.add(productName);

                            if (productName.contains("pwp")) {
                                PelriMex.store.putBoolean("is_including_pwp", true);
                                PelriMex.store.putInt("pwp_max_seats", maxSeats);
                            } else if (productName.contains("pwm")) {
                                PelriMex.store.putInt("pwm_max_seats", maxSeats);
                                PelriMex.store.putBoolean("is_including_pwm", true);
                            }

                            // A max_seats of zero is recorded separately because it marks the
                            // account as multi-seat on its own.
                            if (maxSeats == 0) {
                                hasMaxSeatsZero = true;
                            }

                        }
                    }

                    // Example: one product with max 0 and available 0 gives multiple_seat and
                    // has_available_seats_for_pad both true. One product with max 2 and available
                    // 0 gives multiple_seat true and has_available false. An empty array gives
                    // both false.
                    boolean isMultipleSeat = hasMaxSeatsZero || (totalSeats > 0);
                    PelriMex.store.putBoolean("multiple_seat", isMultipleSeat);
                    PelriMex.store.putBoolean("has_available_seats_for_pad", hasMaxSeatsZero || (totalAvaliableSeats > 0));

                    // The name set merges duplicates, so two entries of the same family do not
                    // make a suite; it takes two distinct non-empty names.
                    boolean suiteLicense = productNames.size() > 1;
                    PelriMex.store.putBoolean("suite_license", suiteLicense);
                    Logger.info("hub", "isMultipleSeat: " + PelriMex.store.getBoolean("multiple_seat", false) + ", hasAvailableSeatsForPAD:" + PelriMex.hasAvailableSeatsForPad() + ", isSuiteLicense:" + PelriMex.store.getBoolean("suite_license", false));

                    boolean isCallblock = false;
                    boolean isFraudAlert = false;

                    JSONArray featureSetsArray = jsonObject.getJSONArray("feature_sets");
                    int featureCount = featureSetsArray.length();
                    for (int i = 0; i < featureCount; i++) {
                        JSONObject obj = featureSetsArray.getJSONObject(i);
                        String featureSetName = obj.getString("feature_set_name");
                        Logger.info("hub", "feature_set_name: " + featureSetName);
                        if (featureSetName.contains("PREMIUM_SERVICE")) {
                            PelriMex.store.putBoolean("is_including_premium_service", true);
                        }
                        if (featureSetName.contains("CALL_BLOCK")) {
                            isCallblock = true;
                        }
                        if (featureSetName.contains("FRAUD_MONITOR_ALERT_SERVICE")) {
                            isFraudAlert = true;
                        }
                    }

                    // Call blocking turns on only when both the CALL_BLOCK and
                    // FRAUD_MONITOR_ALERT_SERVICE feature sets are present and the flag is not
                    // already set. It posts a PhoneEvent and sets the flag. It downloads the
                    // BLOCK/block pattern and the yellow book only when no pattern date is stored,
                    // and it always fetches contacts. Once the flag is set, later responses skip
                    // all of this.
                    if (isCallblock && isFraudAlert){
                        if (!PelriMex.isIncludingCallBlock()){
                            EventBus.getDefault().post(new PhoneEvent());
                            PelriMex.store.putBoolean("is_including_callblock", true);
                            if (TextUtils.isEmpty(CallBlockStore.getLastPatternDate("BLOCK_block"))) {
                                NetworkJobManager.getInstance(AppGlobals.context).downloadPhonePattern("BLOCK", "block");
                                NetworkJobManager.getInstance(AppGlobals.context).downloadYellowBook();
                            }
                            NetworkJobManager.getInstance(AppGlobals.context).getSagaContacts();
                        }
                    }

                    // If channel_sku_id is absent, getString throws here, after the seat, suite
                    // and call-block flags were already written.
                    String channelSkuId = jsonObject.getString("channel_sku_id");
                    if (TextUtils.equals(channelSkuId, "1000001008")
                            || TextUtils.equals(channelSkuId, "1000001009")
                            || TextUtils.equals(channelSkuId, "1000001011")) {
                        PelriMex.store.putBoolean("is_saga", true);
                    }

                    PelriMex.store.putBoolean("is_including_premium_service", false);
                } catch (Exception e) {
                    Logger.info("hub", "retrieve account entitlement failed!");
                    PelriMex.store.putBoolean("is_including_premium_service", false);
                    PelriMex.store.putBoolean("suite_license", false);
                    PelriMex.store.putBoolean("multiple_seat", false);
                    PelriMex.store.putBoolean("is_including_pwm", false);
                    PelriMex.store.putBoolean("is_including_pwp", false);
                    e.printStackTrace();
                }
            }

            // store packageID to share preference
            String entitlement = response.AccountEntitlement;
            // The entitlement is parsed again on its own here. package_name is stored only if
            // package_id was read first. An empty entitlement clears package_id only.
            if (entitlement != null && entitlement.length() != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(entitlement);
                    String pkgId = jsonObject.getString("package_id");
                    NssStatus.store.encode("package_id", pkgId);
                    String pkgName = jsonObject.getString("package_name");
                    NssStatus.store.encode("package_name", pkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                NssStatus.store.encode("package_id", (String) null);
            }

            // store entitlement for SSS
            sssCheck:{
                String entitlementSSS = response.AccountEntitlement;
                if (entitlementSSS == null || entitlementSSS.length() == 0) {
                    SssStatus.setSss(false);
                    SssStatus.setSssType("");
                    Logger.info("TMMS_SSS", "entitlement - null");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(entitlementSSS);
                        String channelSkuId = jsonObject.getString("channel_sku_id");
                        // The SSS type is first set to the raw channel_sku_id. For channels
                        // outside the JP ones it is later replaced by the package type name.
                        SssStatus.setSssType(channelSkuId);

                        String pkgId = jsonObject.getString("package_id");

                        Logger.info("TMMS_SSS", "entitlement channel_sku_id: " + SssStatus.getSssType() + ", package_id: " + pkgId);
                        // When both RuntimeHelpers.b checks against "JP-SSS" and "JP-SSSP" fail,
                        // package_id must map to a product through AccountUtils.productForSku.
                        // Otherwise SSS is cleared and the block is left.
                        if (!RuntimeHelpers.b(SssStatus.getSssType(), "JP-SSS") && !RuntimeHelpers.b(SssStatus.getSssType(), "JP-SSSP")) {
                            SssPkgInfo info2 = AccountUtils.productForSku(pkgId);
                            if (info2 == null) {
                                SssStatus.setSss(false);
                                SssStatus.setSssType("");
                                break sssCheck;
                            } else {
                                SssStatus.setSss(true);
                                SssStatus.setSssType(SssPkgInfo.typeName(info2.type));
                            }
                        } else {
                            SssStatus.setSss(true);
                        }

                        // The flag is written before the token refresh, so the refresh is
                        // requested at most once while the stored flag stays true.
                        if (!SssStatus.store.decodeBool("is_check_ids_called", false)) {
                            SssStatus.store.encode("is_check_ids_called", true);
                            AppAuth.refreshTokenIfNeeded(SssStatus.INSTANCE.toString(), PermissionType.scanResultPage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Logger.info("sss_logging", "get license, sss? " + SssStatus.isSss());

            // The LicenseEvent carries whether BizType is "F", together with the transfer flag,
            // this job's ID and the available license counts from the response.
            EventBuses.getDefault().post(new LicenseEvent("F".equals(response.BizType), response.IsTransferable, jobID, response.AvailableTMMSLicense, response.AvailableTiLicense));
            // Each flag needs IsFlexibleLicense "Y" and an exact channel string. For example, a
            // "Telstra" channel without "Y" stores false.
            boolean isTelstra = "Y".equals(response.IsFlexibleLicense) && "Telstra".equals(response.Channel);
            serviceDelegate.prefHelper.setIsTelstra(isTelstra);
            boolean isLegalShield = "Y".equals(response.IsFlexibleLicense) && "ISP_LegalShield".equals(response.Channel);
            serviceDelegate.prefHelper.setIsLegalShield(isLegalShield);

            serviceDelegate.prefHelper.setChannel(response.Channel);

            serviceDelegate.prefHelper.setIAPNotificationTypes(response.IAPNotificationType);

            SurveyManager surveyManager = SurveyManager.INSTANCE;
            // The PMAC survey and its notification are only tried when SurveyManager reports the
            // match as expired.
            if (surveyManager.isPmacMatchExpired()) {
                surveyManager.tryAddPmacSurvey();
                surveyManager.tryShowNotification(false);
            }

            FireBaseTracker.getInstance(context).trackGetLicenseEnd(
                    response.BizType, response.ExpireDate);

            // For login, the continuous set-license runnable starts only for accounts that
            // ServiceUtil does not mark as fake. The register flag and afterSignIn run for every
            // login.
            if (isFromLogin) {
                Logger.d(TAG, "job " + jobID + ", for login: true");
                if (!ServiceUtil.isFakeAccount(response.Account)) {
                    Logger.d(TAG, "Sign with normal account, After sign in success, call set license request");
                    CoroutineHelper.executeContinuousDelayPeriodRunnable();
                }

                storeIsFinishRegister(isFromLogin, true);
                // The sign in action is finished.
                ServiceUtil.afterSignIn(serviceDelegate.prefHelper, serviceDelegate.getApplicationContext());
            }

            // The job is deleted from the job store only on this success path; the error branch
            // throws before reaching any deletion.
            onSuccess(result);
            serviceDelegate.jobStore.deleteJob(jobID);

            // Vendor channel tracking goes in order: Telstra first, then any stored channel, then
            // the PelsaVio-Vodafone vendor channel. At most one value is tracked.
            if (isFromMainUI) {
                if (serviceDelegate.prefHelper.isTelstra()) {
                    FireBaseTracker.getInstance(context).trackVendorChannel("Telstra");
                } else if (!TextUtils.isEmpty(serviceDelegate.prefHelper.getChannel())) {
                    FireBaseTracker.getInstance(context).trackVendorChannel(serviceDelegate.prefHelper.getChannel());
                } else if ("PelsaVio-Vodafone".equals(ChannelUtils.getVendorChannel())) {
                    FireBaseTracker.getInstance(context).trackVendorChannel("PelsaVio-Vodafone");
                }
            }

            Logger.d(TAG, "finished getlicense");
            // Billing refresh, the sync event and reminder checks run after success has been
            // reported.
            BillingHelper.refresh();
            EventBuses.getDefault().post(new SyncEvent());
            FraudScamReminderMgr.checkReminders();
        } else {
            String errorString = "Get license error! " + responseCode + " "
                    + response.responseError;
            Logger.info(TAG, errorString);
            // Fake sign-ins get an error broadcast with a null argument before the code is
            // examined.
            if (isFakeSignIn) {
                sendErrorBroadCast(null);
            }

            // A non-numeric code makes parseInt throw NumberFormatException. Code 95000507 is
            // absorbed: the method returns it without calling onSuccess and without throwing.
            int errorCode = Integer.parseInt(responseCode);
            switch (errorCode) {
                case 95000507:
                    break;
                default:
                    throw new ServiceErrorException(errorCode);
            }
        }
        return responseCode;
    }

    /**
     * Check if the trial expires within the normal trial period
     */
    private static boolean isTrialInNormalMode(String sExpireTime) {
        // Returns true when the expiry lies at most eight days (7+1) from now, including dates
        // already past. For example, 7.5 days ahead gives true and 9 days gives false. Null, empty
        // or unparseable input gives false.
        LogHelper.logConcat("isTrialInNormalMode, trial till:", sExpireTime, "TrialInfo");
        if (sExpireTime != null && !sExpireTime.equals("")) {
            try {
                long lExpireTime = AppUtils.parseTime(sExpireTime);
                Logger.d("TrialInfo", "isTrialInNormalMode, lExpireTime:" + lExpireTime);
                // This seven-day value is only logged; the returned value uses the eight-day
                // bound.
                boolean isNormalTrial = lExpireTime - System.currentTimeMillis()
                        <= 7 * 24 * 60 * 60 * 1000L;
                Logger.d("TrialInfo", "isTrialInNormalMode, isNormalTrial:" + isNormalTrial);
                return lExpireTime - System.currentTimeMillis()
                        <= (7 + 1) * 24 * 60 * 60 * 1000L;
            } catch (Exception e) {
                // do nothing because error format
            }
        }
        return false;
    }
}
