/*
 * Map that drops its least recently accessed entry whenever an insert leaves more entries than
 * settings.logLevel, read afresh on each insert.
 */
package cache;

import app.quavalix.QuavaLixCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMap extends LinkedHashMap {
	public final QuavaLixCallback settings;

	@Override
	public final boolean removeEldestEntry(Map.Entry entry) {
		return size() > settings.logLevel;
	}

	public LruMap(QuavaLixCallback settings, int initialCapacity) {
		super(initialCapacity, 0.75f, true);
		this.settings = settings;
	}
}
