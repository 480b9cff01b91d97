/*
 * Dialog click listener that starts a permission check: when a button is pressed it calls
 * startCheck on the ComboPermissionLogic owner with the stored view model and item. The which
 * argument is never read, so every button of the dialog leads to the same check.
 */
package app.permissions;

import android.content.DialogInterface;

import app.permissions2.PermissionsItem;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final PermissionsItem item;
    public final ComboPermissionViewModel model;
    public final ComboPermissionLogic owner;

    public PermissionDialogClickListener(ComboPermissionLogic comboPermissionLogic, PermissionsItem permissionsItem, ComboPermissionViewModel comboPermissionViewModel) {
        this.owner = comboPermissionLogic;
        this.item = permissionsItem;
        this.model = comboPermissionViewModel;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ComboPermissionLogic comboPermissionLogic = this.owner;
        com.google.gson.internal.bind.RuntimeHelpers.j(comboPermissionLogic, "this$0");
        PermissionsItem permissionsItem = this.item;
        com.google.gson.internal.bind.RuntimeHelpers.j(permissionsItem, "$item");
        ComboPermissionViewModel comboPermissionViewModel = this.model;
        com.google.gson.internal.bind.RuntimeHelpers.j(comboPermissionViewModel, "$model");
        // The arguments go in as model and then item, the reverse of the constructor's order.
        comboPermissionLogic.startCheck(comboPermissionViewModel, permissionsItem);
    }
}
