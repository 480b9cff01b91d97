/*
 * Shows the manage_space_dialog layout as a screen without a title bar, and its close button
 * simply finishes the activity.
 */
package com.pelsavio.tmmssuite.uninstallprotection;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;

public class ManageSpace extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        // The window feature has to be requested before any content is added, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);

        setContentView(R.layout.manage_space_dialog);
        DeviceModelUtils.configureActivity(this);
        Button buttonOk = (Button) findViewById(R.id.close_button);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
