package notification;

import android.app.Activity;
import android.content.Context;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import androidx.core.app.NotificationBuilder;

/**
 * The sign-in launches and notification tagging that many screens share, under the names their
 * callers use. The work is done by {@link app.startup.NotificationHelper}: the sign-in page (or
 * the OIDC flow), and the extras that let the notification centre log a notification's click and
 * dismissal (id, title and content, each cut to 100 chars).
 */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    // ---- sign-in

    /** Opens the sign-in page; bits of defaultsMask replace arguments with their defaults. */
    public static void start(Activity activity, int fromPage, int defaultsMask) {
        app.startup.NotificationHelper.startLoginActivity(activity, fromPage, defaultsMask);
    }

    /** Signs up from the given page, with every other argument at its default. */
    public static void open(int fromPage, Context context) {
        app.startup.NotificationHelper.startSignUp(fromPage, context);
    }

    public static void notifySwitchAccount(int fromPage, Context context) {
        app.startup.NotificationHelper.startSignUp(fromPage, context);
    }

    /** Signs in again with the account already linked to this device as the login hint. */
    public static void notifySignIn(com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity activity, String loginHint) {
        app.startup.NotificationHelper.startSignIn(activity, loginHint);
    }

    public static void show(Context context, int fromPage, Intent intent, int requestCode, String inputAk,
                            String authType, String loginHint, int defaultsMask) {
        app.startup.NotificationHelper.launchAuthWithDefaults(context, fromPage, intent, requestCode, inputAk,
                authType, loginHint, defaultsMask);
    }

    public static void launchTarget(Context context, int fromPage, Intent intent, int requestCode, String inputAk,
                                    String authType, String loginHint, int defaultsMask) {
        show(context, fromPage, intent, requestCode, inputAk, authType, loginHint, defaultsMask);
    }

    public static void launchLoginWithDefaults(Context context, int fromPage, Intent intent, int requestCode,
                                               String inputAk, String authType, String loginHint, int defaultsMask) {
        show(context, fromPage, intent, requestCode, inputAk, authType, loginHint, defaultsMask);
    }

    /** Opens the sign-in with every argument as given; extra is the campaign id of the referrer. */
    public static void launchLogin(Context context, int fromPage, Intent intent, int requestCode, String inputAk,
                                   String authType, String loginHint, String extra) {
        app.startup.NotificationHelper.launchAuthActivity(context, fromPage, intent, requestCode, inputAk,
                authType, loginHint, extra);
    }

    public static void launchSignIn(Context context, int fromPage, Intent intent, int requestCode, String inputAk,
                                    String authType, String loginHint, String extra) {
        launchLogin(context, fromPage, intent, requestCode, inputAk, authType, loginHint, extra);
    }

    public static void startSignInRequest(Context context, int fromPage, Intent intent, int requestCode,
                                          String inputAk, String authType, String loginHint, String extra) {
        launchLogin(context, fromPage, intent, requestCode, inputAk, authType, loginHint, extra);
    }

    /** Signs in from the given page with the defaults (sign_in, no hint). */
    public static void startBasicSignIn(int fromPage, Context context) {
        app.startup.NotificationHelper.launchAuthWithDefaults(context, fromPage, null, 0, null, null, null, 252);
    }

    public static void startLogin(int fromPage, Activity activity) {
        app.startup.NotificationHelper.startLoginActivity(activity, fromPage, 0);
    }

    public static void startLoginWithMode(Activity activity, int fromPage, int defaultsMask) {
        app.startup.NotificationHelper.startLoginActivity(activity, fromPage, defaultsMask);
    }

    // ---- notification tagging: the intent a tap opens, and the builder's delete intent

    /** Marks the intent a notification opens, so that its click is logged. */
    public static void showNotification(int id, String title, String content, Intent intent) {
        app.startup.NotificationHelper.putNotificationExtras(id, title, content, intent);
    }

    /** Gives the notification a delete intent, so that its dismissal is logged. */
    public static void showNotification(int id, String title, String content, NotificationBuilder builder) {
        app.startup.NotificationHelper.showNotification(id, title, content, builder);
    }

    public static void updateNotification(int id, String title, String content, NotificationBuilder builder) {
        showNotification(id, title, content, builder);
    }

    public static void postNotification(int id, String title, String content, Intent intent) {
        showNotification(id, title, content, intent);
    }

    public static void tagIntent(int id, String title, String content, Intent intent) {
        showNotification(id, title, content, intent);
    }

    public static void tagBuilder(int id, String title, String content, NotificationBuilder builder) {
        showNotification(id, title, content, builder);
    }

    public static void attachIntent(int id, String title, String content, Intent intent) {
        showNotification(id, title, content, intent);
    }

    public static void applyExtras(int id, String title, String content, NotificationBuilder builder) {
        showNotification(id, title, content, builder);
    }

    public static void attachTrackingExtras(int id, String title, String content, Intent intent) {
        showNotification(id, title, content, intent);
    }

    public static void attachTrackingToBuilder(int id, String title, String content, NotificationBuilder builder) {
        showNotification(id, title, content, builder);
    }

    public static void addTrackingExtras(int id, String title, String content, Intent intent) {
        showNotification(id, title, content, intent);
    }

    public static void applyTracking(int id, String title, String content, NotificationBuilder builder) {
        showNotification(id, title, content, builder);
    }

    public static void trackNotification(int id, String title, String content, Intent intent) {
        showNotification(id, title, content, intent);
    }

    public static void trackBuilder(int id, String title, String content, NotificationBuilder builder) {
        showNotification(id, title, content, builder);
    }

    public static void logNotification(int id, String title, String content, Intent intent) {
        showNotification(id, title, content, intent);
    }

    public static void logNotificationBuilder(int id, String title, String content, NotificationBuilder builder) {
        showNotification(id, title, content, builder);
    }

    public static void prepareIntent(int id, String title, String content, Intent intent) {
        showNotification(id, title, content, intent);
    }

    public static void prepareBuilder(int id, String title, String content, NotificationBuilder builder) {
        showNotification(id, title, content, builder);
    }

    /** The same delete intent on a platform builder: the notification centre logs the dismissal. */
    public static void showNotification(int id, String title, String content, NotificationCompat.Builder builder) {
        android.content.Context context = app.core2.AppGlobals.appContext;
        if (context == null || builder == null) {
            return;
        }
        Intent intent = new Intent("com.pelsavio.notificationcenter.notification.delete");
        intent.putExtra("com.pelsavio.notificationcenter.notification.id", id);
        intent.putExtra("key_notification_title", cut(title));
        intent.putExtra("key_notification_content", cut(content));
        int flags = Build.VERSION.SDK_INT >= 23
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        builder.setDeleteIntent(PendingIntent.getBroadcast(context, id, intent, flags));
    }

    /** Empty for null; at most 100 chars, as the notification centre keeps them. */
    private static String cut(String text) {
        if (text == null) {
            return "";
        }
        return text.length() > 100 ? text.substring(0, 100) : text;
    }

    public static void recordIntent(int id, String title, String content, Intent intent) {
        showNotification(id, title, content, intent);
    }

    public static void applyToBuilder(int id, String title, String content, NotificationCompat.Builder builder) {
        showNotification(id, title, content, builder);
    }
}
