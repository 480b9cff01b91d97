/*
 * Sortable scan result with an icon, title, subtitle, rank and child list. Its natural ordering
 * puts higher rank first, then titles alphabetically, with empty titles after non-empty ones. The
 * subtitle is not used in the ordering.
 */
package app.list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;

public final class ScanResultItem implements Comparable {
    public final Drawable icon;
    public final String title;
    public final String subtitle;
    public int rank;
    public final ArrayList children;

    @Override
    public final int compareTo(Object obj) {
        ScanResultItem other = (ScanResultItem) obj;
        int rank1 = this.rank;
        int rank2 = other.rank;
        // Example: rank 4 against rank 2 skips the inner branch and returns -1, so higher ranks
        // come first. Rank 2 against 4 returns 1.
        if (rank1 >= rank2) {
            if (rank1 <= rank2) {
                // With equal ranks, an empty own title returns 1, and an empty other title falls
                // through to -1.
                if (TextUtils.isEmpty(this.title)) {
                    return 1;
                }
                String otherTitle = other.title;
                if (!TextUtils.isEmpty(otherTitle)) {
                    return this.title.compareTo(otherTitle);
                }
            }
            return -1;
        }
        return 1;
    }

    public ScanResultItem(Drawable icon, String title, String subtitle, int rank, ArrayList children) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.rank = rank;
        this.children = children;
    }
}
