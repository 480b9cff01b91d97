/*
 * Keeps a fixed reference to the main entry activity for code that needs it.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

public final class MainEntryHolder {
    public final TmmsSuiteComMainEntry entry;

    public MainEntryHolder(TmmsSuiteComMainEntry entry) {
        this.entry = entry;
    }
}
