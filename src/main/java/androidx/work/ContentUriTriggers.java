package androidx.work;

import android.net.Uri;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * This program's own class (kept under WorkManager's package, which no longer has it): the content
 * URIs whose changes start a piece of work, each with whether changes below it count too. a holds
 * the triggers in the order they were added.
 */
public final class ContentUriTriggers {
	public final Set<Trigger> a = new LinkedHashSet<>();

	public void add(Uri uri, boolean triggerForDescendants) {
		a.add(new Trigger(uri, triggerForDescendants));
	}

	public int size() {
		return a.size();
	}

	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof ContentUriTriggers && a.equals(((ContentUriTriggers) o).a));
	}

	@Override
	public int hashCode() {
		return a.hashCode();
	}

	/** One watched URI. */
	public static final class Trigger {
		public final Uri uri;
		public final boolean triggerForDescendants;

		public Trigger(Uri uri, boolean triggerForDescendants) {
			this.uri = uri;
			this.triggerForDescendants = triggerForDescendants;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof Trigger)) {
				return false;
			}
			Trigger other = (Trigger) o;
			return triggerForDescendants == other.triggerForDescendants && uri.equals(other.uri);
		}

		@Override
		public int hashCode() {
			return uri.hashCode() * 31 + (triggerForDescendants ? 1 : 0);
		}
	}
}
