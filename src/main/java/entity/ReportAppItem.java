package entity;

import java.util.List;

/**
 * One scan kind of the app report (type 0 install-time check, 1 real-time scan, 2 manual scan):
 * how many apps it scanned, the risky apps it found, and whether the head row hides its icon.
 */
public final class ReportAppItem {
    public final int type;
    public final int count;
    public final List items;
    public final boolean hideIcon;

    public ReportAppItem(int type, int count, List items, boolean hideIcon) {
        this.type = type;
        this.count = count;
        this.items = items;
        this.hideIcon = hideIcon;
    }
}
