/*
 * Builds a window from the overlay_alert layout, binds its views with ButterKnife, and turns a
 * click on the remove button into a system uninstall request for the package held in packageName.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.util.AutoAjustSizeTextView;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;

public class EvriVoOverlayAlert extends BaseActivity {

    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.tv_overlay_desc)
    AutoAjustSizeTextView tvOverlayDesc;
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_detail_desc)
    TextView tvDetailDesc;

    private String packageName = null;

    @Override
    public void onCreate(Bundle bundle) {
        // Window features must be requested before content is set, so this call comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(1);
        super.onCreate(bundle);
        getWindow().setFlags(32, 32);
        getWindow().setFlags(262144, 262144);
        setContentView(R.layout.overlay_alert);
        // Binding must follow setContentView, because every bound view is looked up in the content
        // just set.
        ButterKnife.bind(this);
        DeviceModelUtils.applyDeviceSettings(this);
    }

    @OnClick(R.id.tv_adware_link)
    public void onTvAdwareLinkClicked() {

    }

    @OnClick(R.id.btn_realtime_remove)
    public void onBtnRealtimeRemoveClicked() {
        // Nothing happens while packageName is null. Otherwise a package: URI sent with
        // ACTION_DELETE asks the system to uninstall that package.
        if (packageName != null) {
            Uri uri = Uri.parse("package:" + packageName);
            startActivity(new Intent("android.intent.action.DELETE", uri));
        }
    }

    @OnClick(R.id.tv_trust_link)
    public void onTvTrustLinkClicked() {

    }
}
