/*
 * Edits the message kept in AppPrefs. onCreate fills the text field with AppPrefs.getMessage() and
 * gives the save and cancel buttons wrapped listeners, each built with this activity. The layout
 * reused here is add_autoreply_sms.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import app.antitheft.ui.CancelClickListener;
import app.antitheft.ui.SaveMessageClickListener;
import app.expandlist.ClickListenerWrapper;
import app.prefs.AppPrefs;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

public class EditLockMessage extends TrackedActivity {

    public EditText messageInput;
    public Button saveButton;
    public Button cancelButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_autoreply_sms);
        getSupportActionBar().setTitle(R.string.antitheft_edit_msg);

        messageInput = (EditText) findViewById(R.id.tv_msg);
        saveButton = (Button) findViewById(R.id.btn_save);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        // The stored message is put in the field before either listener is attached, so save
        // always starts from the current stored text.
        messageInput.setText(AppPrefs.getMessage());
        saveButton.setOnClickListener(new ClickListenerWrapper(
                new SaveMessageClickListener(this)));
        cancelButton.setOnClickListener(new ClickListenerWrapper(
                new CancelClickListener(this)));
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
