package entity;

import java.util.List;

/**
 * One Wi-Fi network of the report: its name (title), how many risks were found on it (type, as
 * the adapter reads it), how many times it was checked (count) and the risks themselves.
 * Sorted most risks first, then most checked, then by name.
 */
public final class WifiRiskGroup implements Comparable {
    public final String title;
    public final int type;
    public final int count;
    public final List risks;

    public WifiRiskGroup(String title, int type, int count, List risks) {
        this.title = title;
        this.type = type;
        this.count = count;
        this.risks = risks;
    }

    @Override
    public int compareTo(Object obj) {
        WifiRiskGroup other = (WifiRiskGroup) obj;
        if (type != other.type) {
            return type > other.type ? -1 : 1;
        }
        if (count != other.count) {
            return count > other.count ? -1 : 1;
        }
        return String.valueOf(title).compareTo(String.valueOf(other.title));
    }
}
