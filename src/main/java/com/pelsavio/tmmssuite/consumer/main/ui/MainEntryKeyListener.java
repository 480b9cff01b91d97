/*
 * Dialog key listener for TmmsSuiteComMainEntry that finishes the activity on Back and swallows
 * every other key. Both caseId branches behave the same.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class MainEntryKeyListener implements DialogInterface.OnKeyListener {
    public final int caseId;
    public final TmmsSuiteComMainEntry entry;

    public MainEntryKeyListener(TmmsSuiteComMainEntry tmmsSuiteComMainEntry, int i) {
        this.caseId = i;
        this.entry = tmmsSuiteComMainEntry;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        TmmsSuiteComMainEntry tmmsSuiteComMainEntry = this.entry;
        switch (this.caseId) {
            case 0:
                // i is the key code, and 4 is KeyEvent.KEYCODE_BACK. Every path returns true, so
                // the dialog never handles any key itself, Back included.
                if (i == 4) {
                    try {
                        tmmsSuiteComMainEntry.finish();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }
                return true;
            default:
                if (i == 4) {
                    try {
                        tmmsSuiteComMainEntry.finish();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }
                return true;
        }
    }
}
