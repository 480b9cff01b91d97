/*
 * Lets the user enter a recovery email address, checks it, and stores it through HealthCheckPrefs.
 * onCreate builds the layout and action bar, then initViews wires the buttons. The save listener
 * reads the field only when it is clicked, so nothing is stored until the user taps save. The
 * screen closes on save only if the check passes.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.snoopCamera.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.settings.HealthCheckPrefs;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;

public class EditEmailAddressActivity extends TrackedActivity {

    EditText emailField;
    Button saveButton;
    Button cancelButton;

    private void initViews() {
        emailField = (EditText) findViewById(R.id.et_email);
        saveButton = (Button) findViewById(R.id.btn_save);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = emailField.getText().toString();
                // Empty input shows the empty-field notice and keeps the screen open.
                if (!TextUtils.isEmpty(phone)) {
                    if (DeviceModelUtils.matchesRegex(phone, "^(?=.{6,80}$)([A-Za-z0-9_\\-]+[\\.]?)*[A-Za-z0-9_\\-]+@([A-Za-z0-9_\\-]+)\\.([A-Za-z0-9_\\-]+[\\.]?)*([A-Za-z0-9_\\-]*[A-Za-z][A-Za-z])$")) {
                        HealthCheckPrefs.setRecoveryEmail(phone);
                        finish();
                    } else {
                        showMessage(R.string.invalid_account);
                    }
                } else {
                    showMessage(R.string.sms_null_notice);
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Looks up the string resource and shows it as a long toast through the application context.
     */
    private void showMessage(int id) {
        Context context = getApplicationContext();
        CharSequence text = context.getText(id);
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snoop_camera_edit_email);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.snoop_camera_edit_email_title);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
