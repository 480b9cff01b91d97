package com.pelsavio.tmmssuite.consumer.main.ui.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import dialog.AlertDialogBuilder;

/**
 * A button action of the debug screens: a tap shows the permissions the app asks for, each with
 * whether it is granted now. kind says which screen the button is on (3: the extra debug
 * controls); the list is the same for every kind.
 */
public final class PermissionDialog implements View.OnClickListener {
    public final Context context;
    public final int kind;

    public PermissionDialog(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        StringBuilder text = new StringBuilder();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    boolean granted = ContextCompat.checkSelfPermission(context, permission)
                            == PackageManager.PERMISSION_GRANTED;
                    text.append(granted ? "[x] " : "[ ] ")
                            .append(permission.replace("android.permission.", ""))
                            .append('\n');
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            text.append(e.toString());
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle("Permissions");
        builder.setMessage(text.length() == 0 ? "(none)" : text.toString());
        builder.setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }
}
