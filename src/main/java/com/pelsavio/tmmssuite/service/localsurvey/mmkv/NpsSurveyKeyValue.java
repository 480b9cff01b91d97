/*
 * Reads and writes three NPS survey values in a dedicated MMKV store through static accessors: a
 * "maybe later" flag, a long for the next survey time, and whether the survey notification should
 * show. The private constructor means callers only ever use the static methods.
 */
package com.pelsavio.tmmssuite.service.localsurvey.mmkv;

import com.tencent.mmkv.MMKV;

public class NpsSurveyKeyValue {

    private static final String NPS_SURVEY_MMKV_FILE_NAME = "nps_survey_key_value";
    private static final String NPS_SURVEY_MAYBE_LATER = "nps_survey_maybe_later";
    private static final String NEXT_TIME_TODO_NPS_SURVEY = "next_time_todo_nps_survey";
    private static final String NPS_SURVEY_NOTIFICATION_SHOULD_SHOW = "nps_survey_notification_should_show";

    /**
     * Opened when the class loads, so MMKV must already be initialized before any of these methods
     * is first called.
     */
    private static MMKV mmkv = MMKV.mmkvWithID(NPS_SURVEY_MMKV_FILE_NAME);

    private NpsSurveyKeyValue() {
    }

    public static void setNpsSurveyMaybeLater(boolean value) {
        mmkv.putBoolean(NPS_SURVEY_MAYBE_LATER, value);
    }

    public static boolean isNpsSurveyMaybeLater() {
        return mmkv.getBoolean(NPS_SURVEY_MAYBE_LATER, false);
    }

    public static void setNextTimeTodoNpsSurvey(long value) {
        mmkv.putLong(NEXT_TIME_TODO_NPS_SURVEY, value);
    }

    public static long getNextTimeTodoNpsSurvey() {
        // Returns 0 when the value has never been set.
        return mmkv.getLong(NEXT_TIME_TODO_NPS_SURVEY, 0);
    }

    public static void setNotificationShouldShow(boolean value) {
        mmkv.putBoolean(NPS_SURVEY_NOTIFICATION_SHOULD_SHOW, value);
    }

    public static boolean shouldShowNotification() {
        // Defaults to true, so the notification counts as wanted until something stores false.
        return mmkv.getBoolean(NPS_SURVEY_NOTIFICATION_SHOULD_SHOW, true);
    }
}
