package announcement;

import java.util.HashSet;

/**
 * Holds the announcement that waits to be shown on the main screen. Callers read current under
 * the store's monitor; an announcement marked shown is not offered again in this process.
 */
public final class AnnouncementStore {
	private static AnnouncementStore instance;

	/** The announcement to show, or null. */
	public Object current;
	public final HashSet<String> shownIds = new HashSet<>();

	public static synchronized AnnouncementStore getInstance() {
		if (instance == null) {
			instance = new AnnouncementStore();
		}
		return instance;
	}

	/** Offers an announcement; one already shown (by id) is ignored. */
	public synchronized boolean offer(Announcement announcement) {
		if (announcement == null || (announcement.id != null && shownIds.contains(announcement.id))) {
			return false;
		}
		current = announcement;
		return true;
	}

	/** The current announcement was shown and confirmed: it is cleared and remembered. */
	public synchronized void markShown() {
		Object shown = current;
		if (shown instanceof Announcement && ((Announcement) shown).id != null) {
			shownIds.add(((Announcement) shown).id);
		}
		current = null;
	}
}
