package com.pelsavio.tmmssuite.service.localsurvey;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.localsurvey.mmkv.NpsSurveyKeyValue;
import com.pelsavio.tmmssuite.service.localsurvey.mmkv.SurveyKeyValue;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;
import com.pelsavio.tmmssuite.tracker.TrackerConfig;

/**
 * The NPS (net promoter score) survey: when a user of a tier may be asked, the survey URL, its
 * notification and its reset after it ends. Its state lives in SurveyKeyValue and NpsSurveyKeyValue.
 */
public final class NpsSurvey {
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * A user is first asked after 7 days in a tier; after a survey ends the next one waits 90 days.
     */
    public static final NpsTimeConfig TIME_CONFIG = new NpsTimeConfig(7 * DAY, 90 * DAY);
    /**
     * Expired twice without an answer: the survey is not offered again.
     */
    private static final int MAX_EXPIRE_COUNT = 2;
    /**
     * Own notification id; clearNotification cancels the same id.
     */
    public static final int NOTIFICATION_ID = 34954;
    /**
     * TrackedLauncher's trigger for the survey notification: it opens the main screen's survey page.
     */
    private static final int TRIGGER_NPS_SURVEY = 29;

    private NpsSurvey() {
    }

    private static String linkOf(SurveyType type) {
        String link = type == SurveyType.NPSPRO ? TrackerConfig.getNpsSurveyLink() : TrackerConfig.getNpsSurveyLinkFree();
        return link == null ? "" : link;
    }

    /**
     * The time a user was first seen in the tier, recorded on the first call.
     */
    private static long tierStartTime(SurveyType type, long now) {
        long start = type == SurveyType.NPSPRO ? SurveyKeyValue.getPremiumUserTime() : SurveyKeyValue.getFreemiumUserTime();
        if (start == 0L) {
            start = now;
            if (type == SurveyType.NPSPRO) {
                SurveyKeyValue.setPremiumUserTime(now);
            } else {
                SurveyKeyValue.setFreemiumUserTime(now);
            }
        }
        return start;
    }

    public static boolean isSurveyAvailable(Context context, SurveyType type) {
        if (type != SurveyType.NPSFREE && type != SurveyType.NPSPRO) {
            return false;
        }
        if (TextUtils.isEmpty(linkOf(type))) {
            return false;
        }
        if (SurveyKeyValue.getNpsSurveyExpireCount() >= MAX_EXPIRE_COUNT) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - tierStartTime(type, now) < TIME_CONFIG.getInitTimeForPro()) {
            return false;
        }
        if (NpsSurveyKeyValue.isNpsSurveyMaybeLater() && now < NpsSurveyKeyValue.getNextTimeTodoNpsSurvey()) {
            return false;
        }
        return now >= SurveyKeyValue.getNpsSurveyAvailableTime();
    }

    /**
     * After a survey ends (done, skipped or expired) the next NPS survey waits the cool time. A
     * forced reset (expiry) keeps the expire count; otherwise the count starts again.
     */
    public static void reset(SurveyType type, boolean force) {
        long now = System.currentTimeMillis();
        SurveyKeyValue.setNpsSurveyAvailableTime(now + TIME_CONFIG.getCoolTimeWhenNPSDone());
        SurveyKeyValue.setActivityShown(false);
        NpsSurveyKeyValue.setNpsSurveyMaybeLater(false);
        NpsSurveyKeyValue.setNextTimeTodoNpsSurvey(0L);
        NpsSurveyKeyValue.setNotificationShouldShow(true);
        if (!force) {
            SurveyKeyValue.setNpsSurveyExpireCount(0);
        }
    }

    /**
     * The survey link with the user's id added as the "id" parameter; null when there is no link.
     */
    public static String getUrl(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        String uid = PreferenceHelper.getInstance(context).uid();
        StringBuilder url = new StringBuilder(link);
        url.append(link.contains("?") ? '&' : '?');
        url.append("id=").append(uid == null ? "" : uid);
        return url.toString();
    }

    /**
     * True for a URL of either NPS survey link.
     */
    public static boolean isSurvey(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String pro = linkOf(SurveyType.NPSPRO);
        String free = linkOf(SurveyType.NPSFREE);
        return (!pro.isEmpty() && url.startsWith(pro)) || (!free.isEmpty() && url.startsWith(free));
    }

    public static void showNotification(Context context) {
        if (!NpsSurveyKeyValue.shouldShowNotification()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), TrackedLauncher.class);
        intent.putExtra("Trigger", TRIGGER_NPS_SURVEY);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, flags);
        String title = context.getString(R.string.nps_survey_notification_title);
        String text = context.getString(R.string.nps_survey_notification_text);
        Notification notification = new NotificationCompat.Builder(context, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(title)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
        NpsSurveyKeyValue.setNotificationShouldShow(false);
    }

    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
