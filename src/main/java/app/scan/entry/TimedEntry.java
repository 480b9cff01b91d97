/*
 * Records a typed timestamp for an id and package. Entries are matched and hashed by id alone, and
 * both equals and hashCode call methods on the id directly, so it must be non-null.
 */
package app.scan.entry;

/**
 * 时间戳记录
 */
public final class TimedEntry {

    public final String id;
    public final int type;
    public final String pkgName;
    public final long timestamp;

    public TimedEntry(int type, long timestamp, String id, String pkgName) {
        this.id = id;
        this.type = type;
        this.pkgName = pkgName;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof TimedEntry) {
            TimedEntry right = (TimedEntry) obj;
            return id.equals(right.id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
