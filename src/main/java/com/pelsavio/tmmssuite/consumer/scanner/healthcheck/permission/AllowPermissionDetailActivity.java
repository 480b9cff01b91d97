/*
 * Opened from the description link of AllowPermissionActivity, this activity shows the
 * permission-detail layout and adjusts it with the conditions that screen uses. The security scan
 * row is hidden below API 19, where the notification access row is not offered. The
 * parental-control title row is hidden when usage access is unsupported. The LDP icon is swapped
 * for the generic permissions icon when LDP is unsupported.
 */
package com.pelsavio.tmmssuite.consumer.scanner.healthcheck.permission;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsavio.tmmssuite.consumer.antitheft.core.AntiTheftStatus;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;

public class AllowPermissionDetailActivity extends TrackedActivity {

    private RelativeLayout securityScanRow;
    private RelativeLayout pcTitleRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.device_scan_permission_detail);
        getSupportActionBar().setTitle(R.string.permissions_dialog_title_grant);
        securityScanRow = (RelativeLayout) findViewById(R.id.rl_security_scan);
        pcTitleRow = (RelativeLayout) findViewById(R.id.rl_pc_title);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            securityScanRow.setVisibility(View.GONE);
        }
        if (DeviceModelUtils.isUsageAccessUnsupported(this)) {
            pcTitleRow.setVisibility(View.GONE);
        }
        if (!AntiTheftStatus.isLdpSupported()) {
            ImageView ldpIcon = (ImageView) findViewById(R.id.img_ldp_icon);
            ldpIcon.setImageResource(R.drawable.icon_feature_permissions_attension);
        }
    }

}
