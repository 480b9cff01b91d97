/*
 * Holds the string keys for the three survey types and the three prompt button choices.
 */
package com.pelsavio.tmmssuite.service.localsurvey;

/**
 * 记录Survey相关的Key字段。
 */
public final class SurveyConstants {
    public static final SurveyConstants INSTANCE = new SurveyConstants();

    /* 三种Survey的类型字段，代表名称。 */
    public static final String SURVEY_TYPE_NPS_FREE = "npsfree";
    /**
     * These type names are lowercase forms of the SurveyType names used elsewhere in the package.
     */
    public static final String SURVEY_TYPE_NPS_PRO = "npspro";
    public static final String SURVEY_TYPE_PMAC = "pmac";

    /* 三个按钮的key字段 */
    public static final String SURVEY_BUTTON_TAKE = "take_survey";
    public static final String SURVEY_BUTTON_LATER = "maybe_later";
    public static final String SURVEY_BUTTON_SKIP = "skip";

    private SurveyConstants() {
    }
}
