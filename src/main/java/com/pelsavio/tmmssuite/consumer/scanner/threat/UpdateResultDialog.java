/*
 * Shows the outcome of a pattern update as a dialog-styled screen. The "logresult" extra is shown
 * as the message and is also mapped to a support URL on a link that is set hidden. The cancel
 * button dispatches action 26.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import app.apkmanager.DispatchClickListener;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.tmmssuite.ikb.SupportDetailLink;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import app.connectivity.SdkVersionCheck;

import app.common2.AccountUtils;

import app.icon.AppUtils;

import app.expandlist.ClickListenerWrapper;

public class UpdateResultDialog extends BaseActivity {
    public SupportDetailLink supportLink;
    public static final int resultNone = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 1 is Window.FEATURE_NO_TITLE, and it must be requested before the content view is set.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_result_dialog);

        AppUtils.setupDialogWindow(this);
        supportLink = (SupportDetailLink) findViewById(R.id.ikb_support_link);
        String reason = getIntent().getStringExtra("logresult");

        // Runs the version check with the application context and the value 28 before the support
        // link is configured.
        SdkVersionCheck sdkVersionCheck = new SdkVersionCheck(this.getApplicationContext(), 28);
        sdkVersionCheck.check();
        supportLink.setHide(true);
        supportLink.setSupportURL(getIKBLink(reason));

        Button cancelBtn =  (Button)findViewById(R.id.btn_update_result_cancel);
        TextView msgView = (TextView) findViewById(R.id.tv_update_result);
        msgView.setText(reason);

        cancelBtn.setOnClickListener(new ClickListenerWrapper(new DispatchClickListener(this, 26)));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Matches the reason text against four localized update messages to pick a code; for example,
     * the network-error text gives "PaU5". A reason that matches none of them still builds a URL
     * with an empty code. A null reason returns an empty string without building a URL.
     */
    private String getIKBLink(String reason) {
        String p = "";
        if (reason != null) {
            if (reason.equals(getString(R.string.update_cancel))) {
                p = "PaU4";
            } else if (reason.equals(getString(R.string.update_network_error))) {
                p = "PaU5";
            } else if (reason.equals(getString(R.string.update_limited_storage))) {
                p = "PaU6";
            } else if (reason.equals(getString(R.string.update_failed))) {
                p = "PaU3";
            }
            return AccountUtils.getSupportUrl(this, "PatternUpdate", p);
        }
        return p;
    }
}
