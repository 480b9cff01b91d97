package com.pelsavio.tmmssuite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.icon.PackageLists;
import app.web.UninstallCancelClickListener;
import app.web.UninstallConfirmClickListener;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Asks whether to uninstall the app recorded in PackageLists.installedPackage: "Uninstall" opens
 * the system's uninstall screen for it, "Cancel" tells listening screens ("cancel_uninstall")
 * and closes.
 */
public class UninstallAskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uninstall_ask);
        ((TextView) findViewById(R.id.tv_uninstall_package)).setText(PackageLists.installedPackage);
        findViewById(R.id.btn_uninstall_confirm).setOnClickListener(new UninstallConfirmClickListener(this));
        findViewById(R.id.btn_uninstall_cancel).setOnClickListener(new UninstallCancelClickListener(this));
    }
}
