/*
 * Acts on the result of a license status request held in AccountStore. A 200 or 204 status with no
 * error counts as success: the support notification is cancelled only if no error popup is
 * pending, and the main service is started with set=ec_success. Any other outcome cancels the
 * foreground notification instead.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import billing.AccountStore;
import app.icon.ForegroundNotifier;
import app.main.SupportUtils;
import app.error.ErrorPopupHolder;
import com.pelsavio.tmmssuite.consumer.MainService;

public final class LicenseCheckTask extends MainUIHelper {
    public android.view.View statusView;
    public final TmmsSuiteComMainEntry entry2;
    public androidx.appcompat.app.h0_2 progressDialog2;

    public LicenseCheckTask(TmmsSuiteComMainEntry entry) {
        super(entry);
        this.entry2 = entry;
    }

    public final void handleEcResponse() {
        AccountStore store = new AccountStore(this.entry2);
        if ((store.getStatusCode() == 200 || store.getStatusCode() == 204) && !store.hasError()) {
            ErrorPopupHolder popupHolder = ErrorPopupHolder.getInstance();
            boolean noPopup;
            // The holder is a shared singleton, so popupData is read while holding its monitor.
            synchronized (popupHolder) {
                noPopup = popupHolder.popupData == null;
            }
            if (noPopup) {
                SupportUtils.cancelNotification(this.entry2);
            }
            MainService.startMainServiceWithExtra(this.entry2, "set", "ec_success");
            return;
        }
        ForegroundNotifier.cancelNotification(this.entry2);
    }
}
