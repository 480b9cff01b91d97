package pool;

/**
 * One slot of a small cache table: a key, its value and the next entry of the same bucket.
 */
public final class CacheEntry {
    public final Object key;
    public Object value;
    public CacheEntry next;

    public CacheEntry(Object key, Object value, CacheEntry next) {
        this.key = key;
        this.value = value;
        this.next = next;
    }
}
