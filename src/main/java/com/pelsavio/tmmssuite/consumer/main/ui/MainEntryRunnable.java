/*
 * Sortable item that adds an index and an owner object to the value passed to its parent
 * constructor.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

public final class MainEntryRunnable extends SortableItem {

    public final int index;
    public final Object owner;

    public MainEntryRunnable(Object obj, int i, int i2) {
        super(i);
        this.index = i2;
        this.owner = obj;
    }
}
