package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * The program's notification builder: a NotificationCompat builder whose settings the program also
 * sets as fields; {@link #applyAndBuild()} applies them and builds the notification.
 */
public class NotificationBuilder extends NotificationCompat.Builder
{
	/** The notification being built (icon, delete intent and flags are set on it directly). */
	public final Notification draftNotification;

	/** Tap action (content intent). */
	public PendingIntent contentIntent;

	/** Priority (0 leaves the default). */
	public int priorityLevel;

	/** Group key. */
	public String groupKey;

	/** Channel id. */
	public String channelId;

	/** Badge icon type (0 leaves the default). */
	public int badgeIconType;

	/** Group alert behaviour (0 leaves the default). */
	public int groupAlertBehavior;

	public NotificationBuilder(Context context, String channelId) {
		super(context, channelId);
		this.draftNotification = mNotification;
		this.channelId = channelId;
	}

	/** Ticker text. */
	public NotificationBuilder ticker(CharSequence ticker) {
		setTicker(ticker);
		return this;
	}

	/** Title. */
	public NotificationBuilder title(CharSequence title) {
		setContentTitle(title);
		return this;
	}

	/** Text. */
	public NotificationBuilder text(CharSequence text) {
		setContentText(text);
		return this;
	}

	/** Sets or clears a notification flag. */
	public NotificationBuilder flag(int flag, boolean on) {
		if (on) {
			draftNotification.flags |= flag;
		} else {
			draftNotification.flags &= ~flag;
		}
		return this;
	}

	/** Style (big text and the like). */
	public NotificationBuilder style(NotificationCompat.Style style) {
		setStyle(style);
		return this;
	}

	/** Applies the field settings and builds the notification. */
	public Notification applyAndBuild() {
		if (contentIntent != null) {
			setContentIntent(contentIntent);
		}
		if (priorityLevel != 0) {
			setPriority(priorityLevel);
		}
		if (groupKey != null) {
			setGroup(groupKey);
		}
		if (channelId != null) {
			setChannelId(channelId);
		}
		if (badgeIconType != 0) {
			setBadgeIconType(badgeIconType);
		}
		if (groupAlertBehavior != 0) {
			setGroupAlertBehavior(groupAlertBehavior);
		}
		return build();
	}
}
