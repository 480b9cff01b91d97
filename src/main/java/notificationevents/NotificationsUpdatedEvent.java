package notificationevents;

/**
 * Posted when notification records changed (read, added, removed), so that the notification
 * centre refreshes its lists and badges.
 */
public final class NotificationsUpdatedEvent {
	public final long time = System.currentTimeMillis();
}
