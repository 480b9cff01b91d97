package common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationBuilder;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Fills in the parts of an app notification that every notice shares: the small icon and
 * channel for its level, and the title, text and tap action.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    /**
     * Level 3 and up is an alert (alert icon, high priority); lower levels are plain notices.
     * From API 26 the builder's channel is created first if it does not exist yet.
     */
    public static void applyChannel(int level, NotificationBuilder builder, Context context) {
        boolean alert = level >= 3;
        builder.draftNotification.icon = alert ? R.drawable.stat_notify_tmms_alert : R.drawable.notification_icon;
        builder.priorityLevel = alert ? 1 : 0;
        if (Build.VERSION.SDK_INT >= 26 && builder.channelId != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(builder.channelId) == null) {
                int importance = alert ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(builder.channelId, context.getString(R.string.app_name), importance);
                channel.setShowBadge(true);
                nm.createNotificationChannel(channel);
            }
        }
    }

    /** Title, text (also shown expanded) and tap action; a null title leaves the title unset. */
    public static void setBuilderContent(NotificationBuilder builder, CharSequence title, CharSequence text, PendingIntent tap) {
        if (title != null) {
            builder.title(title);
        }
        if (text != null) {
            builder.text(text);
            builder.style(new androidx.core.app.NotificationCompat.BigTextStyle().bigText(text));
        }
        builder.contentIntent = tap;
    }
}
