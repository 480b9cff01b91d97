/*
 * Click handler that closes the PermissionAlertDialog it holds by calling its finish method,
 * whichever view was clicked.
 */
package tutorial;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionAlertDialog;

public final class AlertDismissListener implements View.OnClickListener {

    public final PermissionAlertDialog dialog;

    public AlertDismissListener(PermissionAlertDialog permissionAlertDialog) {
        this.dialog = permissionAlertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.finish();
    }
}
