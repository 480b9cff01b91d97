/*
 * Sortable entry with a name, priority, order and tag list. Its natural ordering puts higher order
 * first, then higher priority, then names alphabetically, with empty names after named ones.
 */
package app.list;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class RankedItem implements Comparable {
    public final String name;
    public int priority;
    public int order;
    public final List tags;

    @Override
    public final int compareTo(Object obj) {
        RankedItem other = (RankedItem) obj;
        int thisOrder = this.order;
        int otherOrder = other.order;
        // Example: order 3 against order 1 skips the inner branch and returns -1, so this item
        // sorts first. Order 1 against 3 returns 1.
        if (thisOrder >= otherOrder) {
            if (thisOrder <= otherOrder) {
                int priority1 = this.priority;
                int priority2 = other.priority;
                if (priority1 < priority2) {
                    return 1;
                }
                if (priority1 <= priority2) {
                    // With equal order and priority, an empty own name returns 1, and an empty
                    // other name falls through to -1.
                    if (TextUtils.isEmpty(this.name)) {
                        return 1;
                    }
                    String otherName = other.name;
                    if (!TextUtils.isEmpty(otherName)) {
                        return this.name.compareTo(otherName);
                    }
                }
            }
            return -1;
        }
        return 1;
    }

    public RankedItem(ArrayList tags, String name, int priority, int order) {
        this.name = name;
        this.priority = priority;
        this.order = order;
        this.tags = tags;
    }
}
