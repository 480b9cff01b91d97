/*
 * LinkedHashMap capped at maxSize: after each put the eldest entry goes once size exceeds it,
 * least recently used when accessOrder is true, else first inserted.
 */
package app.core2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache2 extends LinkedHashMap {
    public int maxSize;

    public LruCache2(int mapCapacity, boolean accessOrder) {
        super(16, 0.75F, accessOrder);
        maxSize = 0;
        maxSize = mapCapacity;
    }

    @Override
    public final boolean removeEldestEntry(final Map.Entry eldest) {
        return size() > maxSize;
    }
}
