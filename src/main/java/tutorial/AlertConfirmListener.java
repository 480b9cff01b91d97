/*
 * Confirm-button handler for PermissionAlertDialog. If the dialog's returnFromSettings flag is
 * set, it stores true under "alert_window_and_usage_access" in MMKV. It then always starts
 * PermissionTutorialActivity for the dialog with the arguments 2 and 32.
 */
package tutorial;

import android.view.View;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionAlertDialog;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

import app.shield.NetworkUtils;

public final class AlertConfirmListener implements View.OnClickListener {

    public final PermissionAlertDialog dialog;

    public AlertConfirmListener(PermissionAlertDialog permissionAlertDialog) {
        this.dialog = permissionAlertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PermissionAlertDialog permissionAlertDialog = this.dialog;
        if (permissionAlertDialog.returnFromSettings) {
            MMKV mmkv = NetworkUtils.mmkv;
            // If the MMKV store is not set up, the flag write is skipped, but the tutorial still
            // starts.
            if (mmkv != null) {
                mmkv.putBoolean("alert_window_and_usage_access", true);
            }
        }
        PermissionTutorialActivity.start(permissionAlertDialog, 2, 32);
    }
}
