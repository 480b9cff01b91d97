/*
 * Dialog button handler for the main entry activity. The action number chooses between closing the
 * screen, signing out and closing, opening the support page, or opening the pending target
 * package. The pressed button index is never read.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.common2.AccountUtils;
import app.core2.AppUtils2;
import app.coroutine.AppScope;
import com.pelsavio.tmmssuite.CommonWebView;
import com.pelsavio.trendvpn.R;

import java.util.HashSet;

public final class MainEntryDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final TmmsSuiteComMainEntry entry;

    public MainEntryDialogListener(TmmsSuiteComMainEntry tmmsSuiteComMainEntry, int i) {
        this.action = i;
        this.entry = tmmsSuiteComMainEntry;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.action;
        TmmsSuiteComMainEntry tmmsSuiteComMainEntry = this.entry;
        switch (action) {
            case 0: {
                HashSet promoSources = TmmsSuiteComMainEntry.promoSources;
                tmmsSuiteComMainEntry.getClass();
                dialogInterface.dismiss();
                tmmsSuiteComMainEntry.finish();
                return;
            }
            case 1: {
                HashSet promoSources = TmmsSuiteComMainEntry.promoSources;
                tmmsSuiteComMainEntry.getClass();
                dialogInterface.dismiss();
                // The dialog is dismissed and the sign-out runs on the application context before
                // the activity is finished.
                AppScope.signOut(tmmsSuiteComMainEntry.getApplicationContext(), "signout because old data is invalid", true);
                tmmsSuiteComMainEntry.finish();
                return;
            }
            case 2: {
                HashSet promoSources = TmmsSuiteComMainEntry.promoSources;
                tmmsSuiteComMainEntry.getClass();
                Intent intent = new Intent("android.intent.action.VIEW");
                // The support URL is built from this activity with "Full" and "PKGCONFLICT"; the
                // catch below builds the same URL again for its fallback.
                intent.setData(Uri.parse(AccountUtils.getSupportUrl(tmmsSuiteComMainEntry, "Full", "PKGCONFLICT")));
                intent.setFlags(268435456);
                // If starting the VIEW intent throws anything, such as when no app can handle it,
                // the catch opens the same URL in CommonWebView inside the app.
                try {
                    tmmsSuiteComMainEntry.startActivity(intent);
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                    String string = tmmsSuiteComMainEntry.getResources().getString(R.string.app_name);
                    Intent createIntent = CommonWebView.createIntent(tmmsSuiteComMainEntry, AccountUtils.getSupportUrl(tmmsSuiteComMainEntry, "Full", "PKGCONFLICT"));
                    // The title extra is added only when app_name resolves to a non-empty string.
                    if (!TextUtils.isEmpty(string)) {
                        createIntent.putExtra("EXTRA_TITLE", string);
                    }
                    tmmsSuiteComMainEntry.startActivity(createIntent);
                    return;
                }
            }
            default:
                // Any action other than 0 to 2 opens whatever mPendingPackageName holds at click
                // time.
                AppUtils2.openTarget(tmmsSuiteComMainEntry, tmmsSuiteComMainEntry.mPendingPackageName);
                return;
        }
    }
}
