/*
 * Handles preference clicks on the account and settings screens; the type chosen at construction
 * fixes which screen the host must be and what a click does. Type 0 starts sign-out by asking for
 * re-authentication, through a dialog when AppAuth.shouldUseOidc() holds and otherwise through
 * PasswordCheckActivity. Type 1 opens the account-deletion web page, and any other type opens the
 * feedback screen. Every branch returns true.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.pelsavio.tmmssuite.consumer.wtp.contentshield.WtpFeedbackActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;
import com.pelsavio.tmmssuite.tracker.BaseSherlockPreferenceActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.AppGlobals;
import dialog.AlertDialogBuilder;
import app.applock.lockscreen.DialogDismissListener;
import app.sso.AppAuth;

public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final BaseSherlockPreferenceActivity host;
    public final int type;

    public PreferenceClickListener(BaseSherlockPreferenceActivity baseSherlockPreferenceActivity, int i) {
        this.type = i;
        this.host = baseSherlockPreferenceActivity;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        int i = this.type;
        BaseSherlockPreferenceActivity baseSherlockPreferenceActivity = this.host;
        switch (i) {
            case 0:
                // The cast throws ClassCastException if a type 0 or 1 listener sits on any host
                // but AccountControlPage; the default branch likewise needs a SettingsActivity.
                AccountControlPage accountControlPage = (AccountControlPage) baseSherlockPreferenceActivity;
                int i2 = AccountControlPage.DEFAULT_VALUE;
                com.google.gson.internal.bind.RuntimeHelpers.j(accountControlPage, "this$0");
                FireBaseTracker.getInstance(accountControlPage).trackSettingsClick("signOut");
                AccountControlAuthCallback accountControlAuthCallback = new AccountControlAuthCallback(accountControlPage);
                // The chosen auth method is tracked first: true for the dialog path, false for the
                // password path.
                if (AppAuth.shouldUseOidc()) {
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackAuthMethodType(true);
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(accountControlPage);
                    alertDialogBuilder.setTitle(R.string.auth_required_title);
                    alertDialogBuilder.setMessage(R.string.auth_required_content);
                    // The positive button hands the page and the auth callback on, so sign-out
                    // goes on from there; the negative button only gets a DialogDismissListener.
                    alertDialogBuilder.setPositiveButton(R.string.auth_action, new com.google.android.exoplayer2.ui.PositiveButtonListeners(5, accountControlPage, accountControlAuthCallback));
                    alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogDismissListener(28));
                    alertDialogBuilder.show();
                } else {
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackAuthMethodType(false);
                    Intent intent = new Intent(accountControlPage, PasswordCheckActivity.class);
                    Bundle bundle = new Bundle();
                    // The bundle carries uninstall = 3, and the activity's result comes back to
                    // the page under request code 2001.
                    bundle.putInt("uninstall", 3);
                    intent.putExtras(bundle);
                    try {
                        accountControlPage.startActivityForResult(intent, 2001);
                    } catch (Throwable th) {
                        // A failed first launch is retried once with FLAG_ACTIVITY_NEW_TASK
                        // (268435456); a second failure is not caught and leaves the click
                        // handler.
                        th.printStackTrace();
                        intent.addFlags(268435456);
                        accountControlPage.startActivityForResult(intent, 2001);
                    }
                }
                return true;
            case 1:
                AccountControlPage accountControlPage2 = (AccountControlPage) baseSherlockPreferenceActivity;
                int i3 = AccountControlPage.DEFAULT_VALUE;
                com.google.gson.internal.bind.RuntimeHelpers.j(accountControlPage2, "this$0");
                accountControlPage2.startActivity(new Intent(accountControlPage2, DeleteAccountWebViewActivity.class));
                return true;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) baseSherlockPreferenceActivity;
                String str = SettingsActivity.TAG;
                settingsActivity.getClass();
                FireBaseTracker.getInstance(settingsActivity).trackSettingsClick("reportMistake");
                settingsActivity.startActivity(new Intent(settingsActivity, WtpFeedbackActivity.class));
                return true;
        }
    }
}
