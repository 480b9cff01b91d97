package notification;

/**
 * The notification centre's tabs; the id is the category stored with each notification record
 * and also the tab's index in the pager and badge row.
 */
public enum NotificationCategory {
	SUBSCRIPTION(0),
	DETECTION(1),
	RECOMMEND(2);

	public final int id;

	NotificationCategory(int id) {
		this.id = id;
	}

	public static NotificationCategory fromId(int id) {
		for (NotificationCategory c : values()) {
			if (c.id == id) {
				return c;
			}
		}
		return SUBSCRIPTION;
	}
}
