/*
 * Turns a server message, given either as JSON or as HTML carrying a JSON annotation, into an
 * immutable PmacMessage and posts it as a system notification. parseHTML and parseJson fill eight
 * string fields from the JSON keys, or return the all-null EMPTY instance when input is null or
 * not valid JSON. setNotification first calls handleAction, which builds a TrackedLauncher intent
 * holding the action and the AES-encrypted URLs, registers it with NotificationManagerHub and
 * wraps it in a PendingIntent. Only when that succeeds is the notification built, posted and
 * tracked. setContentTitle returns a modified copy instead of mutating.
 */
package com.pelsavio.tmmssuite.service.pmac;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationBuilder;
import androidx.core.app.NotificationSettings;

import app.constants.SupportConfig;
import app.crypto.AesEncryption;
import app.icon.AppUtils;
import app.notification.NotificationManagerHub;

import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

import notification.model.CardType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.core2.TmmsLogger2;

import notification.NotificationHelper;

public class PmacMessage {

    /**
     * Group 1 is a JSON object inside an HTML comment and group 2 the text after it; for <!--
     * {"URL":"u"} //-->Hi, group 1 is {"URL":"u"} and group 2 is Hi. Without DOTALL the dot skips
     * line breaks, so the annotation and message must sit on one line.
     */
    private static final String HTML_ANNOTATION_REGEXP = "<!--\\s*(\\{.*\\})\\s*//-->(.*)";
    private static final String LOG_TAG = PmacMessage.class.getSimpleName();
    public static final String NOTIFICATION_BAR_TXT = "NOTIFICATION_BAR_TXT";
    public static final String NOTIFICATION_EXPAND_TITLE = "NOTIFICATION_EXPAND_TITLE";
    public static final String NOTIFICATION_EXPAND_MSG = "NOTIFICATION_EXPAND_MSG";
    public static final String NOTIFICATION_ACTION = "NOTIFICATION_ACTION";
    public static final String URL = "URL";
    private static final String FEEDBACK_URL_VIEW = "FEEDBACK_URL_VIEW";
    public static final String FEEDBACK_URL_CLICK = "FEEDBACK_URL_CLICK";

    /**
     * Also used as the PendingIntent request code, so a second message posted with the same ID
     * replaces both the earlier notification and its intent extras.
     */
    public static final int NOTIFICATION_ID = 34952;
    public static final int NOTIFICATION_ID_SURVEY = 34953;

    final public String mTickerText;
    final public String mContentTitle;
    final public String mContentText;
    final public String mAction;
    final public String mUrl;
    final public String mMessage;
    final public String mFbUrlView;
    final public String mFbUrlClick;

    /**
     * Names must match the action string exactly, since getAction uses the case-sensitive
     * Enum.valueOf.
     */
    public enum Action {
        NONE, INAPPBUY, GOTOURL, APPUPD, RENEW, SURVEY
    }

    /**
     * Returned by both parsers on null or invalid input; building it at class load also logs its
     * toString once.
     */
    public static final PmacMessage EMPTY =
            new PmacMessage(null, null, null, null, null, null, null, null);
    /**
     * Read once at class initialization; the URL extras built in handleAction are hex strings
     * encrypted with this key, not plain URLs.
     */
    public static final String encryptionKey = SupportConfig.deviceId;

    public Action getAction() {
        return getAction(this.mAction);
    }

    public void setNotification(Context context) {
        setNotification(context, NOTIFICATION_ID);
    }

    /**
     * A null string throws NullPointerException and an unknown or differently cased one throws
     * IllegalArgumentException; both fall to NONE, so "gotourl" or "" maps to NONE.
     */
    public static Action getAction(String action) {
        Action result;
        try {
            result = Action.valueOf(action);
        } catch (Exception e) {
            result = Action.NONE;
        }

        return result;
    }

    public void setNotification(Context context, int notiId) {
        PendingIntent pi = handleAction(context, notiId);

        // handleAction returns null when any step of building the intent throws; then nothing is
        // posted and only a warning is logged.
        if (pi != null) {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                NotificationBuilder builder = new NotificationBuilder(context, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE");
                builder.ticker(mTickerText);
                int priority = 1;
                if (getAction() == Action.APPUPD) {
                    priority = 3;
                }
                AppUtils.setPriority(priority, builder, context);
                builder.badgeIconType = 2;
                AppUtils.setContentIntent(builder, mTickerText, mContentText, pi);
                NotificationHelper.applyExtras(notiId, mTickerText, mContentText, builder);

                Notification notification = builder.applyAndBuild();
                // Plain assignment leaves FLAG_AUTO_CANCEL as the only flag, so tapping the
                // notification also dismisses it.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(notiId, notification);
                FireBaseTracker.getInstance(context).trackPMACNotiReceive(getActionString(getAction()));
                // The survey-receive event is logged for every posted message, whatever its
                // action.
                FireBaseTracker.getInstance(context).trackSurveyNotiReceive("pmac");
            }

            int notificationFlag = AppUtils.notificationFlag;
            // Runs even when NotificationManager was unavailable, but only if the user has
            // notifications enabled and the message carries a view-feedback URL.
            if (new NotificationSettings(context).areNotificationsEnabled()) {
                if (!TextUtils.isEmpty(mFbUrlView)) {
                    NetworkJobManager.getInstance(context.getApplicationContext())
                            .startPmacFeedback(mFbUrlView);
                }
            }
        } else {
            TmmsLogger2.warnTagged(LOG_TAG, "no handler to pending on notification");
        }
    }

    /**
     * Every construction logs the full field set through toString.
     */
    private PmacMessage(String tickerText, String title, String contentText,
                        String action, String url, String message, String feedbackUrlView, String feedbackUrlClick) {
        mTickerText = tickerText;
        mContentTitle = title;
        mContentText = contentText;
        mAction = action;
        mUrl = url;
        mMessage = message;
        mFbUrlView = feedbackUrlView;
        mFbUrlClick = feedbackUrlClick;
        TmmsLogger2.debugTagged(LOG_TAG, toString());
    }

    public static String getActionString(Action action) {
        String conversion = "";
        switch (action) {
            case INAPPBUY:
                conversion="InAppPurchase";
                break;
            case GOTOURL:
                conversion="GotoURL";
                break;
            case SURVEY:
                conversion="Survey";
                break;
            case RENEW:
                conversion="Renew";
                break;
            case APPUPD:
                conversion="AppUpdate";
                break;
            default:
                break;
        }
        return conversion;
    }

    private PendingIntent handleAction(Context context, int notiId) {
        PendingIntent pi = null;
        try {
            Intent intent = new Intent(context.getApplicationContext(), TrackedLauncher.class);
            intent.putExtra("Trigger", 20);
            intent.putExtra(NOTIFICATION_ACTION, mAction);
            String urlTmp = mUrl;
            // RENEW URLs get the latest AK appended as an SN parameter, so a URL ending in ?id=1
            // becomes ?id=1&SN= followed by the AK.
            if (getAction() == Action.RENEW) {
                urlTmp = urlTmp + "&SN=" + NetworkJobManager.getInstance(context)
                        .getLatestAK();
            }
            TmmsLogger2.debugTagged(LOG_TAG, "urlTmp: " + urlTmp);
            // Empty URLs add no extra, so for a message without a URL the launcher receives only
            // Trigger and the action.
            if (!TextUtils.isEmpty(urlTmp)) {
                intent.putExtra(URL, AesEncryption.encryptToHex(encryptionKey, urlTmp));
            }

            if (!TextUtils.isEmpty(mFbUrlClick)) {
                intent.putExtra(FEEDBACK_URL_CLICK, AesEncryption.encryptToHex(encryptionKey, mFbUrlClick));
            }

            NotificationHelper.attachIntent(notiId, mTickerText, mContentText, intent);
            // Runs inside the try, so a failure here or in the steps above leaves pi null and no
            // system notification is posted.
            NotificationManagerHub.INSTANCE.postConcatNotification(
                    notiId, -1, mTickerText, mContentText, true, true, false, false,
                    "", "", intent, true, CardType.RECOMMEND
            );

            // FLAG_IMMUTABLE exists only from API 23, hence the version check; FLAG_UPDATE_CURRENT
            // replaces the extras of an existing PendingIntent with the same notiId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pi = PendingIntent.getActivity(context, notiId,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pi = PendingIntent.getActivity(context, notiId,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static final PmacMessage parseHTML(String html) {
        PmacMessage pmacMsg = EMPTY;
        if (html != null) {
            Pattern p = Pattern.compile(HTML_ANNOTATION_REGEXP);
            Matcher m = p.matcher(html);
            // find rather than matches, so the annotation may follow other leading text; only the
            // first match is used.
            if (m.find()) {
                try {
                    String json = m.group(1);
                    String message = m.group(2);
                    // org.json optString returns an empty string for missing keys, so fields
                    // parsed here are "" rather than null and the isEmpty checks in handleAction
                    // and setNotification skip them.
                    JSONObject obj = new JSONObject(json);
                    pmacMsg = new PmacMessage(
                            obj.optString(NOTIFICATION_BAR_TXT),
                            obj.optString(NOTIFICATION_EXPAND_TITLE),
                            obj.optString(NOTIFICATION_EXPAND_MSG),
                            obj.optString(NOTIFICATION_ACTION),
                            obj.optString(URL),
                            message,
                            obj.optString(FEEDBACK_URL_VIEW),
                            obj.optString(FEEDBACK_URL_CLICK)
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return pmacMsg;
    }

    /**
     * The argument holds plain JSON, not HTML; mMessage stays null because there is no text after
     * an annotation.
     */
    public static final PmacMessage parseJson(String html) {
        PmacMessage pmacMsg = EMPTY;
        if (html != null) {
            try {
                JSONObject obj = new JSONObject(html);
                pmacMsg = new PmacMessage(
                        obj.optString(NOTIFICATION_BAR_TXT),
                        obj.optString(NOTIFICATION_EXPAND_TITLE),
                        obj.optString(NOTIFICATION_EXPAND_MSG),
                        obj.optString(NOTIFICATION_ACTION),
                        obj.optString(URL),
                        null,
                        obj.optString(FEEDBACK_URL_VIEW),
                        obj.optString(FEEDBACK_URL_CLICK)
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return pmacMsg;
    }

    /**
     * Returns a new instance with only the title replaced; the receiver object is unchanged.
     */
    public final PmacMessage setContentTitle(String title) {
        return new PmacMessage(mTickerText, title, mContentText,
                mAction, mUrl, mMessage, mFbUrlView, mFbUrlClick);
    }

    @Override
    public String toString() {
        return String.format("PmacMessage [ tickerText: %s, contentTitle: %s, contentText:%s, action: %s," +
                        "url: %s, message: %s, fb_url_view: %s, fb_url_click: %s ]",
                this.mTickerText, this.mContentTitle, this.mContentText, this.mAction, this.mUrl,
                this.mMessage, this.mFbUrlView, this.mFbUrlClick
        );
    }

}
