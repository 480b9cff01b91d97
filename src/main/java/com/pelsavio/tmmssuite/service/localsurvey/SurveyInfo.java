/*
 * Holds one survey's match time, expire time, type and status. Only the status can change after
 * construction, through setSurveyStatus.
 */
package com.pelsavio.tmmssuite.service.localsurvey;

/**
 * 包含一些运行时Data。
 */
public final class SurveyInfo {
    private final long expireTime;
    private final long matchTime;
    /**
     * The only mutable field, so SurveyInfo objects that share one instance also see each other's
     * status changes.
     */
    private SurveyStatus surveyStatus;
    private final SurveyType surveyType;

    /**
     * The match time comes before the expire time, the same order in which OngoingSurveyCache
     * reads them back from storage.
     */
    public SurveyInfo(long matchTime, long expireTime, SurveyType surveyType, SurveyStatus surveyStatus) {
        this.matchTime = matchTime;
        this.expireTime = expireTime;
        this.surveyType = surveyType;
        this.surveyStatus = surveyStatus;
    }

    public final long getExpireTime() {
        return this.expireTime;
    }

    public final long getMatchTime() {
        return this.matchTime;
    }

    public final SurveyStatus getSurveyStatus() {
        return this.surveyStatus;
    }

    public final SurveyType getSurveyType() {
        return this.surveyType;
    }

    public final void setSurveyStatus(SurveyStatus surveyStatus) {
        this.surveyStatus = surveyStatus;
    }
}
