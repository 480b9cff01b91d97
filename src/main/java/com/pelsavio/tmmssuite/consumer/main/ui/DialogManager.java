/*
 * Queues popups for the main entry screen and shows at most one at a time. addDialog keeps one
 * entry per priority. showNextDialog takes the queue head, marks a dialog as showing and launches
 * the screen chosen by the entry's index. Nothing is shown until enabled is set through setReady
 * and the host is flagged resumed or visible, so callers set those flags and then call
 * showNextDialog or dispatch.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.util.Log;

import com.pelsavio.tmmssuite.consumer.trymoreapps.CrossPromotionPopup;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.localsurvey.NPSSurveyActivity;
import com.pelsavio.tmmssuite.service.pmac.PmacSurveyActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.PriorityQueue;

import app.core2.TmmsLogger2;

// popup dialog manager
public final class DialogManager {
    /**
     * Fixed dialog and request ids filled in by the static block. They include the request codes
     * 4020, 4040, 4041 and 4042 that showNextDialog passes to startActivityForResult.
     */
    public static final ArrayList excludedDialogIds = new ArrayList();
    public TmmsSuiteComMainEntry mainEntry;
    /**
     * Set when a dialog is launched and checked before showing another, so queued dialogs are
     * never shown on top of one another by this class.
     */
    public boolean dialogShowing = false;
    public boolean resumed = false;
    public boolean visible = false;
    public boolean enabled = false;
    /**
     * No comparator is given, so entries are ordered by their own comparison, and element()
     * returns the one ranked first.
     */
    public final PriorityQueue dialogQueue = new PriorityQueue();

    public DialogManager(TmmsSuiteComMainEntry mainEntry) {
        this.mainEntry = mainEntry;
    }

    // add dialog unless one with the same priority is already queued
    public void addDialog(MainEntryRunnable dialog) {
        // Duplicates are judged only by priority. Adding two different dialogs that both have
        // priority 3 keeps only the first.
        Iterator iterator = dialogQueue.iterator();
        boolean listed = false;

        while (iterator.hasNext()) {
            SortableItem item = (SortableItem) iterator.next();
            if (item.priority == dialog.priority) {
                listed = true;
                break;
            }
        }

        if (!listed) {
            Log.i("DialogManager", "dialog added to queue: " + dialog.priority);
            dialogQueue.add(dialog);
        }
    }

    /** Same as addDialog. */
    public void enqueue(MainEntryRunnable dialog) {
        addDialog(dialog);
    }

    /** Ready once the entry's delayed start has run: only then are queued dialogs shown. */
    public boolean isReady() {
        return enabled;
    }

    public void setReady(boolean ready) {
        enabled = ready;
    }

    /** Same as showNextDialog. */
    public void dispatch() {
        showNextDialog();
    }

    // try to show the dialog based on priority
    public void showNextDialog() {
        // Four conditions must all hold: an item is queued, no dialog is showing, the host is
        // resumed or visible, and enabled is set. Otherwise only a log line is written.
        boolean preCondition = (dialogQueue.size() > 0
            && (!dialogShowing) && (resumed || visible) && enabled);

        if (preCondition) {
            SortableItem dialog = (SortableItem) dialogQueue.element();

            if (dialog == null) {
                Log.i("DialogManager", "has no dialog to show");
                return;
            }

            Log.i("DialogManager", "show dialog: " + dialog.priority);
            // The flag is set and the head removed before launching, so a repeat call while the
            // screen opens finds dialogShowing true and shows nothing.
            dialogShowing = true;
            dialogQueue.remove(dialog);


            TmmsSuiteComMainEntry owner = mainEntry;
            MainEntryRunnable runnable = (MainEntryRunnable) dialog;

            Intent intent;

            switch (runnable.index) {
                case 0:
                    intent = new Intent(owner, NPSSurveyActivity.class);
                    owner.startActivityForResult(intent, 4040);
                    owner.overridePendingTransition(R.anim.survey_small_big_normal, -1);
                    return;
                case 1:
                    intent = new Intent(owner, PmacSurveyActivity.class);
                    owner.startActivityForResult(intent, 4040);
                    owner.overridePendingTransition(R.anim.survey_small_big_normal, -1);
                    return;
                case 2:
                    TmmsLogger2.debugTagged("TryMoreAppsController", "show cross promote popup");
                    intent = new Intent(owner, CrossPromotionPopup.class);
                    intent.setFlags(268435456);
                    owner.startActivityForResult(intent, 4042);
                    return;
                case 3:
                    intent = new Intent(owner, WhatIsNewActivity.class);
                    owner.startActivityForResult(intent, 4020);
                    owner.overridePendingTransition(R.anim.survey_small_big_normal, -1);
                    return;
                case 5:
                    // Index 5 opens the sign-in popup on the entry held as the runnable's owner
                    // rather than on mainEntry, passing that entry's fromPage.
                    TmmsSuiteComMainEntry entry = (TmmsSuiteComMainEntry) runnable.owner;
                    entry.showSignInPopup(entry.fromPage);
                    return;
                // Index 4, and any index not listed, fall through to the rate dialog with request
                // code 4041 and the FromAuto extra.
                default:
                    intent = new Intent(owner, RateDialogActivity.class);
                    intent.addFlags(67108864);
                    intent.putExtra("rate_extra_from", "FromAuto");
                    owner.startActivityForResult(intent, 4041);
                    return;
            }
        } else {
            Log.i("DialogManager", "has no dialog to show");
        }
    }

    static {
        excludedDialogIds.add(2001);
        excludedDialogIds.add(4002);
        excludedDialogIds.add(1018);
        excludedDialogIds.add(4020);
        excludedDialogIds.add(4021);
        excludedDialogIds.add(4030);
        excludedDialogIds.add(4031);
        excludedDialogIds.add(4040);
        excludedDialogIds.add(4041);
        excludedDialogIds.add(4042);
    }
}
