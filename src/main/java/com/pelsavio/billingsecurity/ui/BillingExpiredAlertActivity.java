/*
 * A dialog-styled activity with no title bar and two buttons: cancel just closes it, and buy opens
 * the license link screen in this package and then closes it.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;

public class BillingExpiredAlertActivity extends BaseActivity {

    Button cancelButton;
    Button buyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The no-title feature has to be requested before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billingsecurity_expired_dialog);

        DeviceModelUtils.applyDialogStyle(this);

        cancelButton = (Button)findViewById(R.id.btn_cancel);
        buyButton = (Button)findViewById(R.id.btn_buy);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity is addressed by class name inside this app's own package, so
                // no compile-time reference to that class is needed; finish then takes this dialog
                // off the back stack.
                ComponentName cn = new ComponentName(BillingExpiredAlertActivity.this.getPackageName(), "com.pelsavio.tmmssuite.oem.nttw.activities.NttwLicenseLinkActivity");
                Intent intent = new Intent();
                intent.setComponent(cn);
                startActivity(intent);
                finish();
            }
        });

    }
}
