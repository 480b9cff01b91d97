/*
 * Shows the scan_result_no_issues message, formatted with the appname extra, when a show_toast
 * broadcast arrives whose action extra carries the same string. From Android 11 on a standard long
 * Toast is used, and on older versions AppUtils.showCustomToast shows it. The application context
 * is used in both cases.
 */
package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.Date;

import app.icon.AppUtils;

import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;

public class ScanToastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null context, intent or action ends the call before any extra is read.
        if(context == null || intent == null) {
            return;
        }
        
        if(intent.getAction() == null) {
            return;
        }
        
        final String action = intent.getAction();
        final String appName = intent.getStringExtra("appname");
        final String toastAction = intent.getStringExtra("action");
                
        TmmsLogger2.errorMessage("ScanToastReceiver.onReceive action: " + action + ", Date: " + new Date() +
                ",appName:" + appName);

        // Both the intent action and the action extra must equal the show_toast string; a
        // broadcast matching only one of them is ignored.
        if(null != action && action.equals("com.pelsavio.tmmssuite.antimalware.show_toast")) {
            if (toastAction != null && toastAction.equals("com.pelsavio.tmmssuite.antimalware.show_toast")) {
                final String message = String.format(context.getResources().getString(R.string.scan_result_no_issues), appName);
                
                if (DeviceUtils.isAtLeastAndroid11()) {
                    Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                } else {
                    AppUtils.showCustomToast(context.getApplicationContext(), 2131231404, Toast.LENGTH_LONG,
                            message);
                }
            }
        }
    }
}
