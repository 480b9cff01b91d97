/*
 * Keeps one process-wide list of surveys (PMAC, NPS pro and NPS free) sorted by match time, and
 * treats its first entry as the current survey. recover rebuilds the list from OngoingSurveyCache,
 * then tries to add fresh surveys and show a notification. Each tryAdd method skips a type already
 * in the list, and saves the new entry's times to the cache. Completion, skipping and expiry all
 * end in resetState, which starts a cool-down and clears the cache, the list, notifications and
 * both survey kinds. Most queries first check SurveyConditionChecker.isSurveyAllowed and recompute
 * the current survey under the INSTANCE lock.
 */
package com.pelsavio.tmmssuite.service.localsurvey;

import static com.pelsavio.tmmssuite.service.localsurvey.SurveyManagerKt.SURVEY_LOG_TAG;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.localsurvey.mmkv.SurveyKeyValue;
import com.pelsavio.tmmssuite.service.pmac.PmacSurvey;
import com.pelsavio.tmmssuite.tracker.TrackerConfig;

import java.util.ArrayList;
import java.util.Iterator;

import billing.LicenseUtils;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import kotlin.NoWhenBranchMatchedException;

@SuppressLint("StaticFieldLeak")
public final class SurveyManager {
    public static final SurveyManager INSTANCE = new SurveyManager();
    /**
     * Taken from AppGlobals once, when the class is initialised; the StaticFieldLeak suppression
     * covers this static Context.
     */
    private final static Context context = AppGlobals.appContext;
    /**
     * Only a cached copy of the list head, refreshed by updateCurrentSurvey; tryShowNotification
     * reads it without refreshing it first.
     */
    private static SurveyInfo currentSurvey;
    /**
     * Cleared only by resetState, so after one notification no other is shown until the next
     * reset.
     */
    private static boolean showNotificationAlready = false;
    private static final String TAG = "SurveyManager";
    /**
     * Kept in ascending match-time order by addSurveyInfo; that method does not reject duplicate
     * types, only the tryAdd callers do.
     */
    private static final ArrayList<SurveyInfo> surveyList = new ArrayList<>();

    private SurveyManager() {
    }

    private void logCurListStatus(String id) {
    }

    /**
     * Cached entries are restored first, so the tryAdd calls that follow return early for types
     * already restored. PmacSurvey.load runs before tryAddPmacSurvey reads PMAC availability and
     * times.
     */
    private void recoverFromCache() {
        TmmsLogger2.debugTagged(SURVEY_LOG_TAG, "survey manager recover from cache");
        SurveyInfo nps = OngoingSurveyCache.INSTANCE.recoverNpsSurveyFree();
        if (nps != null) {
            addSurveyInfo(nps);
        }
        SurveyInfo npsPro = OngoingSurveyCache.INSTANCE.recoverNpsSurveyPro();
        if (npsPro != null) {
            addSurveyInfo(npsPro);
        }
        SurveyInfo pmac = OngoingSurveyCache.INSTANCE.recoverPmacSurvey();
        if (pmac != null) {
            addSurveyInfo(pmac);
        }
        updateCurrentSurvey();
        PmacSurvey.load(context);
        tryAddPmacSurvey();
        tryAddNpsSurvey(false);
        tryAddNpsSurvey(true);
        tryShowNotification(true);
    }

    /**
     * force is true only for NPS expiry. Any exception is printed and swallowed, so a failure part
     * way leaves the later steps undone.
     */
    private void resetState(SurveyType surveyType, boolean force) {
        TmmsLogger2.debugTagged(SURVEY_LOG_TAG, "resetState");
        try {
            SurveyCoolDownTimer.INSTANCE.coolingDownSurvey();
            showNotificationAlready = false;
            OngoingSurveyCache.INSTANCE.clearCache();
            // Re-entering this synchronized method is fine because callers already hold the same
            // lock.
            clearAllSurveyInfo();
            NpsSurvey.clearNotification(context);
            NpsSurvey.reset(surveyType, force);
            PmacSurvey.clearNotification(context);
            PmacSurvey.reset(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCurrentSurvey() {
        // The head has the earliest match time, because addSurveyInfo keeps the list sorted.
        currentSurvey = surveyList.isEmpty() ? null : surveyList.get(0);
    }

    /**
     * Inserts before the first entry whose match time is not smaller. With times [10, 20, 30], a
     * new 20 stops at index 1, giving [10, new 20, 20, 30]. The current survey is not refreshed
     * here, so callers call updateCurrentSurvey afterwards.
     */
    public synchronized void addSurveyInfo(SurveyInfo surveyInfo) {
        if (surveyInfo == null) {
            return;
        }

        // keep the list ordered by match time
        int index = 0;
        while (index < surveyList.size() && surveyList.get(index).getMatchTime() < surveyInfo.getMatchTime()) {
            index++;
        }
        if (index == surveyList.size()) {
            surveyList.add(surveyInfo);
        } else {
            surveyList.add(index, surveyInfo);
        }
    }

    /**
     * Every entry that is past its expire time is marked EXPIRED and removed. The type and expiry
     * are read from the head before removal, and the expiry path runs only when the head itself
     * expired. That path calls resetState, which also clears the entries that are still valid. If
     * only later entries expired, they are dropped without any notification.
     */
    public synchronized void checkSurveyExpired() {
        if (surveyList.isEmpty()) {
            return;
        }
        TmmsLogger2.debugTagged(SURVEY_LOG_TAG, "check survey expired");
        long curTimestamp = System.currentTimeMillis();
        SurveyType surveyType = surveyList.get(0).getSurveyType();
        Iterator<SurveyInfo> iterator = surveyList.iterator();
        boolean needNotify = surveyList.get(0).getExpireTime() < curTimestamp;
        while (iterator.hasNext()) {
            SurveyInfo surveyInfo = iterator.next();
            if (surveyInfo.getExpireTime() < curTimestamp) {
                surveyInfo.setSurveyStatus(SurveyStatus.EXPIRED);
                iterator.remove();
            }
        }
        if (needNotify) {
            notifySurveyExpired(surveyType);
        }
        logCurListStatus("checkSurveyExpired");
    }

    public synchronized void clearAllSurveyInfo() {
        surveyList.clear();
        updateCurrentSurvey();
    }

    public synchronized String getCurrentSurveySource() {
        if (!SurveyConditionChecker.INSTANCE.isSurveyAllowed()) {
            return null;
        }
        updateCurrentSurvey();
        if (currentSurvey == null) {
            return null;
        }
        // The default branch throws for any SurveyType other than these three.
        switch (currentSurvey.getSurveyType()) {
            case PMAC:
                return "pmac";
            case NPSPRO:
                return "npspro";
            case NPSFREE:
                return "npsfree";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public synchronized SurveyType getCurrentSurveyType() {
        if (!SurveyConditionChecker.INSTANCE.isSurveyAllowed()) {
            return null;
        }
        updateCurrentSurvey();
        return currentSurvey != null ? currentSurvey.getSurveyType() : null;
    }

    public String getNpsSurveyUrl() {
        // A full license picks the NPS link, any other license the free link.
        return NpsSurvey.getUrl(context, NetworkJobManager.getInstance(context).isFullLicense() ?
                TrackerConfig.getNpsSurveyLink() : TrackerConfig.getNpsSurveyLinkFree());
    }

    public String getPmacSurveyUrl() {
        return PmacSurvey.getUrl(context);
    }

    public synchronized boolean isCurrentSurveyNps() {
        if (!SurveyConditionChecker.INSTANCE.isSurveyAllowed()) {
            return false;
        }
        updateCurrentSurvey();
        boolean isFullLicense = NetworkJobManager.getInstance(context).isFullLicense();
        if (currentSurvey == null) {
            return false;
        }
        // True only when the NPS variant matches the license and its configured link is non-empty.
        // For example, an NPSPRO head on a free license returns false.
        return (currentSurvey.getSurveyType() == SurveyType.NPSFREE
                    && !isFullLicense && TrackerConfig.getNpsSurveyLinkFree().length() > 0)
                || (currentSurvey.getSurveyType() == SurveyType.NPSPRO
                    && isFullLicense && TrackerConfig.getNpsSurveyLink().length() > 0);
    }

    public synchronized boolean isCurrentSurveyPmac() {
        if (!SurveyConditionChecker.INSTANCE.isSurveyAllowed()) {
            return false;
        }
        updateCurrentSurvey();
        if (currentSurvey == null) {
            return false;
        }
        return currentSurvey.getSurveyType() == SurveyType.PMAC
                && !TextUtils.isEmpty(PmacSurvey.getUrl(context));
    }

    /**
     * Both must hold: the license has expired and PMAC matched on expiry.
     */
    public boolean isPmacMatchExpired() {
        return LicenseUtils.isExpired(context) && PmacSurvey.checkMatchedExpired();
    }

    public boolean isPmacMatchLaunchApp() {
        return PmacSurvey.checkMatchedLaunchApp();
    }

    public boolean isPmacMatchNull() {
        return PmacSurvey.checkMatchedNull();
    }

    public boolean isPmacMatchPurchase() {
        return PmacSurvey.checkMatchedPurchase();
    }

    public boolean isUrlNpsSurvey(String url) {
        return NpsSurvey.isSurvey(url);
    }

    public boolean isUrlPmacSurvey(String url) {
        return PmacSurvey.isSurvey(url);
    }

    public void notifyNpsSurveyActivityShown() {
        NpsSurvey.clearNotification(context);
        SurveyKeyValue.setActivityShown(true);
    }

    /**
     * Same as notifyNpsSurveyActivityShown, under the name NPSSurveyActivity calls.
     */
    public void notifyNPSSurveyActivityShown() {
        notifyNpsSurveyActivityShown();
    }

    public void notifyPmacSurveyActivityShown() {
        PmacSurvey.setActivityShown();
        PmacSurvey.clearNotification(context);
    }

    public synchronized void notifySurveyComplete(SurveyType surveyType) {
        TmmsLogger2.debugTagged(SURVEY_LOG_TAG, "survey manager notifySurveyComplete");
        resetState(surveyType, false);
    }

    public synchronized void notifySurveyExpired(SurveyType surveyType) {
        TmmsLogger2.debugTagged(SURVEY_LOG_TAG, "notifySurveyExpired");
        if (surveyType == SurveyType.NPSFREE || surveyType == SurveyType.NPSPRO) {
            // The count goes from 0 to 1 to 2 and then stays at 2. It is counted only for the two
            // NPS types.
            if (SurveyKeyValue.getNpsSurveyExpireCount() == 0) {
                SurveyKeyValue.setNpsSurveyExpireCount(1);
            } else if (SurveyKeyValue.getNpsSurveyExpireCount() == 1) {
                SurveyKeyValue.setNpsSurveyExpireCount(2);
            }
        }
        // Passes force as true for NPS types and false for PMAC.
        resetState(surveyType, surveyType == SurveyType.NPSFREE || surveyType == SurveyType.NPSPRO);
    }

    public synchronized void notifySurveySkipped(SurveyType surveyType) {
        TmmsLogger2.debugTagged(SURVEY_LOG_TAG, "survey manager notifySurveySkipped");
        resetState(surveyType, false);
    }

    public synchronized void recover() {
        if (!SurveyConditionChecker.INSTANCE.isSurveyAllowed()) {
            return;
        }
        recoverFromCache();
        logCurListStatus("recover");
    }

    public synchronized boolean shouldShowNpsActivity() {
        return !SurveyKeyValue.isActivityShown();
    }

    public synchronized boolean shouldShowPmacActivity() {
        return !PmacSurvey.isActivityShown();
    }

    /**
     * The flag selects the variant, NPSPRO or NPSFREE, so recoverFromCache calls this once for
     * each. It returns as soon as that variant is already listed.
     */
    public synchronized void tryAddNpsSurvey(boolean isFullLicense) {
        if (!SurveyConditionChecker.INSTANCE.isSurveyAllowed()) {
            return;
        }
        TmmsLogger2.debugTagged(SURVEY_LOG_TAG, "survey manager try add nps survey");
        for (SurveyInfo surveyInfo : surveyList) {
            if (isFullLicense && surveyInfo.getSurveyType() == SurveyType.NPSPRO) {
                return;
            }
            if (!isFullLicense && surveyInfo.getSurveyType() == SurveyType.NPSFREE) {
                return;
            }
        }
        // NPS surveys expire 14 days after being matched
        long matchTime = System.currentTimeMillis();
        // The expiry is 14 × 24 × 3600 × 1000 = 1,209,600,000 ms after the match time.
        SurveyInfo surveyInfo = new SurveyInfo(matchTime, matchTime + 14L * 24 * 3600 *
                1000, isFullLicense ? SurveyType.NPSPRO : SurveyType.NPSFREE, SurveyStatus.PENDING);
        // The cache is written and the entry added only when the checker allows this type. The
        // current survey is refreshed either way.
        if (SurveyConditionChecker.INSTANCE.isNpsSurveyAvailable(context, surveyInfo.getSurveyType())) {
            if (isFullLicense) {
                OngoingSurveyCache.INSTANCE.saveNpsSurveyTimePro(matchTime, matchTime + 14L * 24 * 3600 * 1000);
            } else {
                OngoingSurveyCache.INSTANCE.saveNpsSurveyTimeFree(matchTime, matchTime + 14L * 24 * 3600 * 1000);
            }
            TmmsLogger2.debugTagged(SURVEY_LOG_TAG, "added " + surveyInfo.getSurveyType() + " survey successfully");
            addSurveyInfo(surveyInfo);
        }
        updateCurrentSurvey();
        logCurListStatus("tryAddNpsSurvey");
    }

    /**
     * Unlike the NPS path, match and expire times come from PmacSurvey, not from the current
     * clock.
     */
    public synchronized void tryAddPmacSurvey() {
        if (!SurveyConditionChecker.INSTANCE.isSurveyAllowed()) {
            return;
        }
        TmmsLogger2.debugTagged(SURVEY_LOG_TAG, "survey manager try add pmac survey");
        for (SurveyInfo surveyInfo : surveyList) {
            if (surveyInfo.getSurveyType() == SurveyType.PMAC) {
                return;
            }
        }
        if (SurveyConditionChecker.INSTANCE.isPmacSurveyAvailable()) {
            // At most one PMAC entry can come from here, because the loop above returns if one
            // exists.
            long expiredTime = PmacSurvey.getExpiredTime();
            SurveyInfo surveyInfo = new SurveyInfo(PmacSurvey.getMatchedTime(), expiredTime,
                    SurveyType.PMAC, SurveyStatus.PENDING);
            TmmsLogger2.debugTagged(SURVEY_LOG_TAG, "no pmac survey in the list, added successfully");
            OngoingSurveyCache.INSTANCE.savePmacSurveyTime(PmacSurvey.getMatchedTime(), expiredTime);
            addSurveyInfo(surveyInfo);
        }
        updateCurrentSurvey();
        logCurListStatus("tryAddPmacSurvey");
    }

    /**
     * Returns without effect if the survey is not allowed, no survey is current, or a notification
     * was already shown. With useCurrent, or with an NPS head, the notification is posted
     * directly. With a PMAC head and useCurrent false, PmacSurvey.checkToShow decides, and its
     * result becomes the flag.
     */
    public synchronized void tryShowNotification(boolean useCurrent) {
        if (!SurveyConditionChecker.INSTANCE.isSurveyAllowed() || currentSurvey == null || showNotificationAlready) {
            return;
        }
        TmmsLogger2.debugTagged(SURVEY_LOG_TAG, "try show notification");
        logCurListStatus("tryShowNotification");
        if (useCurrent || currentSurvey.getSurveyType() != SurveyType.PMAC) {
            boolean isFullLicense = NetworkJobManager.getInstance(context).isFullLicense();
            if (currentSurvey.getSurveyType() == SurveyType.PMAC) {
                PmacSurvey.setNotification(context);
            } else if ((currentSurvey.getSurveyType() != SurveyType.NPSPRO || !isFullLicense
                                || TextUtils.isEmpty(getNpsSurveyUrl()))
                            && (currentSurvey.getSurveyType() != SurveyType.NPSFREE || isFullLicense
                                        || TextUtils.isEmpty(getNpsSurveyUrl()))) {
                return;
            } else {
                NpsSurvey.showNotification(context);
            }
            // Reached only after a PMAC or NPS notification was posted.
            showNotificationAlready = true;
        } else {
            showNotificationAlready = PmacSurvey.checkToShow(context);
        }
    }
}
