package sss;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import dialog.AlertDialogBuilder;

/**
 * Dialogs of the security setup (SSS) shown on the main screen.
 */
public final class SssDialogs {
    private SssDialogs() {
    }

    /**
     * Tells the user that a license was found for this device through the security setup. The
     * notice is shown once: the pending flag of PreferenceHelper is cleared when it shows.
     * onConfirm (may be null) runs when the user confirms; cancelable lets back close it.
     */
    public static Dialog showLicenseFoundDialog(Activity activity, boolean cancelable,
                                                DialogInterface.OnClickListener onConfirm) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.sss_license_found_title);
        builder.setMessage(R.string.sss_license_found_content);
        builder.cancelable = cancelable;
        builder.setPositiveButton(R.string.ok, onConfirm);
        Dialog dialog = builder.create();
        PreferenceHelper.getInstance(activity.getApplicationContext()).setShowSssLicenseFound(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
