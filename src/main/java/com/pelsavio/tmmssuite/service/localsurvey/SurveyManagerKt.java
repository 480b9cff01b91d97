/*
 * Shared survey logging constants; SurveyManager imports the log tag.
 */
package com.pelsavio.tmmssuite.service.localsurvey;

public final class SurveyManagerKt {
    public static final boolean ENABLE_LOG = false;
    public static final String SURVEY_LOG_TAG = "TmmsSurvey";
}
