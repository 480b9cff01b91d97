/*
 * Handles one button of a dialog, with the action fixed by the integer given at construction;
 * onClick switches on that integer to dismiss, open licensing, back up a log cache, request a log
 * upload, run a queued task, open the license-transfer screen, turn off rating prompts or open
 * feedback. Every branch reaches the hosting screen through holder.entry.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.common.AppUtils;
import app.logstore.LogManager;
import app.prefs.AppPrefs;
import billing.LicenseUtils;

import java.util.ArrayList;

public final class DialogActionListener2 implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick; 0 to 12 have their own cases and any other value opens
     * feedback.
     */
    public final int actionId;
    public final MainUIHelper holder;

    public DialogActionListener2(UiController mainUIHelper, int i) {
        this.actionId = i;
        this.holder = mainUIHelper;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionId) {
            // Cases 0, 4, 6, 8 and 11 only close the dialog.
            case 0:
                dialogInterface.dismiss();
                break;
            case 1:
                LicenseUtils.open(this.holder.entry);
                dialogInterface.dismiss();
                break;
            case 2:
                dialogInterface.dismiss();
                // The dialog closes first, then a LogManager is built on the host before the
                // static backup call with 102.
                new LogManager(this.holder.entry);
                LogManager.backupCacheFile(102);
                break;
            case 3:
                // Clears the static collection flag, then sends a local broadcast asking the
                // support tool to send files, tagged with tCode General.
                LogManager.collectLog = false;
                AppUtils.sendLocalBroadcast(this.holder.entry, new Intent("com.pelsavio.tmmssuite.supporttool.ACTION_SEND_FILE_TO_CTIS").putExtra("tCode", "General"));
                dialogInterface.dismiss();
                break;
            case 4:
                dialogInterface.dismiss();
                break;
            case 5:
                // Runs only the first queued Runnable and leaves the dialog open; an empty list
                // does nothing.
                ArrayList arrayList = this.holder.listeners;
                if (!arrayList.isEmpty()) {
                    ((Runnable) arrayList.get(0)).run();
                    break;
                }
                break;
            case 6:
                dialogInterface.dismiss();
                break;
            case 7:
                // Cases 7 and 9 are identical: open TransferLicense, resolved against the
                // application context, then close the dialog.
                Intent intent = new Intent();
                intent.setClass(this.holder.entry.getApplicationContext(), TransferLicense.class);
                this.holder.entry.startActivity(intent);
                dialogInterface.dismiss();
                break;
            case 8:
                dialogInterface.dismiss();
                break;
            case 9:
                Intent intent2 = new Intent();
                intent2.setClass(this.holder.entry.getApplicationContext(), TransferLicense.class);
                this.holder.entry.startActivity(intent2);
                dialogInterface.dismiss();
                break;
            case 10:
                dialogInterface.dismiss();
                // Cases 10 and 12 both set this preference; 10 then refreshes the menu, while 12
                // shows dialog 1019.
                AppPrefs.prefs.putBoolean("never_show_rate_recommend", true);
                this.holder.entry.refreshMenuOperation();
                break;
            case 11:
                dialogInterface.dismiss();
                break;
            case 12:
                dialogInterface.dismiss();
                AppPrefs.prefs.putBoolean("never_show_rate_recommend", true);
                this.holder.entry.showDialog(1019);
                break;
            default:
                FeedbackActivity.start(this.holder.entry);
                dialogInterface.dismiss();
                break;
        }
    }
}
