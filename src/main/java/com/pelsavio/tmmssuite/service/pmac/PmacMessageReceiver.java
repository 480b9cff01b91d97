/*
 * Receives a broadcast whose extras hold a JobResult with Base64-encoded message JSON, decodes and
 * parses it into a PmacMessage, and routes it by action. Survey messages are saved through
 * PmacSurvey and handed to SurveyManager, while all other actions become a notification only when
 * the matching user preference allows it.
 */
package com.pelsavio.tmmssuite.service.pmac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.android.base.util.Base64DecoderException;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.localsurvey.SurveyConditionChecker;
import com.pelsavio.tmmssuite.service.localsurvey.SurveyManager;

import app.prefs.AppPrefs;
import app.settings.MmkvPrefs;

import app.coroutine.AppScope;

import app.core2.TmmsLogger2;

public class PmacMessageReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = AppScope.tagOf(PmacMessageReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extras are required because the JobResult is rebuilt from them.
        if (context == null || intent == null || intent.getExtras() == null) return;
        TmmsLogger2.infoTagged(LOG_TAG, "receive broadcast: " + intent.getAction());

        final JobResult result = JobResult.getJobResult(intent.getExtras());
        if (result == null) {
            return;
        }

        try {
            // new String(byte[]) uses the platform default charset to turn the decoded bytes into
            // text.
            final String content = new String(
                    com.google.gson.internal.bind.RuntimeHelpers.base64Decode(((String) result.result))
            );
            final PmacMessage pm = PmacMessage.parseJson(content);

            // Drops input that was not valid JSON, for which parseJson returns EMPTY, or whose
            // action string matched no Action value.
            if (PmacMessage.EMPTY.equals(pm) || pm.getAction() == PmacMessage.Action.NONE) {
                TmmsLogger2.warnTagged(LOG_TAG, "empty or wrong content");
                return;
            }

            if ((pm.getAction() == PmacMessage.Action.GOTOURL || pm.getAction() == PmacMessage.Action.SURVEY) && PmacSurvey.isSurvey(pm.mUrl)) {
                if (!SurveyConditionChecker.INSTANCE.isSurveyAllowed()) {
                    return;
                }
                TmmsLogger2.debugTagged("TmmsSurvey", "received a new pmac survey");
                // Saves the still-encoded result string, not the decoded content.
                PmacSurvey.save(context, (String) result.result, pm);
                SurveyManager.INSTANCE.tryAddPmacSurvey();
                // A notification is tried right away only when SurveyManager reports the pmac
                // match as expired or null.
                if (SurveyManager.INSTANCE.isPmacMatchExpired() || SurveyManager.INSTANCE.isPmacMatchNull()) {
                    SurveyManager.INSTANCE.tryShowNotification(false);
                }
            } else {
                boolean isDisplay;
                if (pm.getAction() == PmacMessage.Action.INAPPBUY) {
                    // Purchase prompts default to shown when the preference was never set, while
                    // other actions default to hidden.
                    isDisplay = MmkvPrefs.prefs.getBoolean("notify_purchase_enable", true);
                } else {
                    isDisplay = AppPrefs.prefs.getBoolean("notification_relevant_user", false);
                }
                if (isDisplay) {
                    pm.setNotification(context);
                }
            }

        } catch (Base64DecoderException e) {
            e.printStackTrace();
        }
    }
}
