/*
 * Dialog button handler on the main entry. It records the choice to continue, dismisses the dialog
 * and opens the licence transfer screen with extras describing how it was reached.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.core2.AppGlobals;
import app.prefs.AppPrefs;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import java.util.HashSet;

public final class TransferLicenseDialogListener implements DialogInterface.OnClickListener {
    public final TmmsSuiteComMainEntry entry;
    /**
     * Passed through unchanged as the key_finish_when_empty extra.
     */
    public final boolean finishWhenEmpty;

    public TransferLicenseDialogListener(TmmsSuiteComMainEntry tmmsSuiteComMainEntry, boolean finishWhenEmpty) {
        this.entry = tmmsSuiteComMainEntry;
        this.finishWhenEmpty = finishWhenEmpty;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HashSet hashSet = TmmsSuiteComMainEntry.promoSources;
        TmmsSuiteComMainEntry tmmsSuiteComMainEntry = this.entry;
        tmmsSuiteComMainEntry.getClass();
        Context appContext = AppGlobals.appContext;
        FireBaseTracker.getInstance(appContext).trackWelcomeLicenseTransferPopupAction("next");
        dialogInterface.dismiss();
        Intent intent = new Intent(tmmsSuiteComMainEntry, TransferLicense.class);
        // key_did_auto_sign_in is always true from this listener. key_is_utm_partner is true only
        // when the stored UTM source equals "partner_onboard" or "cht", so "cht" gives true and
        // "organic" gives false.
        intent.putExtra("key_did_auto_sign_in", true);
        intent.putExtra("key_finish_when_empty", finishWhenEmpty);
        intent.putExtra("key_is_utm_partner", AppPrefs.getUtmSource().equals("partner_onboard") || AppPrefs.getUtmSource().equals("cht"));
        tmmsSuiteComMainEntry.startActivity(intent);
    }
}
