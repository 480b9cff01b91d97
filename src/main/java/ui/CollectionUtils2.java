package ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The collection steps of the program, as kotlin.collections has them: contains, first, drop,
 * distinct, copies to a list or an array, and removing null entries.
 */
public final class CollectionUtils2 {

	private CollectionUtils2() {
	}

	public static boolean contains(Collection<?> collection, Object element) {
		return collection != null && collection.contains(element);
	}

	/** The first element; an empty collection is an error. */
	public static <T> T first(Iterable<T> items) {
		Iterator<T> it = items.iterator();
		if (!it.hasNext()) {
			throw new NoSuchElementException("Collection is empty.");
		}
		return it.next();
	}

	/** All but the first n elements. */
	public static <T> List<T> drop(int n, List<T> list) {
		if (n < 0) {
			throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
		}
		if (n >= list.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(list.subList(n, list.size()));
	}

	/** The elements without repeats, in first-seen order. */
	public static <T> List<T> distinct(Collection<T> items) {
		return new ArrayList<>(new LinkedHashSet<>(items));
	}

	/** A copy of the items as a list. */
	public static <T> List<T> toList(Collection<T> items) {
		return new ArrayList<>(items);
	}

	/** Removes the null entries, in place. */
	public static void removeNullItems(Collection<?> items) {
		if (items != null) {
			items.removeIf(x -> x == null);
		}
	}
}
