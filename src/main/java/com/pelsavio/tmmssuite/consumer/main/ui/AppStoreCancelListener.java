/*
 * Closes the app store screen whenever the dialog this listener is attached to is cancelled.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

public final class AppStoreCancelListener implements DialogInterface.OnCancelListener {

    public final int type;
    public final AppStoreWebView appStoreView;

    public AppStoreCancelListener(AppStoreWebView appStoreWebView, int i) {
        this.type = i;
        this.appStoreView = appStoreWebView;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Type 0 and every other type reach the same finish call, so the type passed to the
        // constructor does not change the outcome.
        switch (this.type) {
            case 0:
                this.appStoreView.finish();
                return;
            default:
                this.appStoreView.finish();
                return;
        }
    }
}
