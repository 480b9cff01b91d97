/*
 * Screen for adding or editing one secondary email address. onCreate reads the key passed in the
 * launching intent and chooses add or edit mode by whether SecondaryEmailPrefs treats that key as
 * a fake address. It prefills the input only for a real key. The save and cancel buttons get
 * listeners built around this activity, which gives them its public view, prefs and mode fields,
 * so onCreate must finish before either button can act.
 */
package com.pelsavio.tmmssuite.consumer.settings.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.email.CancelClickListener;
import app.email.ManualEmailSaveListener;
import app.prefs.SecondaryEmailPrefs;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.expandlist.ClickListenerWrapper;

public class ManualAddEmailAddress extends TrackedActivity {
    public EditText emailInput;
    public Button saveButton;
    public Button cancelButton;
    public SecondaryEmailPrefs prefs;
    public boolean isEditMode = false;
    /** Lets an empty address be saved under a fake key (off unless a test build turns it on). */
    public boolean fakeEmailEnabled = false;
    public String emailKey = null;

    /**
     * Shows a short toast for a string resource, built on the application context rather than on
     * the activity itself.
     */
    public static void showToast(ManualAddEmailAddress activity, int messageResId) {
        Toast toast = Toast.makeText(activity.getApplicationContext(), messageResId, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.add_secondary_email);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.emailKey = extras.getString("email_key");
        }
        if (SecondaryEmailPrefs.isFakeAddress(this.emailKey)) {
            getSupportActionBar().setTitle(R.string.add_email);
            this.isEditMode = false;
        } else {
            getSupportActionBar().setTitle(R.string.edit_email);
            this.isEditMode = true;
        }
        this.emailInput = (EditText) findViewById(R.id.email_msg);
        this.saveButton = (Button) findViewById(R.id.btn_save);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.prefs = new SecondaryEmailPrefs(getApplicationContext());
        // A real key is the address text itself, so edit mode shows it for change; a fake or
        // absent key leaves the field empty.
        if (this.emailKey != null && !SecondaryEmailPrefs.isFakeAddress(this.emailKey)) {
            this.emailInput.setText(this.emailKey);
        }
        this.saveButton.setOnClickListener(new ClickListenerWrapper(new ManualEmailSaveListener(this)));
        this.cancelButton.setOnClickListener(new ClickListenerWrapper(new CancelClickListener(this)));
    }
}
