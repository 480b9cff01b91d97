/*
 * Keeps local survey scheduling state (several timestamps, an expire count and a shown flag) in
 * one MMKV store, exposed as static setter and getter pairs that each read or write one fixed key.
 * All methods share the single store opened when the class is initialized, so a value written by
 * any setter is visible to every later getter. Getters that call getLong or getInt pass 0 as the
 * default, so callers get 0 for a key that was never written.
 */
package com.pelsavio.tmmssuite.service.localsurvey.mmkv;

import com.tencent.mmkv.MMKV;

public class SurveyKeyValue {
    /**
     * Opened during class initialization, so MMKV.initialize must already have run before any
     * member of this class is first used; the ID names the store that keeps these values across
     * app restarts.
     */
    private static MMKV mmkv = MMKV.mmkvWithID("nps_survey_key_value");
    private static final String NPS_SURVEY_MMKV_FILE_NAME = "nps_survey_key_value";
    private static final String NPS_SURVEY_ACTIVITY_SHOWN = "nps_survey_activity_shown";
    private static final String NPS_SURVEY_AVAILABLE_TIME = "nps_survey_available_time";
    private static final String NPS_SURVEY_MATCH_TIME_FREE = "nps_survey_match_time_free";
    private static final String NPS_SURVEY_EXPIRE_TIME_FREE = "nps_survey_expire_time";
    private static final String NPS_SURVEY_MATCH_TIME_PRO = "nps_survey_match_time_pro";
    private static final String NPS_SURVEY_EXPIRE_TIME_PRO = "nps_survey_expire_time_pro";
    private static final String NPS_SURVEY_EXPIRE_COUNT = "nps_survey_expire_count";
    private static final String PMAC_SURVEY_MATCH_TIME = "pmac_survey_match_time";
    private static final String PMAC_SURVEY_EXPIRE_TIME = "pmac_survey_expire_time";
    private static final String SURVEY_NEXT_AVAILABLE_TIME = "survey_next_available_time";
    private static final String FREEMIUM_USER_TIME = "freemium_user_time";
    private static final String PREMIUM_USER_TIME = "premium_user_time";

    /**
     * Private so the class is used only through its static members.
     */
    private SurveyKeyValue() {
    }

    public static void setNpsSurveyAvailableTime(long time) {
        mmkv.putLong("nps_survey_available_time", time);
    }
    /**
     * Writes only the flag; nothing in this class resets it, so it stays true until a caller
     * stores false.
     */
    public static void setActivityShown(boolean time) {
        mmkv.putBoolean("nps_survey_activity_shown", time);
    }
    public static boolean isActivityShown() {
        return mmkv.d("nps_survey_activity_shown", false);
    }

    public static long getNpsSurveyAvailableTime() {
        return mmkv.g(0, "nps_survey_available_time");
    }
    
    public static void setNpsSurveyMatchTimeFree(long time) {
        mmkv.putLong("nps_survey_match_time_free", time);
    }

    /**
     * Returns 0 when the key is absent, so callers must treat 0 as "not set" rather than as a real
     * time.
     */
    public static long getNpsSurveyMatchTimeFree() {
        return mmkv.getLong("nps_survey_match_time_free",0);
    }

    /**
     * The free-tier expire time lives under nps_survey_expire_time with no tier suffix, unlike the
     * pro key; renaming the string would lose values already stored on devices.
     */
    public static void setNpsSurveyExpireTimeFree(long time) {
        mmkv.putLong("nps_survey_expire_time", time);
    }

    public static long getNpsSurveyExpireTimeFree() {
        return mmkv.getLong("nps_survey_expire_time",0);
    }

    public static void setNpsSurveyMatchTimePro(long time) {
        mmkv.putLong("nps_survey_match_time_pro", time);
    }

    public static long getNpsSurveyMatchTimePro() {
        return mmkv.getLong("nps_survey_match_time_pro",0);
    }

    public static void setNpsSurveyExpireTimePro(long time) {
        mmkv.putLong("nps_survey_expire_time_pro", time);
    }

    public static long getNpsSurveyExpireTimePro() {
        return mmkv.getLong("nps_survey_expire_time_pro",0);
    }

    /**
     * Stored with putInt, so it must be read back with getInt under the same key, as the getter
     * below does.
     */
    public static void setNpsSurveyExpireCount(int count) {
        mmkv.putInt("nps_survey_expire_count", count);
    }

    public static int getNpsSurveyExpireCount() {
        return mmkv.getInt("nps_survey_expire_count",0);
    }

    public static void setPmacSurveyMatchTime(long time) {
        mmkv.putLong("pmac_survey_match_time", time);
    }

    public static long getPmacSurveyMatchTime() {
        return mmkv.getLong("pmac_survey_match_time",0);
    }

    public static void setPmacSurveyExpireTime(long time) {
        mmkv.putLong("pmac_survey_expire_time", time);
    }

    public static long getPmacSurveyExpireTime() {
        return mmkv.getLong("pmac_survey_expire_time",0);
    }

    public static long getSurveyNextAvailableTime() {
        return mmkv.getLong("survey_next_available_time", 0);
    }

    public static void setSurveyNextAvailableTime(long t) {
        mmkv.putLong("survey_next_available_time", t);
    }

    public static long getFreemiumUserTime() {
        return mmkv.g(0, "freemium_user_time");
    }

    public static void setFreemiumUserTime(long freemiumUserTime) {
        mmkv.putLong("freemium_user_time", freemiumUserTime);
    }

    public static long getPremiumUserTime() {
        return mmkv.g(0, "premium_user_time");
    }

    public static void setPremiumUserTime(long premiumUserTime) {
        mmkv.putLong("premium_user_time", premiumUserTime);
    }
}
