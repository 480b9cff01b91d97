package app.wifi3;

/**
 * Expiry is stored but plays no part in equality.
 */
public final class Entry {
    public final String key;
    public final String value;
    public final String tag;
    public final long expiry;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof Entry) {
            Entry e = (Entry) o;
            // An entry with a null key, value or tag never equals another entry, only itself.
            return e.key != null && e.key.equals(key) &&
                    e.value != null && e.value.equals(value) &&
                    e.tag != null && e.tag.equals(tag);
        }
        return false;
    }

    public Entry(long expiry, String key, String value, String tag) {
        this.key = key;
        this.value = value;
        this.tag = tag;
        this.expiry = expiry;
    }
}
