/*
 * Base for POST network jobs: the constructor passes body, content type and flags to
 * NetworkBodyJob, records the URL and fixes the method to POST, and execute() runs with the
 * TIMEOUT field. Most accessors take an isBG flag that picks the store: true reads or writes
 * process-wide static fields on ServiceUtil, false goes through serviceDelegate.prefHelper or the
 * application context. A value stored with one flag is read back only with the same flag, so a
 * background sequence of calls sees its own values only if it passes true throughout. A few store
 * methods ignore the flag and always persist through the preference helper or ConfigValueProvider.
 */
package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackerHelper;

import app.sso.ConfigValueProvider;

import util.DateHelper;

import app.core2.TmmsLogger2;

public abstract class HTTPPostJob extends NetworkBodyJob {

    private static final String TAG = ServiceConfig.makeLogTag(HTTPPostJob.class);

    /**
     * Not final, so a subclass can change it before execute() hands it to execute(long, boolean)
     * along with true.
     */
    protected long TIMEOUT = 20;

    public HTTPPostJob(Boolean isLDPStatusChange, Boolean isCheckLicense,
                       Boolean isHandleOtherStage, String paramJobID,
                       String body, String contentType, String url, String startJobIntentAction) {
        super(paramJobID, body, contentType, isLDPStatusChange,
                isCheckLicense, isHandleOtherStage, startJobIntentAction);
        // Assigned after the superclass constructor has run; setRequest can replace it later.
        this.jobURL = url;
        setHttpMethod(HttpMethod.POST);
        TmmsLogger2.infoTagged(TAG, "Job " + startJobIntentAction + " URL is " + url);
    }

    /**
     * Ignores errorCode and answers true for every value; it never actually throws despite the
     * declared ServiceErrorException.
     */
    @Override
    public boolean couldBreakLoop(String errorCode) throws ServiceErrorException {
        return true;
    }

    /**
     * Guard for jobs that need a real account: if getAccount(isBG) is empty or ServiceUtil treats
     * it as fake, it logs the job action and throws error 1010 instead of returning.
     */
    public void ensureRealAccountMode(boolean isBG) throws ServiceErrorException {
        if (!isRealAccountMode(isBG)) {
            TmmsLogger2.errorTagged(TAG, "Not execute if not in real account license! " + this.startJobIntentAction);
            throw new ServiceErrorException(1010);
        }
    }

    @Override
    public void execute() {
        execute(TIMEOUT, true);
    }

    /**
     * Background mode reads the ServiceUtil static, which every job in the process shares;
     * otherwise it reads the persisted account from the preference helper.
     */
    public String getAccount(boolean isBG) {
        if (isBG) {
            return ServiceUtil.account;
        } else {
            return serviceDelegate.prefHelper.account();
        }
    }

    /**
     * The foreground source is the hashed account, while background uses ServiceUtil.accountId;
     * storeAccountId writes the same pair.
     */
    public String getAccountId(boolean isBG) {
        if (isBG) {
            return ServiceUtil.accountId;
        } else {
            return serviceDelegate.prefHelper.hashedAccount();
        }
    }

    public String getAuthKey(boolean isBG) {
        if (isBG) {
            return ServiceUtil.authKey;
        } else {
            return serviceDelegate.prefHelper.authKey();
        }
    }

    /**
     * Returns an empty string in every case here; a subclass can override it.
     */
    public String getGoogleAccount() {return "";}

    public boolean getIsTransferable(boolean isBG) {
        if (isBG) {
            return ServiceUtil.isTransferable;
        } else {
            return serviceDelegate.prefHelper.isTranserable();
        }
    }

    public NetworkJobManager.LicenseInformation getLicenseInfo(boolean isBG) {
        if (isBG) {
            return ServiceUtil.ls;
        } else {
            return serviceDelegate.prefHelper.licenseStatus();
        }
    }

    /**
     * Background mode uses newPid only when it is non-empty and otherwise falls back to the stored
     * pid; for example, a null or empty newPid with isBG true still returns prefHelper.pid().
     */
    public String getPid(boolean isBG) {
        if (isBG && !TextUtils.isEmpty(ServiceUtil.newPid)) {
            return ServiceUtil.newPid;
        } else {
            return serviceDelegate.prefHelper.pid();
        }
    }

    /**
     * Always keys off the preference pid, never newPid, whatever mode the job runs in: MS31 and
     * MS27 map to string resources, and any other pid, including null, gets the fixed code.
     */
    public String getProjectCode() {
        String pjCode;
        if ("MS31".equals(serviceDelegate.prefHelper.pid())) {
            pjCode = serviceDelegate.getApplicationContext().getString(R.string.project_code_bby);
        } else if ("MS27".equals(serviceDelegate.prefHelper.pid())) {
            pjCode = serviceDelegate.getApplicationContext().getString(R.string.project_code_cessp);
        } else {
            pjCode = "VBMAOEM35";
        }
        return pjCode;
    }

    /**
     * isBG picks the store and isTI picks which of the two license serials is read; storeSerial
     * writes both together.
     */
    public String getSerial(boolean isBG, boolean isTI) {
        String serial;
        if (isBG) {
            if (isTI) {
                serial = ServiceUtil.availableTiLicense;
            } else {
                serial = ServiceUtil.availableTMMSLicense;
            }
        } else {
            PreferenceHelper prefHelper = serviceDelegate.prefHelper;
            if (isTI) {
                serial = prefHelper.availableTiLicense();
            } else {
                serial = prefHelper.availableTMMSLicense();
            }
        }
        return serial;
    }

    /**
     * Same fallback as getPid: an empty newVid in background mode means the VID comes from
     * ServiceConfig.
     */
    public String getVid(boolean isBG) {
        if (isBG && !TextUtils.isEmpty(ServiceUtil.newVid)) {
            return ServiceUtil.newVid;
        } else {
            return ServiceConfig.getVID(serviceDelegate.getApplicationContext());
        }
    }

    /**
     * An empty or null account, or one that ServiceUtil flags as fake, counts as not real.
     */
    public boolean isRealAccountMode(boolean isBG) {
        String account = getAccount(isBG);
        return !TextUtils.isEmpty(account)
                && !ServiceUtil.isFakeAccount(account);
    }

    /**
     * In background mode the checks run in order: a null or empty expireDate returns true before
     * DateHelper is called, then an expired date returns true, then bizType T marks a trial.
     * Foreground mode delegates to the NetworkJobManager singleton.
     */
    public boolean isTrialOrExpire(boolean isBG) {
        if (isBG) {
            String exDate = ServiceUtil.ls.expireDate;
            return exDate == null || exDate.equals("") || DateHelper.isExpired(exDate) || (ServiceUtil.ls.bizType.equals("T"));
        } else {
            return NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).isTrialOrExpire();
        }
    }

    /**
     * Overwrites the URL given to the constructor.
     */
    public void setRequest(String url) {
        this.jobURL = url;
    }

    /**
     * Background mode only updates the static and leaves preferences untouched, so
     * getAccount(false) still returns the old persisted value.
     */
    public void storeAccount(boolean isBG, String account) {
        if (isBG) {
            ServiceUtil.account = account;
        } else {
            serviceDelegate.prefHelper.setAccount(account);
        }
    }

    public void storeAccountId(boolean isBG, String accountId) {
        if (isBG) {
            ServiceUtil.accountId = accountId;
        } else {
            serviceDelegate.prefHelper.setHashedAccount(accountId);
        }
    }

    public void storeActivateCodeType(boolean isBG, String bizType) {
        if (isBG) {
            ServiceUtil.activateCodeType = bizType;
        } else {
            serviceDelegate.prefHelper.setActivateCodeType(bizType);
        }
    }

    public void storeAuthKey(boolean isBG, String authKey) {
        if (isBG) {
            ServiceUtil.authKey = authKey;
        } else {
            serviceDelegate.prefHelper.setAuthKey(authKey);
        }
    }

    /**
     * Always persisted through ConfigValueProvider; this method has no background variant.
     */
    public void storeClientToken(String clientToken) {
        ConfigValueProvider.saveClientToken(this.serviceDelegate.getApplicationContext(), clientToken);
    }

    /**
     * Written to preferences regardless of mode, as are the credential and the original consumer
     * account id.
     */
    public void storeConsumerAccountId(String consumerAccountId) {
        serviceDelegate.prefHelper.setConsumerAccountId(consumerAccountId);
    }

    public void storeCredential(String credential) {
        serviceDelegate.prefHelper.setCredential(credential);
    }

    public void storeDisplayName(boolean isBG, String displayName) {
        if (isBG) {
            ServiceUtil.displayName = displayName;
        } else {
            serviceDelegate.prefHelper.setDisplayName(displayName);
        }
    }

    public void storeGracePeriodEndDate(boolean isBG, String endDate) {
        if (isBG) {
            ServiceUtil.gracePeriodEndDate = endDate;
        } else {
            serviceDelegate.prefHelper.setGracePeriodEndDate(endDate);
        }
    }

    public void storeInAppPurchase(boolean isBG, String inAppPurchase) {
        if (isBG) {
            ServiceUtil.inAppPurchase = inAppPurchase;
        } else {
            serviceDelegate.prefHelper.setInAppPurchase(inAppPurchase);
        }
    }

    public void storeIsFinishRegister(boolean isBG, boolean isFinish) {
        if (isBG) {
            ServiceUtil.isFinishRegister = isFinish;
        } else {
            serviceDelegate.prefHelper.setFinishRegister(isFinish);
        }
    }

    public void storeIsHaveLDPPremiumService(boolean isBG, boolean isHave) {
        if (isBG) {
            ServiceUtil.hasPremiumService = isHave;
        } else {
            serviceDelegate.prefHelper.setHaveLDPPremiumService(isHave);
        }
    }

    public void storeIsSelectPopup(boolean isBG, boolean isSelect) {
        if (isBG) {
            ServiceUtil.isSelectPopup = isSelect;
        } else {
            serviceDelegate.prefHelper.setNoLicenseSelectPopup(isSelect);
        }
    }

    public void storeIsTransferable(boolean isBG, boolean isTransferable) {
        if (isBG) {
            ServiceUtil.isTransferable = isTransferable;
        } else {
            serviceDelegate.prefHelper.setIsTranserable(isTransferable);
        }
    }

    public void storeLastAk(boolean isBG, String ak) {
        if (isBG) {
            ServiceUtil.lastAk = ak;
        } else {
            serviceDelegate.prefHelper.setLatestAK(ak);
        }
    }

    public void storeLastSerial(boolean isBG, String serial) {
        if (isBG) {
            ServiceUtil.lastSerial = serial;
        } else {
            serviceDelegate.prefHelper.setLatestSerial(serial);
        }
    }

    public void storeLicenseInfo(boolean isBG, NetworkJobManager.LicenseInformation ls) {
        if (isBG) {
            ServiceUtil.ls = ls;
        } else {
            serviceDelegate.prefHelper.setLicenseStatus(ls);
        }
    }

    public void storeOriConsumerAccountId(String oriConsumerAccountId) {
        serviceDelegate.prefHelper.setOriConsumerAccountId(oriConsumerAccountId);
    }

    /**
     * Skips empty input and the literal text null in any letter case, so a response field such as
     * NULL leaves the current pid in place; background mode writes newPid, which getPid(true)
     * prefers.
     */
    public void storePid(boolean isBG, String pid) {
        if (!TextUtils.isEmpty(pid) && !pid.equalsIgnoreCase("null")) {
            if (isBG) {
                ServiceUtil.newPid = pid;
            } else {
                serviceDelegate.prefHelper.setPID(pid);
            }
        }
    }

    /**
     * Both serials go to the same store, and null values are written as given because this method
     * does not filter them.
     */
    public void storeSerial(boolean isBG, String availableTMMSLicense, String availableTiLicense) {
        if (isBG) {
            ServiceUtil.availableTMMSLicense = availableTMMSLicense;
            ServiceUtil.availableTiLicense = availableTiLicense;
        } else {
            serviceDelegate.prefHelper.setAvailableTMMSLicense(availableTMMSLicense);
            serviceDelegate.prefHelper.setAvailableTiLicense(availableTiLicense);
        }
    }

    public void storeSubscriptionPlanID(boolean isBG, String id) {
        if (isBG) {
            ServiceUtil.subscriptionPlanID = id;
        } else {
            serviceDelegate.prefHelper.setSubscriptionPlanID(id);
        }
    }

    public void storeSuperKey(boolean isBG, String superKey) {
        if (isBG) {
            ServiceUtil.superKey = superKey;
        } else {
            serviceDelegate.prefHelper.setSuperKey(superKey);
        }
    }

    /**
     * Foreground mode does not write to preferences; the VID goes to TrackerHelper.updateVid
     * instead. Background mode sets newVid, which getVid(true) prefers when it is non-empty.
     */
    public void storeVid(boolean isBG, String vid) {
        if (isBG) {
            ServiceUtil.newVid = vid;
        } else {
            serviceDelegate.getApplicationContext();
            TrackerHelper.updateVid(vid);
        }
    }

    /**
     * Unlike storeAuthKey, this ignores null or empty keys, so a response without one keeps the
     * current auth key.
     */
    public void updateAuthKey(boolean isBG, String authKey) {
        if (TextUtils.isEmpty(authKey)) {
            return;
        }
        storeAuthKey(isBG, authKey);
    }

}
