/*
 * Starts the permission tutorial for the owning dialog with arguments 4 and 71 when clicked, with
 * no MMKV bookkeeping before the call.
 */
package tutorial;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionAlertDialog;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

public final class PermissionAlertClickListener implements View.OnClickListener {
    public final PermissionAlertDialog dialog;

    public PermissionAlertClickListener(PermissionAlertDialog permissionAlertDialog) {
        this.dialog = permissionAlertDialog;
    }

    @Override
    public void onClick(View view) {
        PermissionTutorialActivity.start(this.dialog, 4, 71);
    }
}
