/*
 * A group row with a data value, a list of children and an expanded flag that ToggleClickListener
 * flips. Equality depends only on data. An item therefore stays equal to its earlier self after it
 * is toggled or its children change, and DiffCallback compares items with this equality.
 */
package app.expandlist;

import com.pelsavio.tmmssuite.consumer.main.ui.GroupTag;

import java.util.ArrayList;

public final class ExpandableItem {
    public final Object data;
    public final ArrayList children;

    public boolean expanded;


    public ExpandableItem(GroupTag data, boolean expanded) {
        this.expanded = expanded;
        this.data = data;

        children = new ArrayList();
    }

    @Override
    public final boolean equals(Object other) {
        // Compares data only. The expanded state and the children are ignored.
        return (other == null) ? false : (other == this) ? true : (other instanceof ExpandableItem) ?
                ((ExpandableItem) other).data.equals(data) : false;
    }

    @Override
    public final String toString() {
        return "[Expanded: " + expanded + ", " + data + "]";
    }

}
