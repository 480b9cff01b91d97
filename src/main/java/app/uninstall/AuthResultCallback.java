/*
 * Takes the result of the auth check started from the uninstall screen and decides what follows.
 * The confirm dialog is always dismissed first. On success device admin is removed and the
 * uninstall intent is started, then the screen closes. Code 51003 shows the not-same-account
 * message, 51001 closes quietly, and any other code shows a general error that includes the code.
 */
package app.uninstall;

import android.content.DialogInterface;

import com.google.gson.internal.DeviceAdminHelpers;
import com.pelsavio.tmmssuite.consumer.uninstall.Uninstall;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import dialog.AlertDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function6;

public final class AuthResultCallback implements Function6<Object, Object, Object, Object, Object, Object, Unit> {
    public final Uninstall activity;
    public final DialogInterface dialog;

    public AuthResultCallback(Uninstall uninstall, DialogInterface dialogInterface) {
        this.activity = uninstall;
        this.dialog = dialogInterface;
    }

    @Override
    public final Unit invoke(Object activity, Object result, Object str, Object str2, Object str3, Object code) {
        // Only the second argument (the success flag) and the sixth (the result code) are used;
        // when success is false the code is unboxed, so it must not be null on that path.
        boolean success = ((Boolean) result).booleanValue();
        Integer resultCode = (Integer) code;
        int requestNone = Uninstall.REQUEST_NONE;
        Uninstall uninstall = this.activity;
        uninstall.getClass();
        this.dialog.dismiss();
        if (success) {
            // Device admin is removed before the uninstall intent is launched.
            DeviceAdminHelpers.removeDeviceAdmin(uninstall);
            uninstall.startUninstallIntent();
        } else if (resultCode.intValue() == 51003) {
            AlertDialogBuilder builder = new AlertDialogBuilder(uninstall, 0);
            builder.setTitle(R.string.went_wrong);
            builder.setMessage(R.string.auth_verify_fail_not_same_account);
            // The OK button uses listener mode 2, which dismisses this dialog and closes the
            // screen.
            builder.setPositiveButton(R.string.ok, new UninstallButtonListener(uninstall, 2));
            builder.create().show();
            return Unit.INSTANCE;
        } else if (resultCode.intValue() != 51001) {
            AlertDialogBuilder builder = new AlertDialogBuilder(uninstall, 0);
            builder.setTitle(R.string.went_wrong);
            // The message is set directly instead of by resource so the code can be appended: code
            // 500 gives the normal_error text, a blank line, then "ERROR_CODE: 500".
            builder.message = uninstall.getString(R.string.normal_error) + "\n\nERROR_CODE: " + resultCode;
            builder.setPositiveButton(R.string.ok, new UninstallButtonListener(uninstall, 3));
            builder.create().show();
            return Unit.INSTANCE;
        }
        // success and result code 51001 close the screen right away
        uninstall.finish();
        // Passing 0 for both animations closes the screen without a transition.
        uninstall.overridePendingTransition(0, 0);
        return Unit.INSTANCE;
    }
}
