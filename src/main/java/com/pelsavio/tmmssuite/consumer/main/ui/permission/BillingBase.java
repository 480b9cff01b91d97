package com.pelsavio.tmmssuite.consumer.main.ui.permission;

import android.content.Intent;
import android.provider.Settings;

import app.core2.TmmsLogger2;
import app.icon.PermissionUtils2;

/**
 * Delayed steps of AllowPermissionsActivity, chosen by kind. 0: opens the accessibility settings
 * (the special access item). 1 and 2: after a granted item, goes on to the settings of the next
 * missing one (currentPos was set to it). 3: the background check started once per activity:
 * while the checks are active and the user is away in a settings screen, it polls the current
 * item and brings the app back as soon as that item is granted.
 */
public final class BillingBase implements Runnable {
    public final AllowPermissionsActivity activity;
    public final int kind;

    public BillingBase(AllowPermissionsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public static boolean isGranted(AllowPermissionsActivity activity, ReferralFlags item) {
        switch (item.type) {
            case 1:
                return PermissionUtils2.canDrawOverlays(activity);
            case 2:
                return PermissionUtils2.hasUsageStatsAccess(activity);
            case 4:
                return PermissionUtils2.isSpecialAccessGranted();
            default:
                return false;
        }
    }

    @Override
    public final void run() {
        AllowPermissionsActivity activity = this.activity;
        switch (kind) {
            case 0:
                try {
                    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    TmmsLogger2.errorMessage("go to setting exception: " + Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    e.printStackTrace();
                }
                break;
            case 1:
            case 2:
                if (!activity.isFinishing()) {
                    activity.gotoSystemSetting();
                }
                break;
            default:
                while (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (!activity.active || activity.returning || activity.items == null) {
                        continue;
                    }
                    int pos = activity.currentPos;
                    if (pos < 0 || pos >= activity.items.size()) {
                        continue;
                    }
                    ReferralFlags item = activity.items.get(pos);
                    if (item.status != ReferralFlags.STATUS_GRANTED && isGranted(activity, item)) {
                        TmmsLogger2.debugTagged(AllowPermissionsActivity.TAG, "permission granted in settings, back to activity");
                        activity.backToActivity();
                    }
                }
                break;
        }
    }
}
