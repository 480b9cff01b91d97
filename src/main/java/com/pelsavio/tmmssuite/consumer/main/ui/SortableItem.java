/*
 * Base for items ordered by ascending priority. compareTo casts its argument, so comparing against
 * a non-SortableItem throws ClassCastException.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

public abstract class SortableItem implements Comparable {
    public int priority = -1;

    public SortableItem(int priority) {
        this.priority = priority;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        return Integer.compare(this.priority, ((SortableItem) obj).priority);
    }
}
