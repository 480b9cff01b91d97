/*
 * Decides whether surveys may be shown by combining a user preference, the global cooldown and
 * each survey type's own availability check.
 */
package com.pelsavio.tmmssuite.service.localsurvey;

import android.content.Context;

import app.settings.MmkvPrefs;

import com.pelsavio.tmmssuite.service.pmac.PmacSurvey;

public final class SurveyConditionChecker {
    public static final SurveyConditionChecker INSTANCE = new SurveyConditionChecker();

    public final boolean isSurveyAllowed() {
        // An unset "notify_survey_enable" preference counts as enabled, so only an explicit false
        // or an active cooldown blocks surveys.
        return MmkvPrefs.getBoolean("notify_survey_enable", true) && !SurveyCoolDownTimer.INSTANCE.isSurveyCoolingDown();
    }

    private SurveyConditionChecker() {
    }

    public final boolean isNpsSurveyAvailable(Context context, SurveyType npsSurveyType) {
        return NpsSurvey.isSurveyAvailable(context, npsSurveyType);
    }

    public final boolean isPmacSurveyAvailable() {
        // hasSurvey is checked first, and the && stops evaluation so getSurvey is not called when
        // no survey exists.
        return PmacSurvey.hasSurvey() && PmacSurvey.getSurvey().isTimeToShow();
    }
}
