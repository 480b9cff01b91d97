/*
 * Turns each server operation into a job. A start or request method makes a job id, packs its
 * inputs into a JobArguments array and hands it to runJob. runJob records the job in the shared
 * JobStore and sends an Intent named after the request class to NetworkCommunicationService. The
 * id is returned so callers can match later results or error broadcasts to their request. Account,
 * license and registration state is read and written through the static PreferenceHelper, which
 * instance methods depend on getInstance to set, and several license checks are combined into one
 * descriptive type string. Every argument array built here starts with a boolean and ends with the
 * job id.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import billing.LicenseUtils;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import pelrimex.PelriMex;
import app.icon.AppUtils;
import nss.NssStatus;
import app.setup.SssStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NetworkJobManager {
    /**
     * Singleton created lazily by getInstance; no other code here assigns it.
     */
    private static NetworkJobManager mInstance;
    /**
     * Set together with prefs on the first getInstance call. runJob, cancelLogin and clearAll use
     * it to record, drop or wipe jobs.
     */
    private static JobStore jobStore;
    private static final String TAG = ServiceConfig.makeLogTag(NetworkJobManager.class);
    /**
     * Preference store behind all the getters and setters. Several checks lock on this object, so
     * reads inside one of those blocks don't interleave with setLoginInfo's locked writes.
     */
    private static PreferenceHelper prefs;
    /**
     * Alphabet of 62 letters and digits; genJobID picks each character of an id uniformly from it.
     */
    private static final String RANDOM_STRINGS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * With 62 symbols, six characters give 62^6, about 5.7 × 10^10 possible prefixes before the
     * trigger suffix.
     */
    private static final int JOB_ID_LEN = 6;
    /**
     * Current retry delay shared by all callers. Zero means reset, so the next getBackoffMs call
     * starts over at two minutes.
     */
    private static long backoffMs;
    /**
     * Time in milliseconds of the last accepted GCM registration start. startRegisterToGCM uses it
     * to drop calls within a minute, and reRegisterGCM zeroes it to let the next call through.
     */
    private Long lastCallTime = 0L;

    /**
     * Kind of activation code recorded in prefs, as mapped by getActivateCodeType; NONE stands for
     * an empty stored value.
     */
    public enum ActivateCodeType {
        NONE,
        AK,
        GK,
        IAP
    }

    /**
     * Serializable holder of plain string fields filled by the constructor; it has no logic of its
     * own.
     */
    public static class NewAccountInformation implements Serializable {

        public String authKey;
        public String accountId;
        public String account;
        public String password;
        public String superkey;
        public String bizType;
        public String expireData;
        public String autoRenew;

        public NewAccountInformation(final String authKey, final String accountId, final String account,
                                     final String password, final String superKey, final String bizType,
                                     final String expireData, final String autoRenew) {
            this.authKey = authKey;
            this.accountId = accountId;
            this.account = account;
            this.password = password;
            this.superkey = superKey;
            this.bizType = bizType;
            this.expireData = expireData;
            this.autoRenew = autoRenew;
        }

    }

    /**
     * Serializable license snapshot stored and returned by prefs. A bizType of "T" is read as
     * trial by isTrial, isFullLicense and isTrialOrExpire, and an autoRenew of "Y" means auto
     * renewal in convertAutoRenew.
     */
    public static class LicenseInformation implements Serializable {

        /**
         * Fixed serialization id, so stored or sent instances stay readable as long as the class
         * shape stays compatible.
         */
        private static final long serialVersionUID = 3020722752255365945L;
        public String licenseStatus;
        public String bizType;
        public String expireDate;
        public String autoRenew;
        public String iapOrderID;
        /**
         * Starts false in both constructors; neither constructor sets it.
         */
        public boolean isNeedFurtherSign = false;

        public LicenseInformation(final String licenseStatus, final String type,
                                  final String expireDate, final String autoRenew) {
            this.licenseStatus = licenseStatus;
            this.bizType = type;
            this.expireDate = expireDate;
            this.autoRenew = autoRenew;
            // The short constructor stores an empty order id, not null.
            this.iapOrderID = "";
        }

        public LicenseInformation(final String licenseStatus, final String type,
                                  final String expireDate, final String autoRenew, final String iapOrderID) {
            this.licenseStatus = licenseStatus;
            this.bizType = type;
            this.expireDate = expireDate;
            this.autoRenew = autoRenew;
            this.iapOrderID = iapOrderID;
        }

        /**
         * Compares only status, type, expire date and auto renew. iapOrderID and isNeedFurtherSign
         * are ignored, so two snapshots that differ only there count as equal. The fields of this
         * object must be non-null because equals is called on each; a null field in info just
         * gives false.
         */
        public boolean isEquals4Key(final LicenseInformation info) {
            if (!this.licenseStatus.equals(info.licenseStatus)) {
                return false;
            }
            if (!this.bizType.equals(info.bizType)) {
                return false;
            }
            if (!this.expireDate.equals(info.expireDate)) {
                return false;
            }
            if (!this.autoRenew.equals(info.autoRenew)) {
                return false;
            }
            return true;
        }

    }

    /**
     * Result describing an activation code: whether it was used, whether seats are exceeded, and
     * its account, type and channel strings.
     */
    public static class ActivateCodeInfo implements Serializable {

        private static final long serialVersionUID = -9205454367362250058L;

        /**
         * Channel names compared against ActivateCodeChannel; only the three in isChannelCessp are
         * tested in this class.
         */
        public final static String CHANNEL_TMMSAK = "TMMSAK";
        public final static String CHANNEL_TiGK = "TiGK";
        public final static String CHANNEL_BBYGK = "BBYGK";
        public final static String CHANNEL_VBGK = "VBGK";
        public final static String CHANNEL_VBMAK = "VBMAK";
        public final static String CHANNEL_VBMInCommAK = "VBMInCommAK";
        public final static String CHANNEL_VBInCommGK = "VBInCommGK";
        public final static String CHANNEL_VBMPSS = "VBMPSS";
        public final static String CHANNEL_CESSPAK = "CESSPAK";
        public final static String CHANNEL_CESSPGK = "CESSPGK";
        public final static String CHANNEL_VBSEGK = "VBSEGK";
        public final static String CHANNEL_TMPWPJPAK = "TMPWPJPAK";

        public boolean IsUsed;
        public boolean IsOverSeat;
        public String ActivateCodeAccount;
        public String ActivateCodeType;
        public String ActivateCodeChannel;

        public ActivateCodeInfo(final boolean isUsed, final boolean isOverSeat, final String account, final String type, final String channel) {
            this.IsUsed = isUsed;
            this.IsOverSeat = isOverSeat;
            this.ActivateCodeAccount = account;
            this.ActivateCodeType = type;
            this.ActivateCodeChannel = channel;
        }

        /**
         * A null or empty channel gives false. Otherwise it is a case-insensitive match with
         * CESSPAK, CESSPGK or VBSEGK, so "cesspak" also counts.
         */
        public boolean isChannelCessp() {
            return !TextUtils.isEmpty(this.ActivateCodeChannel)
                    && (this.ActivateCodeChannel.equalsIgnoreCase(CHANNEL_CESSPAK)
                    || this.ActivateCodeChannel.equalsIgnoreCase(CHANNEL_CESSPGK)
                    || this.ActivateCodeChannel.equalsIgnoreCase(CHANNEL_VBSEGK));
        }
    }

    /**
     * Serializable wrapper, so the argument array can travel as the "job_run" Intent extra and be
     * kept by the job store. Each element must itself be serializable for that to work.
     */
    public static class JobArguments implements Serializable {
        private static final long serialVersionUID = -3463773357121802853L;
        /**
         * The layout is positional and differs per request class. Each start method fixes the
         * order its request reads, with the job id always last.
         */
        public Object[] arguments;
    }

    /**
     * Result of convertSubscriptionType: plan id "3" is MONTHLY, "4" is YEARLY, and anything else
     * is NONE.
     */
    public enum SubscriptionType {
        NONE,
        MONTHLY,
        YEARLY
    }

    /**
     * Trigger of a job. It is encoded only as a suffix on the job id by genJobID.
     */
    public enum JobTrigType {
        PUSH,
        UI,
        BACKGROUND
    }

    /**
     * Builds six random characters from RANDOM_STRINGS, then tags PUSH with "_PUSH" and UI with
     * "_UI"; BACKGROUND gets no suffix. For example, a UI call may give "k3Zp0q_UI". Ids are not
     * checked for uniqueness against the store.
     */
    public static String genJobID(final JobTrigType trigType) {
        final Random ran = new Random();
        final StringBuilder sb = new StringBuilder(JOB_ID_LEN);
        for (int i = 0; i < JOB_ID_LEN; i++) {
            sb.append(RANDOM_STRINGS.charAt(ran.nextInt(RANDOM_STRINGS.length())));
        }
        String jobId = sb.toString();
        // trigType must be non-null, since equals is called on it.
        if (trigType.equals(JobTrigType.PUSH)) {
            jobId = jobId + "_PUSH";
        } else if (trigType.equals(JobTrigType.UI)) {
            jobId = jobId + "_UI";
        }

        return jobId;
    }

    /**
     * Waits 300 ms on the calling thread, then broadcasts error 1009 with the QueryAccountInfo
     * error action and the given job id, so a listener keyed on that id gets a failure. An
     * interruption only cuts the wait short; the broadcast is still sent.
     */
    private static void queryAccountInfoErrorDelayed(final String jobID) {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        NetworkCommunicationService.sendErrorBroadCast(
                1009,
                "com.pelsavio.tmmssuite.QueryAccountInfo.erro",
                AppGlobals.appContext, jobID);
    }

    /**
     * Runs the delayed error on the caller's own thread, blocking it for about 300 ms.
     * startQueryAccountInfo runs the same helper on a new thread instead.
     */
    public static void sendQueryAccountInfoError(String jobId) {
        queryAccountInfoErrorDelayed(jobId);
    }

    /**
     * Only the exact string "Y" gives true; null, empty, "y" or "N" give false.
     */
    public static boolean convertAutoRenew(final String autorenew) {

        boolean res = false;
        if (!TextUtils.isEmpty(autorenew)) {
            res = autorenew.equals("Y");
        }
        return res;
    }

    /**
     * Maps the stored plan id: "3" to MONTHLY and "4" to YEARLY. Null, empty or any other value
     * gives NONE.
     */
    public static SubscriptionType convertSubscriptionType(
            final String planId) {
        SubscriptionType type = SubscriptionType.NONE;

        if (!TextUtils.isEmpty(planId)) {
            if ("3".equals(planId)) {
                type = SubscriptionType.MONTHLY;
            } else if ("4".equals(planId)) {
                type = SubscriptionType.YEARLY;
            }
        }

        return type;
    }

    /**
     * Used for optional strings placed in argument arrays, so the request reads "" rather than
     * null.
     */
    private String convertNullStringToEmpty(final String orig) {
        if (orig == null) {
            return "";
        }
        return orig;
    }

    /**
     * Doubles the delay on each call from a start of two minutes, capped at one hour: 120000,
     * 240000, 480000, 960000, 1920000, then 3600000 because 3840000 exceeds the cap, and 3600000
     * from then on. It locks on TAG, shared with resetBackoffMs, so a reset and a step never
     * interleave.
     */
    public static long getBackoffMs() {
        synchronized (TAG) {
            if (backoffMs == 0) {
                backoffMs = 2 * 60 * 1000;
            } else {
                backoffMs = Math.min(backoffMs * 2, 3600000);
            }
            return backoffMs;
        }
    }

    /**
     * Synchronized at class level so only one instance is created. The application context is
     * passed on so the stores don't keep a shorter-lived context. Later calls ignore their context
     * argument.
     */
    public static synchronized NetworkJobManager getInstance(final Context context) {
        if (mInstance == null) {
            mInstance = new NetworkJobManager();
            jobStore = JobStore.getInstance(context
                    .getApplicationContext());
            prefs = PreferenceHelper.getInstance(context
                    .getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Sets the delay to zero, so the next getBackoffMs call returns two minutes again.
     */
    public static void resetBackoffMs() {
        synchronized (TAG) {
            backoffMs = 0L;
        }
    }

    /**
     * Cancels by id in the job store; the id is whatever a start method returned.
     */
    public void cancelLogin(final String jobId) {
        TmmsLogger2.debugTagged(TAG, "Cancel login for " + jobId);
        jobStore.cancelJob(jobId);
    }

    /**
     * Shows the pattern most start methods follow: make an id, pack the arguments with the id
     * last, call runJob, return the id. Here the job is PUSH-tagged and recorded through the
     * memory-only path (reTry true).
     */
    public String checkPhone(final ArrayList<String> phoneNumbers, final String checkType) {
        final String jobId = genJobID(JobTrigType.PUSH);
        TmmsLogger2.debugTagged(TAG, "checkPhone job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.TRUE, phoneNumbers, checkType, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.CheckPhoneRequest", jobId, true);
        return jobId;
    }

    /**
     * Wipes stored jobs and preferences first, then sends a "job_clear" Intent, so the service
     * side is told only after local state is gone.
     */
    public void clearAll() {
        jobStore.clearJobs();
        prefs.clearAll();
        final Intent intent = new Intent("job_clear");
        NetworkCommunicationService.runIntentInService(AppGlobals.appContext, intent);
    }

    /**
     * The server URL and version are passed in that order ahead of the id; the job is recorded
     * memory-only.
     */
    public String downloadPhonePattern(final String serverUrl, final String version) {
        final String jobId = genJobID(JobTrigType.PUSH);
        TmmsLogger2.debugTagged(TAG, "downloadScamPhonePattern job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.TRUE, serverUrl, version, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.GetPhonePatternInfoRequest", jobId, true);
        return jobId;
    }

    /**
     * Only the flag and the id are sent; like the other download jobs it is PUSH-tagged and
     * recorded memory-only.
     */
    public String downloadYellowBook() {
        final String jobId = genJobID(JobTrigType.PUSH);
        TmmsLogger2.debugTagged(TAG, "downloadYellowBook job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.TRUE, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.GetYellowBookInfoRequest", jobId, true);
        return jobId;
    }

    public String availableTMMSLicense() {
        return prefs.availableTMMSLicense();
    }

    public String aviableTiLicense() {
        return prefs.availableTiLicense();
    }

    public String getAccount() {
        return prefs.account();
    }

    /**
     * Returns the hashed account, not the plain one that getAccount returns.
     */
    public String getAccountID() {
        return prefs.hashedAccount();
    }

    /**
     * Only empty, "AK" and "IAP" are matched exactly. Any other non-empty stored value, including
     * an unknown one, becomes GK.
     */
    public ActivateCodeType getActivateCodeType() {
        final String p = prefs.activateCodeType();
        if (TextUtils.isEmpty(p)) {
            return ActivateCodeType.NONE;
        } else if ("AK".equals(p)) {
            return ActivateCodeType.AK;
        } else if ("IAP".equals(p)) {
            return ActivateCodeType.IAP;
        } else {
            return ActivateCodeType.GK;
        }
    }

    public String getCredential(){
        return prefs.credential();
    }

    /**
     * Background-tagged, with leading flag FALSE and reTry true. It matches
     * getDarkWebMonitorCrossResource except for the action and the id log.
     */
    public String getDarkWebMonitorResource(String serverURL) {
        final String jobID = genJobID(JobTrigType.BACKGROUND);
        TmmsLogger2.debugTagged(TAG, "getDarkWebMonitorResource job id is " + jobID);
        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{
                Boolean.FALSE,
                serverURL,
                jobID
        };
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.DarkWebMonitorRequest", jobID, true);
        return jobID;
    }

    public String getDarkWebMonitorCrossResource(String serverURL) {
        final String jobID = genJobID(JobTrigType.BACKGROUND);
        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{
                Boolean.FALSE,
                serverURL,
                jobID
        };
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.DarkWebMonitorCrossResRequest", jobID, true);
        return jobID;
    }

    /**
     * For the CESSP pid the default serial comes from a string resource; otherwise a fixed literal
     * is returned.
     */
    public String getDefaultSn() {
        if (isCESSP()) {
            return AppGlobals.appContext.getResources().getString(R.string.default_sn_cessp);
        }
        return "ZZMJ-0000-0000-0000-0000";
    }

    public String getDeviceName() {
        return prefs.displayName();
    }

    /**
     * Reads the stored grace period end and parses it as a long; an empty value or a parse failure
     * gives 0. isInGracePeriod treats the value as seconds.
     */
    public long getGracePeriod() {
        synchronized (prefs) {
            final String v = prefs.gracePeriodEndDate();
            if (TextUtils.isEmpty(v)) {
                return 0L;
            }
            long l = 0L;
            try {
                l = Long.parseLong(v);
            } catch (final NumberFormatException e) {
                e.printStackTrace();
            }
            return l;
        }
    }

    public String getHashedPassword() {
        return prefs.hashedPassword();
    }

    public String getInAppPurchaseValue() {
        return prefs.inAppPurchase();
    }

    public long getLastRemoteLocateTime() {
        return prefs.lastRemoteLocateTime();
    }

    public String getLatestAK() {
        return prefs.latestAK();
    }

    public String getLatestSerial() {
        return prefs.latestSerial();
    }

    public LicenseInformation getLicenseStatus() {
        return prefs.licenseStatus();
    }

    /**
     * Builds a descriptive string from the license state. It starts with Trial or Full, then
     * _Expired or _Valid. For non-trial licenses, seat, GK, AK or IAP details are added, and
     * product flags follow. A valid GK license gives "Full_Valid_GK"; a valid IAP license with
     * auto renew and plan "4" gives "Full_Valid_IAP_AR_Yearly"; an expired trial gives
     * "Trial_Expired" plus any flag suffixes.
     */
    public String getLicenseType() {
        String licenseType = (isTrial() ? "Trial" : "Full")
                .concat(LicenseUtils.isExpired(AppGlobals.appContext) ? "_Expired" : "_Valid");
        // Seat licenses are checked first, so a seat user is never labelled GK, AK or IAP.
        final boolean isSeatUser = PelriMex.hasSeatLicense() && PelriMex.isSeatLicenseValid();
        if (!isTrial()) {
            if (isSeatUser) {
                final MMKV mmkv = PelriMex.store;
                // Appends the max seat count, or -1 when the key is missing. With premium service
                // and 5 seats, this part reads "_SU_5PS".
                String seatType = licenseType + "_SU" + "_" + mmkv.getInt("pwp_max_seats", -1);
                if (mmkv.getBoolean("is_including_premium_service", false)) {
                    seatType = seatType + "P";
                }
                licenseType = seatType + "S";
            } else if (isGKUser()) {
                licenseType = licenseType + "_GK";
            } else if (isAKUser()) {
                licenseType = licenseType + "_AK";
            } else {
                // Any non-trial license that is neither seat, GK nor AK is labelled IAP. A plan
                // other than "3" or "4" adds no period suffix.
                licenseType = licenseType + "_IAP" + (isAutoRenew() ? "_AR" : "_NAR");
                if (getSubscription() == SubscriptionType.MONTHLY) {
                    licenseType = licenseType + "_Monthly";
                } else if (getSubscription() == SubscriptionType.YEARLY) {
                    licenseType = licenseType + "_Yearly";
                }
            }
        }
        // These suffixes are added for trials too, in this fixed order, for example
        // "Trial_Valid_CESSP_NSS".
        if (isCESSP()) {
            licenseType = licenseType + "_CESSP";
        }
        if (NssStatus.isEnabled()) {
            licenseType = licenseType + "_NSS";
        }
        if (SssStatus.isEnabled()) {
            licenseType = licenseType + "_SSS";
        }
        if (PelriMex.isSagaEnabled()) {
            licenseType = licenseType + "_SAGA";
        }
        TmmsLogger2.debugMessage("LicenseType: " + licenseType);
        return licenseType;
    }

    /**
     * PUSH-tagged with leading flag TRUE and recorded memory-only, like updateSagaContacts and
     * registerSaga.
     */
    public String getSagaContacts() {
        final String jobID = genJobID(JobTrigType.PUSH);
        TmmsLogger2.debugTagged(TAG, "getSagaContacts job id is " + jobID);
        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.TRUE, jobID};
        runJob(jobArguments, "com.pelsavio.tmmssuite.start.SagaGetContactsRequest", jobID, true);
        return jobID;
    }

    public String getSku() {
        return prefs.getSku();
    }

    public SubscriptionType getSubscription() {
        return convertSubscriptionType(prefs.subscriptionPlanID());
    }

    public String getSuperKey() {
        return prefs.superKey();
    }

    /**
     * Background job for GetClientAuthenticationRequest with eight elements.
     * startCheckAccountExists, startRegisterWithNewAccount and startRetriveSuperKey send other
     * layouts to the same action, so each layout must stay as it is.
     */
    public String getVersionControlInfo(final String account,
                                               final String uniqueID, final String authKey, final String pid,
                                               final String vid, final boolean fullList) {
        final String jobId = genJobID(JobTrigType.BACKGROUND);
        TmmsLogger2.debugTagged(TAG, "getVersionControlInfo job id is " + jobId);
        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.FALSE, account,
                uniqueID, authKey, pid, vid, fullList, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.GetClientAuthenticationRequest", jobId, true);

        return jobId;
    }

    public boolean hasPreEmail() {
        return prefs.hasPreEmail();
    }

    /**
     * Tied to the Ti license value only; the TMMS license isn't checked.
     */
    public boolean hasSerial() {
        return !TextUtils.isEmpty(prefs.availableTiLicense());
    }

    /**
     * True only when the stored code type is GK, the latest code is non-empty, and its character
     * at index 3 is 'X'.
     */
    public boolean is2YearGKUser() {
        if (TextUtils.isEmpty(this.getLatestAK()) ||
                ActivateCodeType.GK != this.getActivateCodeType()) {
            return false;
        }

        return getLatestAK().charAt(3) == 'X';
    }

    /**
     * isAKUser and isGKUser both need a non-empty latest code and differ only in the required code
     * type, so at most one of them is true.
     */
    public boolean isAKUser() {
        if (TextUtils.isEmpty(this.getLatestAK()) ||
                ActivateCodeType.AK != this.getActivateCodeType()) {
            return false;
        }
        return true;
    }

    /**
     * isLogin and isLoginWithFakeAccount differ only in the fake-account test. For unchanged
     * prefs, this is therefore true whenever registration is finished.
     */
    public boolean isActivated() {
        return isLogin() || isLoginWithFakeAccount();
    }

    /**
     * Reads autoRenew from the stored license; only "Y" counts.
     */
    public boolean isAutoRenew() {
        return convertAutoRenew(this.getLicenseStatus().autoRenew);
    }

    /**
     * Exact match of the stored pid with "MS31".
     */
    public boolean isBBY() {
        return "MS31".equals(prefs.pid());
    }

    public boolean isBuyNowPageIncludePurchaseOptions() {
        return prefs.isHaveIAPInBuyPage();
    }

    /**
     * Exact, case-sensitive match with "MS27"; it logs the result on every call.
     */
    public boolean isCESSP() {
        final boolean pidMatch = "MS27".equals(prefs.pid());
        TmmsLogger2.debugMessage("[AiChatbot] isCESSP = "+ pidMatch);
        return pidMatch;
    }

    public boolean isDontAskFindSeatAgain() {
        return prefs.isDontAskFindSeatAgain();
    }

    public boolean isEOL() {
        return prefs.isEOL();
    }

    public boolean isEOS() {
        return prefs.isEOS();
    }

    /**
     * Exact negation of isTrialOrExpire: the license is unexpired and its business type is not
     * "T". Unlike isTrial, a null or empty type is not counted as trial here.
     */
    public boolean isFullLicense() {
        synchronized (prefs) {
            final boolean isLicExpired = LicenseUtils.isExpired(
                    AppGlobals.appContext);
            final boolean isTrestar = this.getLicenseStatus().bizType
                    .equals("T");
            return !isLicExpired && !isTrestar;
        }
    }

    /**
     * Combines isTrial, where an empty type counts as trial, with expiry.
     */
    public boolean isFullLicenseExpired() {
        return !this.isTrial()
                && LicenseUtils.isExpired(
                AppGlobals.appContext);
    }

    public boolean isGKUser() {
        if (TextUtils.isEmpty(this.getLatestAK()) ||
                ActivateCodeType.GK != this.getActivateCodeType()) {
            return false;
        }
        return true;
    }

    public boolean isHaveLDPPremiumService() {
        return prefs.isHaveLDPPremiumService();
    }

    /**
     * True only when the license is expired, its status string equals the numeric code shown, and
     * the grace end is not yet past. The end is stored in seconds and scaled to milliseconds. With
     * no stored end, getGracePeriod gives 0, so endTime - now is negative and the result is false.
     */
    public boolean isInGracePeriod() {
        if (!LicenseUtils.isExpired(
                AppGlobals.appContext)) {
            return false;
        }

        boolean result = false;
        final String status = getLicenseStatus().licenseStatus;
        if (!TextUtils.isEmpty(status)
                && status.equals(String.valueOf(95000516))) {
            // For example, a stored value of 2000 becomes 2000000 ms before it is compared with
            // the current time.
            final long endTime = getGracePeriod() * 1000;
            final long now = System.currentTimeMillis();
            if (endTime - now >= 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Background-tagged with leading flag FALSE and recorded memory-only.
     */
    public String startTrackingInstall() {
        final String jobID = genJobID(JobTrigType.BACKGROUND);
        TmmsLogger2.debugTagged(TAG, "startTrackingInstall job id is " + jobID);
        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.FALSE, jobID};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.TrackingInstallRequest", jobID, true);
        return jobID;
    }

    /**
     * Requires finished registration and a real account. The reads are held under the prefs lock,
     * so writers that also lock prefs can't change state between them.
     */
    public boolean isLogin() {
        synchronized (prefs) {
            return this.isLogin4Eariler() && prefs.isFinishRegister()
                    && !ServiceUtil.isFakeAccount(prefs.account());
        }
    }

    /**
     * Only tests finished registration, so it covers both real and fake accounts.
     */
    public boolean isLogin4Eariler() {
        synchronized (prefs) {
            return prefs.isFinishRegister();
        }
    }

    public boolean isLoginWithFakeAccount() {
        synchronized (prefs) {
            return this.isLogin4Eariler() && prefs.isFinishRegister()
                    && ServiceUtil.isFakeAccount(prefs.account());
        }
    }

    /**
     * Needs an empty stored registration id and an activated device. equals is called on the
     * stored id, so it must not be null.
     */
    public boolean isNeedToRegisterC2DM() {
        synchronized (prefs) {
            return prefs.registrationID().equals("")
                    && (isLogin() || isLoginWithFakeAccount());
        }
    }

    /**
     * Only checks that the stored GCM id is empty; the sign-in state isn't considered.
     */
    public boolean isNeedToRegisterGCM() {
        synchronized (prefs) {
            return prefs.gcmRegistrationID().equals("");
        }
    }

    public boolean isNoLicenseSelectPopup() {
        return prefs.isNoLicenseSelectPopup();
    }

    public boolean isOpenHelpInWebview() {
        return prefs.isOpenHelpInWebview();
    }

    public boolean isPidAndVidFactoryMode() {
        return prefs.isPidAndVidFactoryMode();
    }

    /**
     * Transfer is offered only when the stored flag is set, the user has a real sign-in, and the
     * license is trial or expired.
     */
    public boolean isTranserable() {
        synchronized (prefs) {
            return prefs.isTranserable() && this.isLogin()
                    && this.isTrialOrExpire();
        }
    }

    /**
     * A null or empty business type counts as trial; otherwise only "T" does.
     */
    public boolean isTrial() {
        synchronized (prefs) {
            final String type = this.getLicenseStatus().bizType;
            if (type != null && !type.equals("")) {
                return type.equals("T");
            }
            // if type is null or empty, consider it as Trial
            return true;
        }
    }

    public boolean isTrialLicenseExpired() {
        return isTrial()
                && LicenseUtils.isExpired(
                AppGlobals.appContext);
    }

    /**
     * True when the license is expired or its type is "T"; bizType must be non-null here.
     */
    public boolean isTrialOrExpire() {
        synchronized (prefs) {
            final boolean isLicExpired = LicenseUtils.isExpired(
                    AppGlobals.appContext);
            final boolean isTrestar = this.getLicenseStatus().bizType
                    .equals("T");
            return isLicExpired || isTrestar;
        }
    }

    public String pid() {
        return prefs.pid();
    }

    public String prefillEmail() {
        return prefs.preEmail();
    }

    /**
     * Clears the stored GCM id first, so isNeedToRegisterGCM becomes true. It then zeroes
     * lastCallTime, so the one-minute throttle in startRegisterToGCM lets this call through.
     */
    public void reRegisterGCM() {
        prefs.setGcmRegistrationID("");
        synchronized (lastCallTime) {
            lastCallTime = 0L;
            startRegisterToGCM(false);
        }
    }

    public String registerSaga() {
        final String jobID = genJobID(JobTrigType.PUSH);
        TmmsLogger2.debugTagged(TAG, "registerSaga job id is " + jobID);
        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.TRUE, jobID};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.SagaRegisterRequest", jobID, true);
        return jobID;
    }

    /**
     * Recorded through storeJob with reTry false, unlike most background jobs here, and nothing is
     * logged for it.
     */
    public String registerWithExistDevice4SignOut() {
        final String jobID = genJobID(JobTrigType.BACKGROUND);
        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.FALSE, jobID};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.RegisterWithExistDeviceRequestForSignOut",
                jobID, false);
        return jobID;
    }

    public String reportPhone(final String keyword,
                                     final String phoneNumber, final String description) {
        final String jobId = genJobID(JobTrigType.PUSH);
        TmmsLogger2.debugTagged(TAG, "reportPhone job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.TRUE, keyword,
                phoneNumber, description, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.ReportPhoneRequest", jobId, true);
        return jobId;
    }

    /**
     * Passes the address, content and token list through unchanged; the list is sent as a
     * JobArguments element, so it must be serializable.
     */
    public String reportSms(final String addr, final String content, final List<String> tokens) {
        final String jobId = genJobID(JobTrigType.BACKGROUND);
        TmmsLogger2.debugTagged(TAG, "reportSms job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.FALSE, addr,
                content, tokens, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.ReportSmsRequest", jobId, true);
        return jobId;
    }

    /**
     * Sends the job as an Intent whose action is the request class path, with the arguments in
     * "job_run". The job store is opened if needed, jobs of a single-instance class are filtered
     * first, and the job is recorded as "status_initial" before the Intent is sent. reTry true
     * records it through storeJobJustToMem; false records it through storeJob.
     */
    public void runJob(final JobArguments jobArguments, final String classPath, final String jobId, boolean reTry) {
        final Intent intent = new Intent(classPath);
        intent.putExtra("job_run", jobArguments);
        // Must come before filtering and storing, because both use the store.
        jobStore.sureOpen(AppGlobals.appContext);

        // For classes in SINGLE_JOB_SET, the store filters existing jobs of the same class before
        // the new one is added.
        if (ServiceConfig.SINGLE_JOB_SET.contains(classPath)) {
            jobStore.filterJobs(classPath);
        }
        if (reTry) {
            jobStore.storeJobJustToMem(jobId, classPath, "status_initial",
                    jobArguments);
        } else {
            jobStore.storeJob(jobId, classPath, "status_initial",
                    jobArguments);
        }
        // Dispatch comes last, so the job is already recorded when the service is asked to run it.
        NetworkCommunicationService.runIntentInService(AppGlobals.appContext, intent);
    }

    /**
     * Background job with the follow-up flag placed before the id; recorded memory-only.
     */
    public String scanSms(final String subject,
                                 final String info, final String uuid, final boolean needFollowup) {
        final String jobID = genJobID(JobTrigType.BACKGROUND);
        TmmsLogger2.debugTagged(TAG, "scanSms job id is " + jobID);
        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.FALSE, subject,
                info, uuid, needFollowup, jobID};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.ScanSmsRequest", jobID, true);
        return jobID;
    }

    public void setAccount(final String account) {
        prefs.setAccount(account);
    }

    public void setAccountID(final String account) {
        prefs.setHashedAccount(account);
    }

    public void setDeviceName(final String name) {
        prefs.setDisplayName(name);
    }

    public void setDontAskFindSeatAgain(final boolean b) {
        prefs.setDontAskFindSeatAgain(b);

    }

    public void setFinishRegister(final boolean isFinished) {
        prefs.setFinishRegister(isFinished);
    }

    public void setHashedPassword(final String password) {
        prefs.setHashedPassword(password);
    }

    public void setHaveLDPPremiumService(boolean isHave) {
        prefs.setHaveLDPPremiumService(isHave);
    }

    public void setIsTranserable(final boolean isTranserable) {
        prefs.setIsTranserable(isTranserable);
    }

    public void setLicenseInfo(final LicenseInformation info) {
        prefs.setLicenseStatus(info);
    }

    /**
     * The three writes happen under the prefs lock, bracketed by the delegate's before and after
     * calls. Readers that also lock prefs see either the old login or the new one, never a mix.
     */
    public void setLoginInfo(final String authKey, final String hashedAccountID, final String hashedPassword) {
        final ExclusiveJobDelegate delegate = new ExclusiveJobDelegate();
        delegate.beforeExecution();
        synchronized (prefs) {
            prefs.setAuthKey(authKey);
            prefs.setHashedAccount(hashedAccountID);
            prefs.setHashedPassword(hashedPassword);
        }
        delegate.afterExecution();
    }

    public void setNoLicenseSelectPopup(final boolean b) {
        prefs.setNoLicenseSelectPopup(b);
    }

    public void setPrefillEmail(final String email) {
        prefs.setPreEmail(email);
    }

    public void setSuperKey(final String superkey) {
        prefs.setSuperKey(superkey);
    }

    /**
     * The leading boolean is the b_turn value, not a force flag.
     */
    public String startChangeSuperKey(final boolean b_turn) {
        final String jobId = genJobID(JobTrigType.BACKGROUND);

        TmmsLogger2.debugTagged(TAG, "change superKey job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{b_turn, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.ChangeSuperKeyRequest", jobId, false);
        return jobId;
    }

    /**
     * UI job for GetClientAuthenticationRequest with a three-element layout; the other layouts for
     * that action are listed at getVersionControlInfo.
     */
    public String startCheckAccountExists(final boolean forceConnect,
                                                 final String jsonString) {
        final String jobId = genJobID(JobTrigType.UI);
        TmmsLogger2.debugTagged(TAG, "Check account exists job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{forceConnect, jsonString, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.GetClientAuthenticationRequest", jobId, false);
        return jobId;
    }

    /**
     * Runs GenerateAccessTokenRequest with the follow-up request class, here
     * CreateCredentialRequest, in the second element. startQueryCredentialWithClientToken and
     * startSetCredentialByApplicationID use the same action with other class names there.
     */
    public String startCreateCredential(final boolean forceConnect, final String acID,
                                               final String password) {
        final String jobId = genJobID(JobTrigType.UI);
        TmmsLogger2.debugTagged(TAG, "Create Credential job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{forceConnect,
                "com.pelsavio.tmmssuite.start.CreateCredentialRequest", acID, password, Boolean.TRUE, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.GenerateAccessTokenRequest", jobId, false);
        return jobId;
    }

    public String startDRSGetToken() {
        final String jobId = genJobID(JobTrigType.BACKGROUND);

        TmmsLogger2.debugTagged(TAG, "startDRSGetToken job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.TRUE, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.DRSTokenRequest", jobId, false);
        return jobId;
    }

    public String startDRSReport(String reportPayload, String url) {
        final String jobId = genJobID(JobTrigType.BACKGROUND);

        TmmsLogger2.debugTagged(TAG, "startDRSReport job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.TRUE, reportPayload, url,
                jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.DRSReportRequest", jobId, false);
        return jobId;
    }

    /**
     * Background job with leading flag FALSE; the session id is passed in the middle slot.
     */
    public String startDeleteAccountCredentials(final String sessionId) {
        final String jobId = genJobID(JobTrigType.BACKGROUND);

        TmmsLogger2.debugTagged(TAG, "get delete credential job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.FALSE, sessionId, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.DeleteAccountCredentials", jobId, false);
        return jobId;
    }

    /**
     * PUSH-tagged and recorded through storeJob, with the JSON string passed unchanged.
     */
    public String startDeviceUnlock(final boolean force, final String jsonString) {
        final String jobId = genJobID(JobTrigType.PUSH);
        TmmsLogger2.debugTagged(TAG, "device unlock job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{force, jsonString, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.DeviceUnlockRequest", jobId, false);
        return jobId;
    }

    /**
     * A null source is sent as "".
     */
    public String startExtGetTransferLicenseList(final boolean force, final String ext_source) {
        final String jobId = genJobID(JobTrigType.UI);
        TmmsLogger2.debugTagged(TAG, "ExtGetTransferLicenseList job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{force, convertNullStringToEmpty(ext_source), jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.ExtGetTransferLicenseListRequest",
                jobId, false);
        return jobId;
    }

    /**
     * Every field of info becomes "" if null; info itself must be non-null.
     */
    public String startExtTransferLicense(final boolean force, final TransferableDeviceInfo info) {
        final String jobId = genJobID(JobTrigType.PUSH);
        TmmsLogger2.debugTagged(TAG, "extend license by AK job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{force,
                convertNullStringToEmpty(info.UniqueID),
                convertNullStringToEmpty(info.Serial),
                convertNullStringToEmpty(info.LicenseGUID),
                convertNullStringToEmpty(info.PID),
                convertNullStringToEmpty(info.VID),
                convertNullStringToEmpty(info.TransferType),
                convertNullStringToEmpty(info.SalesItemSubID),
                jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.ExtTransferLicenseRequest",
                jobId, false);
        return jobId;
    }

    /**
     * PUSH-tagged and recorded through storeJob; sendAcitvationCode reaches this with force set to
     * true.
     */
    public String startExtendLicenseByAK(final boolean force, final String ak) {
        final String jobId = genJobID(JobTrigType.PUSH);
        TmmsLogger2.debugTagged(TAG, "extend license by AK job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{force, ak, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.ExtendLicenseByACRequest",
                jobId, false);
        return jobId;
    }

    /**
     * Signs in with an account and password generated from the stored uid and pid, so no
     * user-entered credentials are involved.
     */
    public String startFakeSignIn(final boolean force) {
        TmmsLogger2.errorTagged(TAG, "startFakeSignIn");
        final String jobId = genJobID(JobTrigType.UI);
        TmmsLogger2.debugTagged(TAG, "sign in without account job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{
                force,
                ServiceUtil.genFakeAccount(prefs.uid(), prefs.pid()),
                ServiceUtil.genFakePassword(prefs.uid()),
                Boolean.TRUE, jobId};
        runJob(jobArguments,
                "com.pelsavio.start.GetAuthKeyForDeviceTrialRequest",
                jobId, false);
        return jobId;
    }

    /**
     * UI-tagged, with the code passed between the force flag and the id.
     */
    public String startGetActivateCodeInfo(final boolean force, final String activeCode) {
        final String jobID = genJobID(JobTrigType.UI);
        TmmsLogger2.debugTagged(TAG, "get activate code info job id is " + jobID);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{force, activeCode, jobID};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.GetActivateCodeInfoRequest",
                jobID, false);
        return jobID;
    }

    /**
     * The old tries, date and determine flag are passed in that order between force and the id.
     */
    public String startGetAuthKey(final boolean force,
                                         final String oldTries, final String date,
                                         final boolean determine) {
        final String jobId = genJobID(JobTrigType.UI);
        TmmsLogger2.debugTagged(TAG, "get Auth key job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{force, oldTries, date,
                determine, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.GetAuthKeyRequest", jobId, false);
        return jobId;
    }

    /**
     * Background-tagged but with leading flag TRUE, recorded through storeJob.
     */
    public String startGetAuthKeyByAccessToken() {
        final String jobID = genJobID(JobTrigType.BACKGROUND);;
        TmmsLogger2.debugTagged(TAG, "get authKey by AccessToken job id is " + jobID);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.TRUE, jobID};
        runJob(jobArguments,
                "com.pelsavio.start.GetAuthKeyByAccessTokenRequest", jobID,
                false);
        return jobID;
    }

    /**
     * Background job with leading flag FALSE, recorded memory-only, unlike the other token
     * requests here.
     */
    public String startGetFmaToken() {
        final String jobID = genJobID(JobTrigType.BACKGROUND);

        TmmsLogger2.debugTagged(TAG, "startGetFmaToken job id is " + jobID);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.FALSE, jobID};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.GetFmaAccessTokenRequest", jobID, true);
        return jobID;
    }

    /**
     * Background job whose second element is needCheckAccount.
     */
    public String startGetLicense(final boolean force, final boolean needCheckAccount) {
        final String jobID = genJobID(JobTrigType.BACKGROUND);;
        TmmsLogger2.debugTagged(TAG, "get License job id is " + jobID);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{force, needCheckAccount, jobID};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.GetLicenseRequest", jobID, false);
        return jobID;
    }

    /**
     * A screen asks for the product list again (after a sign-in or a web page closed); the result
     * comes back as the GetProductInfoListRequest broadcast.
     */
    public String requestProductInfo(final String caller, final boolean forceConnect) {
        // caller only appears in the log; the job is the same as a direct startGetProductInfoList
        // call.
        TmmsLogger2.debugTagged(TAG, "product info requested by " + caller);
        return startGetProductInfoList(forceConnect);
    }

    /**
     * An activation code bought on the web (for a renewal or a new term) extends the signed-in
     * account's license.
     */
    public String sendAcitvationCode(final String activationCode, final boolean isRenew) {
        // isRenew is only logged. A renewal and a new term go through the same forced extend
        // request.
        TmmsLogger2.debugTagged(TAG, "activation code received, renew: " + isRenew);
        return startExtendLicenseByAK(true, activationCode);
    }

    public String startGetProductInfoList(final boolean forceConnect) {
        final String jobID = genJobID(JobTrigType.UI);
        TmmsLogger2.debugTagged(TAG, "get product info list job id is " + jobID);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{forceConnect, jobID};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.GetProductInfoListRequest",
                jobID, false);

        return jobID;
    }

    /**
     * Background job sending only force and the id.
     */
    public String startGetVendorLicense(final boolean force) {
        final String jobId = genJobID(JobTrigType.BACKGROUND);
        TmmsLogger2.debugTagged(TAG, "get Vendor License job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{force, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.GetVendorLicenseRequest",
                jobId, false);
        return jobId;

    }
    /**
     * The fourth element is always true, after the create flag.
     */
    public String startLoginByCrendential(final boolean forceConnect, final String code,
                                                 final boolean create) {
        final String jobId = genJobID(JobTrigType.UI);
        TmmsLogger2.debugTagged(TAG, "start Login By Crendential job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{forceConnect, code, create, true, jobId};
        runJob(jobArguments,
                "com.pelsavio.start.GetAuthKeyByCredentialRequest", jobId, false);
        return jobId;
    }

    /**
     * Background-tagged with leading flag TRUE; the JSON document passes through unchanged.
     */
    public String startPUMReport(String jsonDoc) {
        final String jobId = genJobID(JobTrigType.BACKGROUND);

        TmmsLogger2.debugTagged(TAG, "startPUMReport job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.TRUE, jsonDoc, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.PUMReportRequest", jobId, false);
        return jobId;
    }

    public String startPmacFeedback(String feedbackPayload) {
        final String jobId = genJobID(JobTrigType.BACKGROUND);

        TmmsLogger2.debugTagged(TAG, "pmac feedback job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.TRUE, feedbackPayload, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.PmacFeedback", jobId, false);
        return jobId;
    }

    /**
     * The id is made before the branch so both paths use it: the queued job in one case, the error
     * broadcast in the other. The 300 ms delay means the broadcast follows the return of the id.
     */
    public String startQueryAccountInfo(final String account) {
        final String jobID = genJobID(JobTrigType.BACKGROUND);
        if (ABTest.useAccountServiceAPI()) {
            TmmsLogger2.errorTagged("SsoLogin", "use account service api = " + ABTest.useAccountServiceAPI());
            final JobArguments jobArguments = new JobArguments();
            jobArguments.arguments = new Object[]{Boolean.FALSE, account, jobID};
            runJob(jobArguments,
                    "com.pelsavio.tmmssuite.start.QueryAccountInfo", jobID, false);
        } else {
            // without the account service API, report an error for this job after a short delay
            new Thread(() -> queryAccountInfoErrorDelayed(jobID)).start();
        }
        return jobID;
    }

    /**
     * GenerateAccessTokenRequest with QueryCredentialWithClientToken named second. Here acID is
     * followed by TRUE and then the client token, unlike startCreateCredential, where acID is
     * followed by the password.
     */
    public String startQueryCredentialWithClientToken(final String clientToken,
            final String acID) {
        final String jobId = genJobID(JobTrigType.BACKGROUND);

        TmmsLogger2.debugTagged(TAG, "feature set control job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.FALSE,
                "com.pelsavio.tmmssuite.start.QueryCredentialWithClientToken", acID, Boolean.TRUE, clientToken, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.GenerateAccessTokenRequest", jobId, false);
        return jobId;
    }

    /**
     * Throttled: if the previous accepted call was within one minute in either direction, it
     * returns "" and queues nothing. Calls at 0 s and 61 s run, while one at 30 s returns "". A
     * fixed id is used instead of a generated one.
     */
    public String startRegisterToGCM(final boolean forceConnect) {
        synchronized (lastCallTime) {
            // Math.abs also blocks a call when the clock moved backwards by less than a minute.
            if (Math.abs(System.currentTimeMillis() - lastCallTime) <= 1 * 60 * 1000L) {
                return "";
            }
            lastCallTime = System.currentTimeMillis();
        }
        ServiceConfig.initString(AppGlobals.appContext);
        final String senderIDId = prefs.senderID();
        final JobArguments jobArguments = new JobArguments();
        TmmsLogger2.debugTagged(TAG, "registerToGCM to " + senderIDId);

        // Every registration job shares this one id, so results can be matched by it.
        final String jobId = "registration_id_job_UI";
        // The second element is always the opposite of forceConnect.
        jobArguments.arguments = new Object[]{forceConnect, !forceConnect,
                true, senderIDId, jobId};

        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.C2DMRegistrationJob", jobId, false);
        return jobId;
    }

    /**
     * Background job with noAlarm passed after force.
     */
    public String startRegisterWithExistAccount(final boolean force, final boolean noAlarm) {
        final String jobId = genJobID(JobTrigType.BACKGROUND);
        TmmsLogger2.debugTagged(TAG, "register with exist account job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{force, noAlarm, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.RegisterWithExistAccountRequest", jobId, false);
        return jobId;
    }

    /**
     * PUSH-tagged; deviceOnly and forMeet4IAP follow force in that order.
     */
    public String startRegisterWithExistLicense(final boolean force,
                                                       final boolean deviceOnly, final boolean forMeet4IAP) {
        final String jobId = genJobID(JobTrigType.PUSH);
        TmmsLogger2.debugTagged(TAG, "register with exist license job id is " + jobId);
        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{force, deviceOnly, forMeet4IAP, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.RegisterWithExistLicenseRequest", jobId, false);
        return jobId;
    }

    /**
     * Nine-element layout, the longest sent to GetClientAuthenticationRequest.
     */
    public String startRegisterWithNewAccount(final boolean force,
                                                     final String activeCode, String captchaId, final String account, final String password, final String name,
                                                     final String parentId, String GKPublicKey) {
        final String jobId = genJobID(JobTrigType.UI);
        TmmsLogger2.debugTagged(TAG, "Register new account job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{force, activeCode, captchaId, account, password, name, parentId, GKPublicKey, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.GetClientAuthenticationRequest", jobId, false);
        return jobId;
    }

    /**
     * Two-element layout, force and id, sent to GetClientAuthenticationRequest.
     */
    public String startRetriveSuperKey(final boolean force) {
        final String jobId = genJobID(JobTrigType.UI);
        TmmsLogger2.debugTagged(TAG, "retrive super key job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{force, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.GetClientAuthenticationRequest", jobId, false);
        return jobId;
    }

    /**
     * The path, domain, name, payload, cc and log file path are passed straight through; nothing
     * here checks them.
     */
    public String startSendEmailOfSnoopCamera(final boolean force,
                                                     final String path, final String domain, final String name,
                                                     final String payload, final String cc, final String logFileFullPath) {
        final String jobId = genJobID(JobTrigType.BACKGROUND);
        TmmsLogger2.debugTagged(TAG, "get Secret Snap job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{force, path, domain, name,
                payload, cc, logFileFullPath, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.SendEmailOfSnoopCameraRequest", jobId, false);
        return jobId;
    }

    /**
     * GenerateAccessTokenRequest with SetCredentialByApplicationID named second and appID third.
     */
    public String startSetCredentialByApplicationID(final boolean forceConnect, final String appID) {
        final String jobId = genJobID(JobTrigType.UI);
        TmmsLogger2.debugTagged(TAG, "startSetCredentialByApplicationID job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{forceConnect, "com.pelsavio.tmmssuite.start.SetCredentialByApplicationID", appID, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.GenerateAccessTokenRequest", jobId, false);
        return jobId;
    }

    /**
     * For pid "MS27", compared ignoring case, nothing is queued, yet a fresh id is still returned,
     * so no result arrives for it. Otherwise appleGUID is saved as the sku before the job runs. A
     * GUID containing "gk" selects GKIAPSubscriptionRequest instead of SetLicenseRequest.
     */
    public String startSetLicense(final boolean force,
                                         final String activeCode, final String authKey,
                                         final int isPostpaid, final String appleGUID, final String appleData,
                                         final String appleSignature) {
        final String jobId = genJobID(JobTrigType.PUSH);
        if (!"MS27".equalsIgnoreCase(pid())) {
            TmmsLogger2.debugTagged(TAG, "set license job id is " + jobId);
            final JobArguments jobArguments = new JobArguments();
            jobArguments.arguments = new Object[]{force, activeCode,
                    authKey, isPostpaid, appleGUID, appleData, appleSignature, jobId};
            prefs.setSku(appleGUID);
            runJob(jobArguments,
                    appleGUID.contains("gk") ? "com.pelsavio.tmmssuite.start.GKIAPSubscriptionRequest" : "com.pelsavio.tmmssuite.start.SetLicenseRequest",
                    jobId, false);
        }
        return jobId;
    }

    /**
     * Background job sending only force and the id.
     */
    public String startSyncPasword(final boolean force) {
        final String jobID = genJobID(JobTrigType.BACKGROUND);
        TmmsLogger2.debugTagged(TAG, "active sync password job id is " + jobID);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{force, jobID};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.SyncPasswordRequest", jobID, false);
        return jobID;
    }

    /**
     * Returns "" and queues nothing when telemetry isn't allowed.
     */
    public String startTelemetryFeatureLog() {
        if (AppUtils.isTelemetryAllowed(AppGlobals.appContext)) {
            final String jobID = genJobID(JobTrigType.BACKGROUND);
            TmmsLogger2.debugTagged(TAG, "startTelemetryFeatureLog job id is " + jobID);
            final JobArguments jobArguments = new JobArguments();
            jobArguments.arguments = new Object[]{Boolean.FALSE, jobID};
            runJob(jobArguments,
                    "com.pelsavio.tmmssuite.start.TelemetryFeatureLogRequest", jobID, true);
            return jobID;
        }
        return "";
    }

    /**
     * Background job recorded memory-only, with the report type passed as an Integer.
     */
    public String startTelemetryReport(final Integer type) {
        final String jobID = genJobID(JobTrigType.BACKGROUND);
        TmmsLogger2.debugTagged(TAG, "startTelemetryReport job id is " + jobID);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.FALSE, type, jobID};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.TelemetryCollectionRequest", jobID, true);
        return jobID;
    }

    /**
     * The leading element is authEmpty rather than a force flag.
     */
    public String startTransferLicenseByAK(final boolean authEmpty,
                                                  final String licenseKey) {
        final String jobID = genJobID(JobTrigType.PUSH);
        TmmsLogger2.debugTagged(TAG, "Transfer License By AK job id is " + jobID);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{authEmpty, licenseKey, jobID};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.TransferLicenseByAKRequest", jobID, false);
        return jobID;

    }

    /**
     * Returns null and queues nothing when the OS release string equals the stored platform
     * version, ignoring case. Otherwise testJOB selects a UI-tagged job, and the default is
     * background.
     */
    public String startUpdateDeviceInfo(final boolean forceConnect, final boolean testJOB) {
        final int apiLevel = AppUtils.apiLevel;
        final String version = android.os.Build.VERSION.RELEASE;
        final String LastUpdateVersion = prefs.platformVer();

        if (version.equalsIgnoreCase(LastUpdateVersion)) {
            return null;
        }

        final String jobId = genJobID(testJOB ? JobTrigType.UI : JobTrigType.BACKGROUND);
        TmmsLogger2.debugTagged(TAG, "update device info job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{forceConnect, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.UpdateDeviceInfoRequest", jobId, false);
        return jobId;
    }

    /**
     * Uses the separate start4displayname action, not the one startUpdateDeviceInfo sends.
     */
    public String startUpdateDisplayName(final boolean force, final String contactPhoneNum) {
        final String jobID = genJobID(JobTrigType.UI);
        TmmsLogger2.debugTagged(TAG, "update display name job id is " + jobID);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{force, contactPhoneNum, jobID};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start4displayname.UpdateDeviceInfoRequest", jobID, false);
        return jobID;
    }

    public String startUpdateLocation(final boolean forceConnect, final String coords,
                                             final String lat, final String lon, final String alt,
                                             final String velocity, final String angle,
                                             final String havAccuracy, final String locationInfo) {
        // A null or empty coords value tags the job BACKGROUND; any coords make it PUSH.
        final String jobID = genJobID(TextUtils.isEmpty(coords) ? JobTrigType.BACKGROUND : JobTrigType.PUSH);
        TmmsLogger2.debugTagged(TAG, "update location job id is " + jobID);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{forceConnect, coords, lat, lon,
                alt, velocity, angle, havAccuracy, locationInfo, jobID};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.UpdateLocationRequest", jobID, false);
        return jobID;
    }

    /**
     * Same version gate as startUpdateDeviceInfo, on the same stored platform version, but it runs
     * UpgradeAppRequest.
     */
    public String startUpgradeApp(final boolean forceConnect, final boolean testJOB) {
        final int apiLevel = AppUtils.apiLevel;
        final String version = Build.VERSION.RELEASE;
        final String LastUpdateVersion = prefs.platformVer();

        if (version.equalsIgnoreCase(LastUpdateVersion)) {
            return null;
        }

        final String jobId = genJobID(testJOB ? JobTrigType.UI : JobTrigType.BACKGROUND);
        TmmsLogger2.debugTagged(TAG, "update device info job id is " + jobId);

        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{forceConnect, jobId};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.UpgradeAppRequest", jobId, false);
        return jobId;
    }

    /**
     * Passes the stored license, auth key, registration flag and prefill email to the tracker in
     * one call.
     */
    public void trackSignStatus() {
        final FireBaseTracker tracker = FireBaseTracker
                .getInstance(AppGlobals.appContext);
        tracker.trackSignStatus(prefs.licenseStatus(),
                prefs.authKey(), prefs.isFinishRegister(),
                this.prefillEmail());
    }

    public String updateSagaContacts() {
        final String jobID = genJobID(JobTrigType.PUSH);
        TmmsLogger2.debugTagged(TAG, "updateSagaContacts job id is " + jobID);
        final JobArguments jobArguments = new JobArguments();
        jobArguments.arguments = new Object[]{Boolean.TRUE, jobID};
        runJob(jobArguments,
                "com.pelsavio.tmmssuite.start.SagaUpdateContactsRequest", jobID, true);
        return jobID;
    }

    /**
     * Null or empty keys are ignored, so the stored key is kept.
     */
    public void updateAuthKey(final String authKey) {
        if (TextUtils.isEmpty(authKey)) {
            return;
        }
        prefs.setAuthKey(authKey);
    }

    public void updatePid(final String pid) {
        prefs.setPID(pid);
    }
}
