/*
 * Click handler that finishes the permissions dialog activity it was built with, whatever view was
 * clicked; it never reads the view argument.
 */
package app.lock;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.parentalControls.page.PermissionsDialogActivity;

public final class PermissionsDialogClickListener
implements View.OnClickListener {
    public final PermissionsDialogActivity activity;

    public PermissionsDialogClickListener(PermissionsDialogActivity permissionsDialogActivity) {
        this.activity = permissionsDialogActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
