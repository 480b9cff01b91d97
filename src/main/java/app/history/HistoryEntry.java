/*
 * An immutable record of one history item: uri, name, number, state, date and several int codes.
 * equals and hashCode depend only on uri, so two entries with the same uri are equal whatever
 * their other fields hold. A null uri equals only another null uri.
 */
package app.history;

import android.text.TextUtils;

public final class HistoryEntry {
    public final String uri;
    public final String name;
    public final String number;
    public final String state;
    public final long date;
    public final int result;
    public final int displayTag;
    public final int type;
    public final int purged;

    /**
     * This shorter form takes date as the last argument and sets purged to 0; the full constructor
     * takes date before result.
     */
    public HistoryEntry(String uri, String name, String number, String state, int result, int displayTag, int type, long date) {
        this(uri, name, number, state, date, result, displayTag, type, 0);
    }

    public HistoryEntry(String uri, String name, String number, String state, long date, int result, int displayTag, int type, int purged) {
        this.uri = uri;
        this.name = name;
        this.number = number;
        this.state = state;
        this.date = date;
        this.result = result;
        this.displayTag = displayTag;
        this.type = type;
        this.purged = purged;
    }

    @Override
    public String toString() {
        return "HistoryEntry[ uri: " + uri + ", name: " + name + ", number: " + number + ", state: " + state + ", date: " +
                date + ", result: " + result + ", displayTag: " + displayTag + ", type: " + type + ", purged: " + purged + " ]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // hashCode is derived from uri alone, so equal entries land in the same hash bucket.
        if (!(obj instanceof HistoryEntry)) {
            return false;
        }
        return TextUtils.equals(((HistoryEntry) obj).uri, this.uri);
    }

    @Override
    public int hashCode() {
        // A null uri hashes to 0, which is consistent with equals treating two null uris as equal.
        return uri == null ? 0 : uri.hashCode();
    }
}
