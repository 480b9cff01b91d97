/*
 * Scans a posted status-bar notification for URLs and reports the outcome on the default EventBus
 * as NotificationEvents. scanNotification takes the big text, or the plain text when that is
 * empty, and extracts URLs. It then bumps scan counters in FeedbackStats' store. It either posts
 * one event with an empty URL at once or rates each URL on UrlReporter's executor and posts from
 * there. The class also exposes the device's ANDROID_ID and a class-locked debug log helper.
 */
package app.logstore;

import android.content.Context;
import android.service.notification.StatusBarNotification;

import androidx.emoji2.text.SimpleJobs;

import app.callblock2.ScreenshotFeature;
import app.core2.TmmsLogger2;
import app.symenix.FeedbackStats;
import app.setup.LdpUtils;

import billing.LicenseUtils;

import com.google.gson.internal.bind.RuntimeHelpers;

import eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;


import protection.UrlReporter;

import rule.BlockRule;


import urlscan.UrlExtractor;

public abstract class NotificationScanner {
    public static ScreenshotFeature compactCallback;
    public static SimpleJobs compatCallbackA;
    public static SimpleJobs compatCallbackB;
    public static SimpleJobs compatCallbackC;
    public static SimpleJobs compatCallbackD;
    public static SimpleJobs compatCallbackE;
    public static SimpleJobs compatCallbackF;

    public abstract List handle(String packageName, List notifications);

    public static void scanNotification(StatusBarNotification sbn) {
        if (sbn == null || sbn.getNotification() == null) {
            return;
        }
        CharSequence text = sbn.getNotification().extras.getCharSequence("android.text");
        CharSequence bigText = sbn.getNotification().extras.getCharSequence("android.bigText");
        // Big text wins when present because it holds the expanded body; a notification with
        // neither text is dropped before any counter changes.
        boolean bigTextEmpty = bigText == null || bigText.length() == 0;
        if (bigTextEmpty && (text == null || text.length() == 0)) {
            return;
        }
        String content;
        if (bigTextEmpty) {
            content = String.valueOf(text);
        } else {
            content = bigText.toString();
        }
        LinkedHashMap urls = UrlExtractor.extractUrls(content);
        // Appending the current time makes each scan's id distinct, so a key "k" scanned twice
        // gives "k|<t1>" and "k|<t2>".
        String notificationId = sbn.getKey() + "|" + System.currentTimeMillis();
        String packageName = sbn.getPackageName();
        if (notificationId == null || notificationId.length() == 0) {
            return;
        }
        // This counter rises once text was found, whether or not any URL turns up.
        FeedbackStats.feedbackStore.putInt("notification_scan_num", FeedbackStats.feedbackStore.getInt("notification_scan_num", 0) + 1);
        // With no URL an event still goes out, carrying an empty URL and a fresh BlockRule, so
        // listeners hear of every scanned notification.
        if (urls.isEmpty()) {
            EventBus eventBus = EventBus.getDefault();
            RuntimeHelpers.g(packageName);
            BlockRule blockRule = new BlockRule();
            eventBus.post(new app.report2.NotificationEvent(notificationId, packageName, "", blockRule));
        } else {
            for (String url : (Set<String>) urls.keySet()) {
                // Counted once per distinct URL key. The checks run concurrently, so their events
                // can arrive in any order.
                FeedbackStats.feedbackStore.putInt("notification_scan_url_num", FeedbackStats.feedbackStore.getInt("notification_scan_url_num", 0) + 1);
                final String ldpUrl = LdpUtils.toLdpUrl(url);
                final String rawUrl = url;
                // Each URL is rated asynchronously on the reporter's executor (in its LDP form when
                // it has one) and the outcome is posted with the raw URL for the notification
                // alert (TaskRunnable task 22).
                UrlReporter.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BlockRule rule = UrlReporter.INSTANCE.checkRating(ldpUrl != null ? ldpUrl : rawUrl,
                                    10000, true, -1, true, null, packageName, false);
                            EventBus.getDefault().post(new app.report2.NotificationEvent(notificationId, packageName, rawUrl, rule));
                        } catch (Exception e) {
                            TmmsLogger2.warnMessage("notification url check failed: " + e);
                        }
                    }
                });
            }
        }
    }

    /**
     * This device's id (Android's ANDROID_ID), from which the install's UniqueID is hashed; null
     * when the platform gives none.
     */
    public static final String getDeviceId(Context context) {
        RuntimeHelpers.j(context, "context");
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * The device's compact id, which the install's UniqueID (uid) and GUIDs are hashed from.
     */
    public static final String getCompactInfo(Context context) {
        RuntimeHelpers.j(context, "context");
        return getDeviceId(context);
    }

    /**
     * Being static and synchronized, concurrent callers are serialized on the class lock.
     */
    public static synchronized void logDebug(String tag, String message) {
        TmmsLogger2.debugTagged(tag, message);
    }
}
