/*
 * Runs a global survey cooldown by saving a next-allowed timestamp through SurveyKeyValue and
 * comparing it with the current time.
 */
package com.pelsavio.tmmssuite.service.localsurvey;

import com.pelsavio.tmmssuite.service.localsurvey.mmkv.SurveyKeyValue;

/**
 * 负责管理一段时间内的Survey是否可用。
 */
public final class SurveyCoolDownTimer {
    public static final SurveyCoolDownTimer INSTANCE = new SurveyCoolDownTimer();

    private SurveyCoolDownTimer() {
    }

    private final void setSurveyNextAvailableTime(long timeStamp) {
        SurveyKeyValue.setSurveyNextAvailableTime(timeStamp);
    }

    public final void coolingDownSurvey() {
        // 90 days
        setSurveyNextAvailableTime(System.currentTimeMillis() + 7776000000L);
    }

    public final boolean isSurveyCoolingDown() {
        // The comparison is strict, so the cooldown ends exactly when the current time reaches the
        // saved timestamp.
        return System.currentTimeMillis() < SurveyKeyValue.getSurveyNextAvailableTime();
    }
}
