package com.pelsavio.tmmssuite.consumer.main.ui.permission;

import android.content.DialogInterface;

/**
 * OK button of AllowPermissionsActivity's location dialogs. Kind 0 (precise location asked again
 * when only coarse location is held) and kind 1 (the location explanation dialog) both go on to
 * the system location permission request.
 */
public final class AppListAdapter implements DialogInterface.OnClickListener {
    public final AllowPermissionsActivity activity;
    public final int kind;

    public AppListAdapter(AllowPermissionsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
            default:
                dialog.dismiss();
                activity.requestLocationPermission();
                break;
        }
    }
}
