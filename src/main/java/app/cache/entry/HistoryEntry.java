package app.cache.entry;

/**
 * A row of the web guard's block history: a blocked URL with the app it was opened in, the block
 * type (2 and 3 are block-list hits), the rating category and risk level, when it happened, and
 * whether it was purged.
 */
public final class HistoryEntry {
    public final int type;
    public final int category;
    public final int level;
    public final int purged;
    public final long dateCreated;
    public final String id;
    public final String url;
    public final String pkg;

    public HistoryEntry(int type, int category, int level, int purged, long dateCreated, String id, String url, String pkg) {
        this.type = type;
        this.category = category;
        this.level = level;
        this.purged = purged;
        this.dateCreated = dateCreated;
        this.id = id;
        this.url = url;
        this.pkg = pkg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HistoryEntry)) {
            return false;
        }
        HistoryEntry other = (HistoryEntry) o;
        return type == other.type && category == other.category && level == other.level && purged == other.purged
                && dateCreated == other.dateCreated && java.util.Objects.equals(id, other.id)
                && java.util.Objects.equals(url, other.url) && java.util.Objects.equals(pkg, other.pkg);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(type, category, level, purged, dateCreated, id, url, pkg);
    }

    @Override
    public String toString() {
        return "HistoryEntry(id=" + id + ", url=" + url + ", pkg=" + pkg + ", type=" + type + ", category=" + category
                + ", level=" + level + ", dateCreated=" + dateCreated + ", purged=" + purged + ")";
    }
}
