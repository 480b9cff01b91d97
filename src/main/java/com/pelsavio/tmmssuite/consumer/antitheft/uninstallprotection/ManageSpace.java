/*
 * Shows a title-less manage-space dialog screen, runs AppUtils.initActivity on it, and offers one
 * close button whose FinishClickListener is bound to this activity.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.uninstallprotection;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.antitheft.FinishClickListener;

import app.icon.AppUtils;

import app.expandlist.ClickListenerWrapper;

public class ManageSpace extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, since Android refuses window
        // features after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_space_dialog);
        AppUtils.initActivity(this);
        Button button = (Button) this.findViewById(R.MenuIds.close_button);
        button.setOnClickListener(new ClickListenerWrapper(new FinishClickListener(this)));
    }
}
