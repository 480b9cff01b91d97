package com.pelsavio.tmmssuite.consumer.main.ui.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

/**
 * A tap that leads to a permission: kind 1 is the "show me how" of the accessibility guide (the
 * accessibility tutorial), kind 2 the things-to-fix promote banner (the permission page).
 */
public final class PermissionClickAction implements View.OnClickListener {
    /** Tutorial type of the accessibility guide, and its required-permission mask (accessibility). */
    private static final int TUTORIAL_ACCESSIBILITY = 1;
    private static final int PERMISSION_ACCESSIBILITY = 16;

    public final Context context;
    public final int kind;

    public PermissionClickAction(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        if (kind == 1) {
            intent = new Intent(context, PermissionTutorialActivity.class);
            intent.putExtra("TUTORIAL_TYPE", TUTORIAL_ACCESSIBILITY);
            intent.putExtra("REQUIRED_PERMISSION", PERMISSION_ACCESSIBILITY);
        } else {
            intent = new Intent(context, AllowPermissionsActivity.class);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
