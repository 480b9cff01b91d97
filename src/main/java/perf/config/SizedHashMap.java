package perf.config;

import java.util.HashMap;

/**
 * A HashMap made for a known number of entries: its table is sized so that this many entries fit
 * without a rehash.
 */
public class SizedHashMap<K, V> extends HashMap<K, V> {
	public SizedHashMap(int expectedSize) {
		super(capacityFor(expectedSize));
	}

	public SizedHashMap() {
		super();
	}

	/** The table capacity that holds expectedSize entries under the default load factor 0.75. */
	static int capacityFor(int expectedSize) {
		if (expectedSize < 0) {
			throw new IllegalArgumentException("expectedSize cannot be negative but was: " + expectedSize);
		}
		if (expectedSize < 3) {
			return expectedSize + 1;
		}
		if (expectedSize < (1 << 30)) {
			return (int) ((float) expectedSize / 0.75f + 1.0f);
		}
		return Integer.MAX_VALUE;
	}
}
