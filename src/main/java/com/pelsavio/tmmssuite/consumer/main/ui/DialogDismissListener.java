/*
 * One dismiss listener serves several dialogs. kind selects what closing does, and target holds
 * the object it acts on. Kind 0 clears the entry screen's DialogManager showing flag and shows the
 * next queued dialog, kind 1 shows a long toast, kind 2 tears down the remote-config debug menu,
 * and any other kind finishes the in-app update activity. Each kind must be paired with a target
 * of the matching type, or the cast throws ClassCastException.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.pelsavio.tmmssuite.debug.RemoteConfigDebugMenuView;
import com.pelsavio.tmmssuite.inappupdate.InAppUpdateHandlingActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import debugmenu.RemoteConfigDebugMenu;
import app.core.CoroutineJobs;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DialogDismissListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                DialogManager dialogManager = ((TmmsSuiteComMainEntry) target).mQueue;
                // The flag is set to false before showNextDialog runs, so the next step starts
                // with no dialog recorded as showing.
                dialogManager.dialogShowing = false;
                dialogManager.showNextDialog();
                return;
            case 1:
                Context context = (Context) target;
                com.google.gson.internal.bind.RuntimeHelpers.j(context, "$context");
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, R.string.app_lock_unlock_by_correct_password, 1).show();

                return;
            case 2:
                RemoteConfigDebugMenuView content = (RemoteConfigDebugMenuView) target;
                androidx.appcompat.app.CustomViewAlertDialog alertDialog = RemoteConfigDebugMenu.dialog;

                com.google.gson.internal.bind.RuntimeHelpers.j(content, "$content");
                // Stops the menu's event subscription (its job) and clears the static dialog
                // reference, so a later open starts from a fresh state.
                CoroutineJobs.cancelJob(content.job);
                RemoteConfigDebugMenu.dialog = null;
                return;

            default:
                // The in-app update screen exists only to host its dialog: closing the dialog
                // closes the screen.
                ((InAppUpdateHandlingActivity) target).finish();
                return;

        }

    }
}
