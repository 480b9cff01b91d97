package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * The program's notification builder: a NotificationCompat builder whose settings the program also
 * sets as fields; {@link #a()} applies them and builds the notification.
 */
public class NotificationBuilder extends NotificationCompat.Builder
{
	/** The notification being built (icon, delete intent and flags are set on it directly). */
	public final Notification C;

	/** Tap action (content intent). */
	public PendingIntent g;

	/** Priority (0 leaves the default). */
	public int j;

	/** Group key. */
	public String r;

	/** Channel id. */
	public String y;

	/** Badge icon type (0 leaves the default). */
	public int z;

	/** Group alert behaviour (0 leaves the default). */
	public int A;

	public NotificationBuilder(Context context, String channelId) {
		super(context, channelId);
		this.C = mNotification;
		this.y = channelId;
	}

	/** Ticker text. */
	public NotificationBuilder h(CharSequence ticker) {
		setTicker(ticker);
		return this;
	}

	/** Title. */
	public NotificationBuilder d(CharSequence title) {
		setContentTitle(title);
		return this;
	}

	/** Text. */
	public NotificationBuilder c(CharSequence text) {
		setContentText(text);
		return this;
	}

	/** Sets or clears a notification flag. */
	public NotificationBuilder e(int flag, boolean on) {
		if (on) {
			C.flags |= flag;
		} else {
			C.flags &= ~flag;
		}
		return this;
	}

	/** Style (big text and the like). */
	public NotificationBuilder g(NotificationCompat.Style style) {
		setStyle(style);
		return this;
	}

	/** Applies the field settings and builds the notification. */
	public Notification a() {
		if (g != null) {
			setContentIntent(g);
		}
		if (j != 0) {
			setPriority(j);
		}
		if (r != null) {
			setGroup(r);
		}
		if (y != null) {
			setChannelId(y);
		}
		if (z != 0) {
			setBadgeIconType(z);
		}
		if (A != 0) {
			setGroupAlertBehavior(A);
		}
		return build();
	}
}
