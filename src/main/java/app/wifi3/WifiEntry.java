/*
 * Immutable record of one Wi-Fi check: an id, an SSID, three int fields and the check time. equals
 * compares all six fields, and hashCode mixes the same six fields with a factor of 31, so entries
 * that are equal also hash alike.
 */
package app.wifi3;

import app.util.LogHelper;

public final class WifiEntry {
    public final String id;
    public final String ssid;
    public final int suspicious;
    public final int password;
    public final int issues;
    public final long checkDate;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WifiEntry(id=").append(id)
                .append(", wifiSSID=").append(ssid)
                .append(", wifiSuspicious=").append(suspicious)
                .append(", wifiPassword=").append(password)
                .append(", wifiIssues=").append(issues)
                .append(", checkDate=");
        return LogHelper.finishWithLong(sb, checkDate, ")");
    }

    public WifiEntry(String id, String ssid, int suspicious, int password, int issues, long checkDate) {
        com.google.gson.internal.bind.RuntimeHelpers.j(id, "id");
        this.id = id;
        this.ssid = ssid;
        this.suspicious = suspicious;
        this.password = password;
        this.issues = issues;
        this.checkDate = checkDate;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WifiEntry)) return false;
        WifiEntry other = (WifiEntry) obj;
        if (!com.google.gson.internal.bind.RuntimeHelpers.b(id, other.id)) return false;
        if (!com.google.gson.internal.bind.RuntimeHelpers.b(ssid, other.ssid)) return false;
        if (suspicious != other.suspicious) return false;
        if (password != other.password) return false;
        if (issues != other.issues) return false;
        return checkDate == other.checkDate;
    }

    @Override
    public final int hashCode() {
        int h = id.hashCode() * 31;
        // A null ssid adds 0 instead of failing.
        h = (h + (ssid == null ? 0 : ssid.hashCode())) * 31;
        h = (h + suspicious) * 31;
        h = (h + password) * 31;
        h = (h + issues) * 31;
        // The XOR folds the high half of the long into the low half: checkDate 4294967297 (2^32 +
        // 1) gives 4294967296, which casts to 0.
        h += (int) (checkDate ^ (checkDate >>> 32));
        return h;
    }
}
