package app.cache.entry;

/**
 * A cached URL rating of the web guard: type, category, risk level and score of the URL, the
 * wildcard level of the match (flags), how long it stays valid (timeToLive, ms) and when it was
 * rated.
 */
public final class CacheEntry {
    public final int type;
    public final int category;
    public final int level;
    public final long timeToLive;
    public final long dateCreated;
    public final String id;
    public final String url;
    public final int score;
    public final int flags;

    public CacheEntry(int type, int category, int level, long timeToLive, long dateCreated, String id, String url, int score, int flags) {
        this.type = type;
        this.category = category;
        this.level = level;
        this.timeToLive = timeToLive;
        this.dateCreated = dateCreated;
        this.id = id;
        this.url = url;
        this.score = score;
        this.flags = flags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheEntry)) {
            return false;
        }
        CacheEntry other = (CacheEntry) o;
        return type == other.type && category == other.category && level == other.level && timeToLive == other.timeToLive
                && dateCreated == other.dateCreated && score == other.score && flags == other.flags
                && java.util.Objects.equals(id, other.id) && java.util.Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(type, category, level, timeToLive, dateCreated, id, url, score, flags);
    }
}
