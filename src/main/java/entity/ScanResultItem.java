package entity;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * One app guarded by pay guard in the report period: its icon and title, how often it was
 * guarded, and the risks found meanwhile. Sorted most guarded first, then by title.
 */
public final class ScanResultItem implements Comparable {
    public final Drawable icon;
    public final String title;
    public final int count;
    public final List items;

    public ScanResultItem(Drawable icon, String title, int count, List items) {
        this.icon = icon;
        this.title = title;
        this.count = count;
        this.items = items;
    }

    @Override
    public int compareTo(Object obj) {
        ScanResultItem other = (ScanResultItem) obj;
        if (count != other.count) {
            return count > other.count ? -1 : 1;
        }
        return String.valueOf(title).compareTo(String.valueOf(other.title));
    }
}
