/*
 * Handles clicks on the about page, with the branch fixed by the action index given at
 * construction. Indices 0 to 2 open a web address in whatever app handles a VIEW intent, and 3
 * opens the third-party licence screen. Index 4 counts taps on the activity's shared counter and
 * shows a modal password dialog on the tenth. Any other index does nothing.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import dialog.AlertDialogBuilder;
import app.common2.AccountUtils;

import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class AboutPageClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick, so one class can serve several views, each built with its own
     * index.
     */
    public final int actionIndex;
    /**
     * Supplies the context for intents, inflation and the dialog, and owns versionClickCount,
     * which survives across listener instances.
     */
    public final AboutPageActivity activity;

    public AboutPageClickListener(AboutPageActivity activity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionIndex) {
            case 0: {
                String tag = AboutPageActivity.TAG;
                Intent intent = new Intent("android.intent.action.VIEW");
                // The address comes from AccountUtils with two fixed keys, and the other web
                // branches use their own AccountUtils getters.
                intent.setData(Uri.parse(AccountUtils.getSupportUrl(activity, "GDPR", "LGLDataCollect")));
                // If no installed app can handle the VIEW intent, the exception is printed and the
                // click has no visible effect.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                String tag = AboutPageActivity.TAG;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(AccountUtils.getPrivacyPolicyUrl(activity)));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            }
            case 2: {
                String tag = AboutPageActivity.TAG;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(AccountUtils.getEulaUrl(activity)));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            }
            case 3: {
                String tag = AboutPageActivity.TAG;
                Intent intent = new Intent(activity, ThirdPartyLicenseActivity.class);
                // An explicit intent to an activity class of this app, with the package name added
                // as an intent category.
                intent.addCategory(activity.getPackageName());
                activity.startActivity(intent);
                return;
            }
            case 4:
                // Ten taps open the password confirmation dialog
                if (++activity.versionClickCount >= 10) {
                    // The counter is reset before the dialog is built, so another ten taps are
                    // needed for the next dialog; for example, taps 1 to 9 only increment it.
                    activity.versionClickCount = 0;
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_pwd, null);
                    EditText passwordInput = (EditText) dialogView.findViewById(R.id.edit_password);
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                    builder.setTitle(R.string.confirm);
                    builder.customView = dialogView;
                    // Together with setCanceledOnTouchOutside(false) below, this keeps the dialog
                    // from closing on a cancel or an outside tap, leaving the buttons and the key
                    // listener to end it.
                    builder.cancelable = false;
                    builder.setNegativeButton(R.string.cancel, new DismissDialogClickListener(6));
                    // The OK handler, the show listener and the key listener all get the same
                    // EditText, so they act on one password field.
                    builder.setPositiveButton(R.string.ok, new com.google.android.exoplayer2.ui.PositiveButtonListeners(1, activity, passwordInput));
                    Dialog dialog = builder.create();
                    dialog.setOnShowListener(new AboutPageShowListener(activity, passwordInput));
                    dialog.setOnKeyListener(new EnterKeyDismissListener(activity, passwordInput));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                return;
            default: {
                String tag = AboutPageActivity.TAG;
                return;
            }
        }

    }
}
