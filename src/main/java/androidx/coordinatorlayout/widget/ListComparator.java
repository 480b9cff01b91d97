package androidx.coordinatorlayout.widget;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

import app.appmanager.AppItem2;
import app.dorlenor.ui.AppListItem;
import app.notification.db.NotificationRecord;
import mitarix.DisplayConfig;

/**
 * The orderings of several lists, chosen by kind.
 * <ul>
 * <li>no kind: files, oldest first (the log backups, so the oldest are deleted first);</li>
 * <li>7: the pre-installed apps of a group, by name;</li>
 * <li>8, 9, 10: the notification centre's subscription, detection and recommendation records,
 * newest first;</li>
 * <li>11, 12: the security status items (normal, then expired), by title;</li>
 * <li>13: Web Guard's pending app rows: the demo row first, then by level (highest first), then by
 * their text.</li>
 * </ul>
 */
public final class ListComparator implements Comparator<Object> {
	public static final int KIND_FILES = -1;

	public final int kind;

	public ListComparator() {
		this(KIND_FILES);
	}

	public ListComparator(int kind) {
		this.kind = kind;
	}

	private static int compareText(String a, String b) {
		if (a == null) {
			return b == null ? 0 : 1;
		}
		if (b == null) {
			return -1;
		}
		return Collator.getInstance().compare(a, b);
	}

	@Override
	public int compare(Object first, Object second) {
		switch (kind) {
			case KIND_FILES:
				return Long.compare(((File) first).lastModified(), ((File) second).lastModified());
			case 7:
				return compareText(((AppItem2) first).appName, ((AppItem2) second).appName);
			case 8:
			case 9:
			case 10:
				return Long.compare(((NotificationRecord) second).date, ((NotificationRecord) first).date);
			case 11:
			case 12:
				return compareText(((DisplayConfig) first).title, ((DisplayConfig) second).title);
			case 13: {
				AppListItem a = (AppListItem) first;
				AppListItem b = (AppListItem) second;
				if (a.demo != b.demo) {
					return a.demo ? -1 : 1;
				}
				if (a.level != b.level) {
					return Integer.compare(b.level, a.level);
				}
				return compareText(String.valueOf(a), String.valueOf(b));
			}
			default:
				return 0;
		}
	}
}
