/*
 * Handles a click in the permission alert dialog. If the dialog has returned from settings, it
 * first stores alert_window_and_usage_access as true in the shared MMKV store, then it always
 * starts the permission tutorial for the dialog with arguments 3 and 64.
 */
package tutorial;

import android.view.View;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionAlertDialog;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

import app.shield.NetworkUtils;

public final class AlertWindowUsageClickListener implements View.OnClickListener {

    public final PermissionAlertDialog dialog;

    @Override
    public void onClick(View view) {
        PermissionAlertDialog dialog = this.dialog;
        if (dialog.returnFromSettings) {
            MMKV prefs = NetworkUtils.mmkv;
            // The flag is skipped while the MMKV instance is unset, but the tutorial below still
            // starts.
            if (prefs != null) {
                prefs.putBoolean("alert_window_and_usage_access", true);
            }
        }
        PermissionTutorialActivity.start(dialog, 3, 64);
    }

    public AlertWindowUsageClickListener(PermissionAlertDialog permissionAlertDialog) {
        this.dialog = permissionAlertDialog;
    }
}
