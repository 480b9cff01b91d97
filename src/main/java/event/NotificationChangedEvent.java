package event;

/**
 * Sent on the app's event bus whenever the notification centre's list changes (a notification
 * posted, marked read or removed), so that open screens reload it.
 */
public final class NotificationChangedEvent {

	public NotificationChangedEvent() {
	}
}
