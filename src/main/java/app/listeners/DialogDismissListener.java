/*
 * One dismiss listener shared by several dialogs. The kind fixed at construction picks which
 * static flag or preference is reset when the dialog closes.
 */
package app.listeners;

import android.content.DialogInterface;

import app.core2.AppGlobals;
import app.setup.LdpUtils;
import com.pelsavio.tmmssuite.debug.ExtraControlDebug;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Each kind resets the state that belongs to the dismissed dialog.
        switch (this.kind) {
            case 0:
                LdpUtils.ldpReady = false;
                return;
            case 1:
                LdpUtils.simWatchChecked = false;
                return;
            case 2:
                LdpUtils.billingDialogShown = false;
                return;
            // Resets the license fetch interval used after a payment failure to
            // ExtraControlDebug.defaultIntervalIndex.
            case 3:
                PreferenceHelper.getInstance(AppGlobals.appContext)
                        .setFetchLicenseIntervalForPaymentFailure(ExtraControlDebug.defaultIntervalIndex);
                return;
            // Any kind other than 0 to 3, including a negative one, clears
            // AppAuthHandleActivity.sessionFlag.
            default:
                AppAuthHandleActivity.sessionFlag = false;
                return;
        }
    }

    public DialogDismissListener(int i) {
        this.kind = i;
    }
}
