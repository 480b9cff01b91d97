package pool;

/**
 * A least-recently-used cache of at most maxSize entries; kind 0 counts each entry as one.
 */
public final class LruCache extends android.util.LruCache<Object, Object> {
    public final int kind;

    public LruCache(int maxSize, int kind) {
        super(maxSize);
        this.kind = kind;
    }
}
