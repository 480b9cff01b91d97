/*
 * Cancel handler whose behavior is picked by the type code given at construction. Type 0 dismisses
 * the dialog and runs the LogManager cache backup with code 102. Any other type finishes the
 * owner's entry activity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import app.logstore.LogManager;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int type;
    public final MainUIHelper owner;

    public DialogCancelListener(UiController helper, int type) {
        this.type = type;
        owner = helper;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        int i = type;
        MainUIHelper helper = owner;
        switch (i) {
            case 0: {
                dialog.dismiss();
                TmmsSuiteComMainEntry entry = helper.entry;
                // A LogManager is built on the entry activity before the static backupCacheFile
                // call, and the instance is not kept.
                new LogManager(entry);
                LogManager.backupCacheFile(102);
                return;
            }
            default: {
                helper.entry.finish();
                return;
            }
        }
    }
}
