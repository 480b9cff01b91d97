/*
 * Stores and reads the match and expire times of the NPS free, NPS pro and PMAC surveys through
 * SurveyKeyValue. The save methods write each pair, and the recover methods rebuild a PENDING
 * SurveyInfo from it. A stored value of 0 means no data.
 */
package com.pelsavio.tmmssuite.service.localsurvey;

import com.pelsavio.tmmssuite.service.localsurvey.mmkv.SurveyKeyValue;

/**
 * 用本地缓存恢复Survey信息。
 */
public final class OngoingSurveyCache {
    public static final OngoingSurveyCache INSTANCE = new OngoingSurveyCache();

    private OngoingSurveyCache() {
    }

    public final void clearCache() {
        // Writing 0 makes every recover method return null until new times are saved.
        SurveyKeyValue.setPmacSurveyMatchTime(0L);
        SurveyKeyValue.setPmacSurveyExpireTime(0L);
        SurveyKeyValue.setNpsSurveyMatchTimeFree(0L);
        SurveyKeyValue.setNpsSurveyExpireTimeFree(0L);
        SurveyKeyValue.setNpsSurveyMatchTimePro(0L);
        SurveyKeyValue.setNpsSurveyExpireTimePro(0L);
    }

    /**
     * Both times must be nonzero. For example, after saveNpsSurveyTimeFree(5000L, 0L) this returns
     * null, because the expire time is 0.
     */
    public final SurveyInfo recoverNpsSurveyFree() {
        if (SurveyKeyValue.getNpsSurveyMatchTimeFree() == 0L
                || SurveyKeyValue.getNpsSurveyExpireTimeFree() == 0L) {
            return null;
        }
        // The rebuilt survey always starts as PENDING, whatever status it had when it was saved.
        return new SurveyInfo(SurveyKeyValue.getNpsSurveyMatchTimeFree(),
                SurveyKeyValue.getNpsSurveyExpireTimeFree(), SurveyType.NPSFREE,
                SurveyStatus.PENDING);
    }

    public final SurveyInfo recoverNpsSurveyPro() {
        if (SurveyKeyValue.getNpsSurveyMatchTimePro() == 0L
                || SurveyKeyValue.getNpsSurveyExpireTimePro() == 0L) {
            return null;
        }
        return new SurveyInfo(SurveyKeyValue.getNpsSurveyMatchTimePro(),
                SurveyKeyValue.getNpsSurveyExpireTimePro(), SurveyType.NPSPRO,
                SurveyStatus.PENDING);
    }

    public final SurveyInfo recoverPmacSurvey() {
        if (SurveyKeyValue.getPmacSurveyMatchTime() == 0L
                || SurveyKeyValue.getPmacSurveyExpireTime() == 0L) {
            return null;
        }
        return new SurveyInfo(SurveyKeyValue.getPmacSurveyMatchTime(),
                SurveyKeyValue.getPmacSurveyExpireTime(), SurveyType.PMAC, SurveyStatus.PENDING);
    }

    /**
     * Passing 0 for either time makes the matching recover method return null, which has the same
     * effect as clearing this survey.
     */
    public final void saveNpsSurveyTimeFree(long matchTime, long expireTime) {
        SurveyKeyValue.setNpsSurveyMatchTimeFree(matchTime);
        SurveyKeyValue.setNpsSurveyExpireTimeFree(expireTime);
    }

    public final void saveNpsSurveyTimePro(long matchTime, long expireTime) {
        SurveyKeyValue.setNpsSurveyMatchTimePro(matchTime);
        SurveyKeyValue.setNpsSurveyExpireTimePro(expireTime);
    }

    public final void savePmacSurveyTime(long matchTime, long expireTime) {
        SurveyKeyValue.setPmacSurveyMatchTime(matchTime);
        SurveyKeyValue.setPmacSurveyExpireTime(expireTime);
    }
}
