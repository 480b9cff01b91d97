package app.wifi3;

/**
 * A trusted Wi-Fi network: its row id (key), BSSID (value), name (tag) and the time it was
 * trusted (expiry, epoch ms). Expiry is stored but plays no part in equality.
 */
public final class Entry {
    public final String key;
    public final String value;
    public final String tag;
    public final long expiry;
    /** The network's name and its BSSID, as the trusted list shows them. */
    public final String name;
    public final String detail;
    /** The same values under the TrustedWifi column names (_id, Bssid, DateCreated). */
    public final String id;
    public final String bssid;
    public final long dateCreated;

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
        this.name = tag;
        this.detail = value;
        this.id = key;
        this.bssid = value;
        this.dateCreated = expiry;
    }
}
