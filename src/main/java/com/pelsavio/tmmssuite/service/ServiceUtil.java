/*
 * Holds sign-in data in static fields. beforeSignIn resets them, and afterSignIn copies them into
 * PreferenceHelper, restarts push registration, clears the hourly request counters and, when
 * logged in, records the login in the SSO provider before running migration imports. The rest of
 * the class builds web-portal URLs, generates and recognises fake accounts, and limits each job
 * type per hour. That limit works through isRequestExceedMaxValue and markRequestExecuteTimes,
 * which share the counters in PreferenceHelper keyed by the factory name taken from the action.
 */
package com.pelsavio.tmmssuite.service;

import app.icon.AppUtils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import app.callblock.LocaleMapper;
import app.coroutine.ActivateEvent;
import app.core2.Hashes;
import app.core2.TmmsLogger2;
import icon.IconState;
import app.sso.ConfigValueProvider;
import app.sso.SsoProviderHelper;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.fcm.RegistrationAgent;
import com.pelsavio.tmmssuite.sso.SsoTokenProvider;
import com.pelsavio.tmmssuite.tracker.ChannelUtils;
import com.pelsavio.tmmssuite.tracker.VidTracker;

import hashing.HashUtils;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

/** Utility class, currently including
 * 1. PreferenceHelper data for login process
 * 2. utility calculation and security generation
 */
public class ServiceUtil {
	/**
	 * These mutable statics are shared by all callers. They are meant to be reset by beforeSignIn,
	 * filled during sign-in, and then persisted by afterSignIn in that order.
	 */
	public static String authKey = "";
	public static String accountId = "";
	public static String access_token = "";
	public static String token_secret_key = "";

	public static String account = "";
	public static String password = "";
	public static NetworkJobManager.LicenseInformation ls = null;
	public static String superKey = "";
	
	public static boolean isTransferable = false;
	public static String availableTMMSLicense = "";
	public static String availableTiLicense = "";
	public static String lastAk = "";
	public static String lastSerial = "";
	
	public static String inAppPurchase = "";
	public static boolean isSelectPopup = true;
	public static boolean isFinishRegister = false;
	public static String newPid = null;
	public static String newVid = null;
	public static String gracePeriodEndDate = "";
	public static boolean hasPremiumService = false;
	public static String subscriptionPlanID = "";
	public static String activateCodeType = "";
	public static String displayName = "";
	
	private static final String ACCOUNT_SUFFIX = "|%s@tmms.com";
	private static final String ACCOUNT_SUFFIX_JP = "|%s@vbm.com";
	private static final String ACCOUNT_SUFFIX_CESSP= "|%s@xsp.com";
	private static final Pattern FAKE_EMAIL_PATTERN = Pattern.compile("\\w+\\|\\w{4}@(tmms|vbm|xsp)[a-z0-9]*\\.com", Pattern.CASE_INSENSITIVE);
	
	/* PID and VID separated with "|" */
	public static String combinePidAndVid(String pid, String vid) {
		return HashUtils.concat(pid, "|", vid);
	}
	
	public static void beforeSignIn() {
		authKey = "";
		accountId = "";
		account = "";
		password = "";
		// ls gets an empty LicenseInformation rather than null, while superKey is reset to null
		// rather than "".
		ls = new NetworkJobManager.LicenseInformation("", "", "", "");
		superKey = null;
		isTransferable = false;
		availableTMMSLicense = "";
		availableTiLicense = "";
		lastAk = "";
		lastSerial = "";
		inAppPurchase = "";
		isSelectPopup = true;
		isFinishRegister = false;
		newPid = null;
		newVid = null;
		gracePeriodEndDate = "";
		hasPremiumService = false;
		subscriptionPlanID = "";
		activateCodeType = "";
		displayName = "";
	}

	public static void onPremiumServiceStatusChange(Context context) {
		NetworkJobManager homeActivityJob = NetworkJobManager.getInstance(context);
		JobResult jobResult = new JobResult<>();
		jobResult.result = homeActivityJob.getLicenseStatus();
		NetworkCommunicationService.sendBroadCastJobResult(jobResult,
				"com.pelsavio.tmmssuite.GetLicenseRequest.succ", context);
	}

	/**
	 * password, access_token and token_secret_key are not written to prefs here. Every other
	 * sign-in field is written, and the vid goes to VidTracker instead of prefs.
	 */
	public static void afterSignIn(PreferenceHelper prefs, Context context) {
		prefs.setAuthKey(authKey);
		prefs.setHashedAccount(accountId);
		prefs.setAccount(account);
		prefs.setLicenseStatus(ls);
		prefs.setSuperKey(superKey);
		prefs.setIsTranserable(isTransferable);
		prefs.setAvailableTMMSLicense(availableTMMSLicense);
		prefs.setAvailableTiLicense(availableTiLicense);
		prefs.setLatestAK(lastAk);
		prefs.setLatestSerial(lastSerial);

		prefs.setInAppPurchase(inAppPurchase);
		prefs.setNoLicenseSelectPopup(isSelectPopup);
		prefs.setFinishRegister(isFinishRegister);
		prefs.setPID(newPid);
		VidTracker.setVid(newVid);
		prefs.setGracePeriodEndDate(gracePeriodEndDate);
		prefs.setHaveLDPPremiumService(hasPremiumService);
		prefs.setSubscriptionPlanID(subscriptionPlanID);
		prefs.setActivateCodeType(activateCodeType);
		prefs.setDisplayName(displayName);

		// The stored push registration id is emptied before RegistrationAgent.start, so the agent
		// starts without the previous id.
		prefs.setGcmRegistrationID("");
		RegistrationAgent.start(context);
		// Resets the hourly call counts of all job types, so a new session is not blocked by calls
		// made before sign-in.
		clearRequestExecuteTimes(context);

		// SSO
        if (NetworkJobManager.getInstance(context).isLogin()) {
            TmmsLogger2.errorTagged(ConfigValueProvider.TAG, "inputLoginToLocalPorvider");
            ContentValues value = new ContentValues();
            value.put("islogin", "1");
            // Update-or-insert: an existing row in the SSO login table is updated, otherwise a new
            // one is inserted.
            Cursor cursor = context.getContentResolver().query(SsoTokenProvider.loginUri, new String[]{"islogin"}, null, null, null);
            TmmsLogger2.errorTagged(ConfigValueProvider.TAG, String.valueOf(cursor.getCount()));
            if (cursor.moveToNext()) {
                context.getContentResolver().update(SsoTokenProvider.loginUri, value, null, null);
            } else {
                context.getContentResolver().insert(SsoTokenProvider.loginUri, value);
            }
            checkCESSPJPMigration(context);
        }
        // SSO end
	}
	
    @SuppressLint("DefaultLocale")
    public static String genFakePassword(String content) {
        byte[] hexDigits = Hashes.HEX_DIGITS;
        // Hex SHA-256 of the content's default-charset bytes, lowercased. The result is null when
        // Hashes.digest returns null.
        String digest = Hashes.digest("SHA-256", content.getBytes());
        if (digest != null) {
            return digest.toLowerCase();
        }
        return null;
    }
	public static String genFakeAccount(String pid, String region) {
		// The suffix is the xsp one for CESSP channels and the vbm one otherwise, with the region
		// inserted after "|".
		return String.format("%s%s", pid, String.format(ChannelUtils.isCessp()? ACCOUNT_SUFFIX_CESSP : ACCOUNT_SUFFIX_JP, region));
	}

	public static boolean isFakeAccount(String account) {
		// find() accepts the pattern anywhere in the string, so extra text around a fake address
		// still counts as fake.
		return FAKE_EMAIL_PATTERN.matcher(account).find();
	}

	public static String genFeatureSetControlURL(Context context, String locale, String pid) {
		// The OS and FunID parameters are left empty, and only SP, PID, VID and Locale are filled.
		return String.format("https://gr.vendor.example/GREntry/NonPayment?Target=FeatureSet&OS=&SP=%s&PID=%s&FunID=&VID=%s&Locale=%s",
				com.google.gson.internal.bind.RuntimeHelpers.x(), pid, ServiceConfig.getVID(context), locale);
	}
	
    public static String getForgetPwdUrl(Context context, CharSequence account) {
        String grUrlPattern = context.getResources().getString(R.string.forget_password_gr_path);
        // The forget-password resource pattern is filled with the mapped device locale and the
        // account text.
        return "https://gr.vendor.example/GREntry/NonPayment?" + String.format(grUrlPattern, LocaleMapper.mapLocale(context.getResources().getConfiguration().locale.toString()), account.toString());
    }

	/**
	 * @param isRenewEntry true : renew; false : myaccount
	 * @return the channel link for Telstra or channel users on a renew entry, otherwise the GR myaccount link
	 */
	public static String getMyAccountUrl(Context context, boolean isRenewEntry) {
		// Only a renew entry from a Telstra or channel user gets the non-payment link built with
		// the stored auth key. Every other case falls through to the GR my-account link.
		if (isRenewEntry) {
			boolean isTelstra = PreferenceHelper.getInstance(context).isTelstra();
			String activateCode  = PreferenceHelper.getInstance(context).getChannel();
			if (isTelstra||!TextUtils.isEmpty(activateCode)) {
				PreferenceHelper prefs = PreferenceHelper.getInstance(context.getApplicationContext());
				String authKey = prefs.authKey();
				String account = prefs.account();
				String locale= LocaleMapper.mapLocale(context.getApplicationContext().getResources().getConfiguration().locale.toString());
				return ActivateEvent.buildNonPaymentUrl(context.getApplicationContext(), locale, authKey);
			}
		}
		String locale= LocaleMapper.mapLocale(context.getResources().getConfiguration().locale.toString());
		return "https://gr.vendor.example/GREntry/NonPayment?" + String.format(context.getResources().getString(R.string.myaccount_gr_path), locale);
	}
	

	/**
	 * At most 10 calls per hour are allowed for each job type
	 * when the request frequency limit is enabled.
	 * A job type is a category of request.
	 */
	public synchronized static boolean isRequestExceedMaxValue(Context context, String requestAction) {
		// Hours are counted as whole hours since the epoch. If the stored hour equals the current
		// one and ten calls were already marked, the next call is refused. A new hour never
		// matches the stored one, so the check passes. When the limit is disabled this always
		// returns false, while markRequestExecuteTimes still counts.
		boolean exceedMaxValue = false;
		if (PreferenceHelper.getInstance(context).isRequestFrequencyLimitEnabled()) {
        	String jobTypeName = JobFactory.extractFactoryNameFromAction(requestAction);
            long nowHour = System.currentTimeMillis() / (3600 * 1000);
            PreferenceHelper.LastJobCallInfo info = PreferenceHelper.getInstance(context).lastJobCallInfo(jobTypeName);
            exceedMaxValue = (nowHour == info.lastJobCallTime) && (info.lastJobCallTimes >= 10);
        }
        return exceedMaxValue;
	}
	
	/**
	 * The check and the mark are separate synchronized calls, so a caller must check and then
	 * mark. For example, the stored value (hour 480000, 3) becomes (480000, 4) within the same
	 * hour and (480001, 1) in the next hour.
	 */
	public synchronized static void markRequestExecuteTimes(Context context, String requestAction) {
        String jobTypeName = JobFactory.extractFactoryNameFromAction(requestAction);
        long nowHour = System.currentTimeMillis() / (3600 * 1000);
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        PreferenceHelper.LastJobCallInfo lastJobCallInfo = prefs.lastJobCallInfo(jobTypeName);
        if (nowHour == lastJobCallInfo.lastJobCallTime) {
        	prefs.setLastJobCallInfo(jobTypeName, nowHour, lastJobCallInfo.lastJobCallTimes + 1);
        } else {
        	prefs.setLastJobCallInfo(jobTypeName, nowHour, 1);
        }
    }
	
	/**
	 * Reflection finds every ServiceConfig field ending in "_REQUEST_INTENT" and reads its static
	 * value as an action. Each counter is reset to hour 0 with count 0, which never equals the
	 * current hour, so the next mark starts again at 1.
	 */
	private synchronized static void clearRequestExecuteTimes(Context context) {
		PreferenceHelper prefs = PreferenceHelper.getInstance(context);
		Field[] fields = ServiceConfig.class.getDeclaredFields();
		for (Field field : fields) {
			if (field.getName().endsWith("_REQUEST_INTENT")) {
				try {
					String action = (String)field.get(null);
					String tag = JobFactory.extractFactoryNameFromAction(action);
					prefs.setLastJobCallInfo(tag, 0L, 0);
				} catch (IllegalArgumentException | IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * PID or VID change
	 * */
	public static boolean pidOrVidChange(String currentPID, String currentVID, String newPID, String newVID) {
		// The result is true when a non-null newVID differs from the current one, otherwise it
		// falls back to the PID test.
		boolean isPidChanged = ServiceUtil.pidChange(currentPID, newPID);
		return (newVID != null && !newVID.equals(currentVID)) ? true : isPidChanged;
	}

	/**
	 * PID change
	 * */
	public static boolean pidChange(String currentPID, String newPID) {
		// A null PID and the literal text "null" in any case are both treated as no new PID.
		return (newPID != null && !newPID.equalsIgnoreCase("null") && !newPID.equals(currentPID));
	}
	
	/**
	 * Free space of the data directory in MB
	 * */
    @SuppressWarnings("deprecation")
    public static long freeMemory(){
    	// Available bytes are converted to whole megabytes, truncating the remainder. For example,
    	// 1000 blocks of 4096 bytes is 4,096,000 bytes, which gives 3.
    	StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
    	long blockSize = stat.getBlockSize();
    	long availableBlocks = stat.getAvailableBlocks();
    	long free = availableBlocks * blockSize;
    	return free / (1024*1024);
    }
    
    /**
     * The pid and vid passed in are the values applied. The PID update and push re-registration
     * run only when pidChange is true, and the vid, license refresh and local broadcast run every
     * time.
     */
    public static void onPidOrVidChange(String oldPid, String oldVid, NetworkJobManager currentLoginJob, Context context, boolean pidChange){
    	String newPid = oldPid;
    	String newVid = oldVid;
        if (pidChange) {
            currentLoginJob.updatePid(newPid);
            currentLoginJob.reRegisterGCM();
        }
        VidTracker.setVid(newVid);
        currentLoginJob.startGetLicense(true, false);
        Intent intent = new Intent("com.tmmssuite.consumer.login.pidchanged");
        int disable = IconState.DISABLED;
        AppUtils.sendLocalBroadcast(context, intent);
    }

    /**
     * A CESSP token takes priority over a JP token. Each path reports apps using its whitelist URI
     * and imports its WRS list with type 2, and then its PC list is imported with type 3 before
     * the notice is shown. With neither token, nothing is imported and no notice appears.
     */
    private static void checkCESSPJPMigration(Context context) {
        Uri appListUri = null;

        if (!TextUtils.isEmpty(SsoProviderHelper.getCessToken(context))) {
            // active with CESSP.
            SsoProviderHelper.reportLeakedApps(context, SsoProviderHelper.ispWhitelistUri);
            SsoProviderHelper.importWhitelist(context, SsoProviderHelper.ispWrsBlackListUri, 2);
            appListUri = SsoProviderHelper.ispPcBlackListUri;

        } else if (!TextUtils.isEmpty(SsoProviderHelper.getJpToken(context))) {
            // active with VBM.
            SsoProviderHelper.reportLeakedApps(context, SsoProviderHelper.jpWhitelistUri);
            SsoProviderHelper.importWhitelist(context, SsoProviderHelper.jpWrsBlackListUri, 2);
            appListUri = SsoProviderHelper.jpPcBlackListUri;
        } else {
            return;
        }

        SsoProviderHelper.importWhitelist(context, appListUri, 3);

        SsoProviderHelper.showMigrationNotice(context);
    }
}
