/*
 * A dialog-style screen with two permission rows, one for drawing over other apps and one for
 * usage access. onCreate reads the show_from_ldp extra to pick the description text and wires the
 * usage row and cancel link. Each onResume checks the permissions again and finishes once all of
 * them are granted. Otherwise it enables the rows for missing permissions, attaches the matching
 * action to the alert-window row and picks the title. In LDP mode the alert-window row also stands
 * for the call permissions.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import app.icon.AppUtils;
import app.icon.PermissionUtils2;

import app.expandlist.ClickListenerWrapper;

import tutorial.AlertConfirmListener;
import tutorial.AlertDismissListener;
import tutorial.AlertWindowUsageClickListener;
import tutorial.OverlayAlertClickListener;
import tutorial.PermissionAlertClickListener;

public class PermissionAlertDialog extends BaseActivity {
    public RelativeLayout usageAccessLayout = null;
    public TextView usageAccessText = null;
    public ImageView usageAccessIcon = null;
    public RelativeLayout alertWindowLayout = null;
    public TextView alertWindowText = null;
    public ImageView alertWindowIcon = null;
    public TextView cancelText = null;
    public TextView descText = null;
    public TextView titleText = null;
    /**
     * Read from the show_from_ldp extra; when true, the call permissions are checked along with
     * overlay, both for finishing and for the alert-window row.
     */
    public boolean showFromLdp = false;
    /**
     * Set on each resume: false in LDP mode, true otherwise.
     */
    public boolean returnFromSettings = false;

    /**
     * The three actions are made once and reused; onResume attaches one of them to the
     * alert-window row depending on what is missing.
     */
    public final AlertWindowUsageClickListener alertWindowAction = new AlertWindowUsageClickListener(this);
    public final PermissionAlertClickListener usageAccessAction = new PermissionAlertClickListener(this);
    public final OverlayAlertClickListener notificationAction = new OverlayAlertClickListener(this);

    /**
     * true makes the row clickable in the normal color and hides the icon; false greys it out,
     * blocks clicks and shows the icon. onResume passes false once the permission is granted, so
     * the icon marks rows already done.
     */
    public final void setAlertWindowEnabled(boolean z) {
        if (z) {
            this.alertWindowLayout.setClickable(true);
            this.alertWindowText.setTextColor(getResources().getColor(R.color.app_man_detail_color));
            this.alertWindowIcon.setVisibility(View.INVISIBLE);
        } else {
            this.alertWindowLayout.setClickable(false);
            this.alertWindowText.setTextColor(getResources().getColor(R.color.optimizer_common_text_disable_color));
            this.alertWindowIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as setAlertWindowEnabled, for the usage-access row.
     */
    public final void setUsageAccessEnabled(boolean z) {
        if (z) {
            this.usageAccessLayout.setClickable(true);
            this.usageAccessText.setTextColor(getResources().getColor(R.color.app_man_detail_color));
            this.usageAccessIcon.setVisibility(View.INVISIBLE);
        } else {
            this.usageAccessLayout.setClickable(false);
            this.usageAccessText.setTextColor(getResources().getColor(R.color.optimizer_common_text_disable_color));
            this.usageAccessIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Feature 1 is Window.FEATURE_NO_TITLE; window features must be requested before content
        // is set, which is why this comes first.
        requestWindowFeature(1);
        super.onCreate(bundle);
        setContentView(R.layout.permission_alert_dialog);
        AppUtils.setupWindow(this);

        Intent intent = getIntent();
        this.showFromLdp = intent.getBooleanExtra("show_from_ldp", false);

        this.alertWindowLayout = findViewById(R.id.rl_alert_window);
        this.alertWindowText = findViewById(R.id.tv_alert_window);
        this.alertWindowIcon = findViewById(R.id.iv_alert_window);

        this.usageAccessLayout = findViewById(R.id.rl_usage_access);
        this.usageAccessText = findViewById(R.id.tv_usage_access);
        this.usageAccessIcon = findViewById(R.id.iv_usage_access);

        this.cancelText = findViewById(R.id.tv_cancel);
        this.descText = findViewById(R.id.tv_desc);
        this.titleText = findViewById(R.id.tv_title);

        if (this.showFromLdp) {
            this.descText.setText(R.string.perm_alert_desc_2_ldp);
        } else {
            this.descText.setText(R.string.perm_alert_desc_2_ss);
        }

        this.alertWindowText.setText(R.string.perm_alert_btn_aw);

        // The usage row's listener does not depend on state, so it is set once; the alert-window
        // row's listener is chosen in onResume.
        this.usageAccessLayout.setOnClickListener(new ClickListenerWrapper(new AlertConfirmListener(this)));
        this.cancelText.setOnClickListener(new ClickListenerWrapper(new AlertDismissListener(this)));
    }


    @Override
    public final void onResume() {
        super.onResume();

        // finish() does not return from this method, so the row and title updates below still run
        // on a closing screen.
        if (showFromLdp) {
            if (PermissionUtils2.canDrawOverlays(this)
                    && PermissionUtils2.hasUsageStatsAccess(this)
                    && PermissionUtils2.hasCallPermissions(this)) {
                finish();
            }
        } else {
            if (PermissionUtils2.canDrawOverlays(this)
                    && PermissionUtils2.hasUsageStatsAccess(this)) {
                finish();
            }
        }

        boolean isNotUsageAccessGranted;
        boolean isNotAlertWindowGranted;

        if (this.showFromLdp) {
            this.returnFromSettings = false;
            // In LDP mode the row counts as missing if either the overlay permission or the call
            // permissions are not granted.
            if (!PermissionUtils2.canDrawOverlays(this)
                    || !PermissionUtils2.hasCallPermissions(this)) {
                isNotAlertWindowGranted = true;
                setAlertWindowEnabled(true);
                // Both missing uses usageAccessAction, only overlay missing uses
                // alertWindowAction, and only the call permissions missing uses
                // notificationAction.
                if (!PermissionUtils2.canDrawOverlays(this)
                        && !PermissionUtils2.hasCallPermissions(this)) {
                    alertWindowLayout.setOnClickListener(new ClickListenerWrapper(usageAccessAction));
                } else if (!PermissionUtils2.canDrawOverlays(this)) {
                    alertWindowLayout.setOnClickListener(new ClickListenerWrapper(alertWindowAction));
                } else if (!PermissionUtils2.hasCallPermissions(this)) {
                    alertWindowLayout.setOnClickListener(new ClickListenerWrapper(notificationAction));
                }
            } else {
                isNotAlertWindowGranted = false;
                setAlertWindowEnabled(false);
            }
        } else {
            // Outside LDP mode only the overlay permission decides the alert-window row.
            this.returnFromSettings = true;
            if (!PermissionUtils2.canDrawOverlays(this)) {
                isNotAlertWindowGranted = true;
                setAlertWindowEnabled(true);
                alertWindowLayout.setOnClickListener(new ClickListenerWrapper(alertWindowAction));
            } else {
                isNotAlertWindowGranted = false;
                setAlertWindowEnabled(false);
            }
        }

        // The usage-access row follows the same check in both modes.
        if (PermissionUtils2.hasUsageStatsAccess(this)) {
            isNotUsageAccessGranted = false;
            setUsageAccessEnabled(false);
        } else {
            isNotUsageAccessGranted = true;
            setUsageAccessEnabled(true);
        }

        // exactly one of the two settings is still missing
        boolean isAlmostFinished = isNotUsageAccessGranted ^ isNotAlertWindowGranted;
        // Example: overlay granted but usage access missing gives false XOR true, which is true,
        // so the almost-finished title shows; with both missing it is false and the first
        // description title shows.
        if (isAlmostFinished) {
            titleText.setText(R.string.perm_alert_almost_finish);
        } else {
            titleText.setText(R.string.perm_alert_desc_1);
        }
    }

}
