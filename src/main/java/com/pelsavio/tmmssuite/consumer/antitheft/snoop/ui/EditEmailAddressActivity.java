package com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.prefs.AppPrefs;
import app.snoop.photo.EmailCancelListener;
import app.snoop.photo.EmailSaveListener;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * Screen where the user sets the email address that intruder photos are sent to. Saving is checked
 * by EmailSaveListener.
 */
public class EditEmailAddressActivity extends TrackedActivity {
    public EditText emailInput;

    /** Shows a long toast with the given message. */
    public static void showMessage(EditEmailAddressActivity activity, int messageResId) {
        Context context = activity.getApplicationContext();
        Toast.makeText(context, context.getText(messageResId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snoop_camera_edit_email);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.snoop_camera_edit_email_title);
        }
        this.emailInput = (EditText) findViewById(R.id.et_email);
        String saved = AppPrefs.sharedPrefs.getString("snoop_camera_email_address", "");
        if (saved != null) {
            this.emailInput.setText(saved);
        }
        ((Button) findViewById(R.id.btn_save)).setOnClickListener(new EmailSaveListener(this));
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new EmailCancelListener(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
