/*
 * Base for main-screen helpers that keeps the entry object, an optional progress dialog and a
 * toast list. cancelToasts cancels any listed toasts while holding the instance lock and then
 * clears the entry reference, so entry is null after that call.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import java.util.ArrayList;

import app.core2.TmmsLogger2;

public abstract class MainUIHelper {
    public static boolean sEnabled;
    public ArrayList toasts;
    public ProgressDialog progressDialog = null;
    public final ArrayList listeners = new ArrayList();
    public boolean dismissed = false;
    public int retryCount = 0;
    public TmmsSuiteComMainEntry entry;

    public MainUIHelper(TmmsSuiteComMainEntry mainEntry) {
        this.entry = mainEntry;
        // Each new instance resets the shared static sEnabled flag to false.
        sEnabled = false;
    }

    public final void dismissProgressDialog() {
        if (this.progressDialog != null) {
            TmmsLogger2.debugTagged("MainUIHelper", "dismiss progress dialog");
            // The field is cleared even when dismiss throws, so a later call never retries a
            // dialog that failed to close.
            try {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            } catch (Exception e) {
                this.progressDialog = null;
            }
        }
    }

    public final void cancelToasts() {
        synchronized (this) {
            try {
                ArrayList arrayList = this.toasts;
                if (arrayList != null && arrayList.size() > 0) {
                    for (Toast toast : (ArrayList<Toast>) this.toasts) {
                        toast.cancel();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.entry = null;
    }
}
