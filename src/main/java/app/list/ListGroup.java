/*
 * Describes a run of list entries by start index and size, carrying its items and whether it is
 * expanded.
 */
package app.list;

import java.util.ArrayList;
import java.util.List;

public final class ListGroup {
    public final int start;
    public final int size;
    public final List items;
    /**
     * Always overwritten by the constructor argument.
     */
    public boolean expanded = false;

    public ListGroup(int start, int size, ArrayList items, boolean expanded) {
        this.expanded = expanded;
        this.start = start;
        this.size = size;
        this.items = items;
    }
}
