/*
 * Survey states; SurveyManager sets PENDING on add and EXPIRED on removal.
 */
package com.pelsavio.tmmssuite.service.localsurvey;

public enum SurveyStatus {
    ON,
    PENDING,
    EXPIRED,
    COMPLETED,
    SKIPPED
}
