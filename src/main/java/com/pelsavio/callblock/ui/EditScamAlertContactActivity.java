package com.pelsavio.callblock.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.callblock.listeners.PaddingToggleRunnable;
import app.callblock.listeners.ScamAlertSaveClickListener;
import app.callblock.listeners.ScamContactDialogAction;
import app.callblock.listeners.ScamContactFocusListener;
import app.callblock.listeners.ScamContactSaveClickListener;
import app.callblock.listeners.ScamContactTextWatcher;

/**
 * Adds a scam-alert contact (no extras) or edits the one at EXTRA_INDEX in the stored list, with
 * its number and names given in the other extras.
 */
public class EditScamAlertContactActivity extends TrackedActivity {
	public static final String EXTRA_INDEX = "com.pelsavio.callblock.ui.EditScamAlertContactActivity.EXTRA_INDEX";
	public static final String EXTRA_NUMBER = "com.pelsavio.callblock.ui.EditScamAlertContactActivity.EXTRA_NUMBER";
	public static final String EXTRA_FIRST = "com.pelsavio.callblock.ui.EditScamAlertContactActivity.EXTRA_FIRST";
	public static final String EXTRA_LAST = "com.pelsavio.callblock.ui.EditScamAlertContactActivity.EXTRA_LAST";
	public static final String PHONE_PATTERN = "^0(?!10|20|30|40|60)(?!120|130|140|150|160|180|190|450|570|750|800|910|990)\\d{9,10}$";

	public View contentLayout;
	public EditText firstNameInput;
	public EditText lastNameInput;
	public EditText phoneInput;
	public TextView phoneErrorView;
	public Button saveButton;
	public Button deleteButton;
	public AlertDialog dialog;

	public boolean paddingExpanded = false;
	public boolean changed = false;
	// -1 while adding; the index of the edited contact otherwise.
	public int contactIndex = -1;
	public int selectedIndex = -1;
	public String number = "";
	public String phone = "";
	public String firstName = "";
	public String lastName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_scam_alert_contact);
		this.contentLayout = findViewById(R.id.scam_edit_content);
		this.firstNameInput = (EditText) findViewById(R.id.scam_edit_first_name);
		this.lastNameInput = (EditText) findViewById(R.id.scam_edit_last_name);
		this.phoneInput = (EditText) findViewById(R.id.scam_edit_phone);
		this.phoneErrorView = (TextView) findViewById(R.id.scam_edit_phone_error);
		this.saveButton = (Button) findViewById(R.id.scam_edit_save);
		this.deleteButton = (Button) findViewById(R.id.scam_edit_delete);

		this.contactIndex = getIntent().getIntExtra(EXTRA_INDEX, -1);
		this.selectedIndex = this.contactIndex;
		if (this.contactIndex >= 0) {
			String extraNumber = getIntent().getStringExtra(EXTRA_NUMBER);
			String extraFirst = getIntent().getStringExtra(EXTRA_FIRST);
			String extraLast = getIntent().getStringExtra(EXTRA_LAST);
			this.phoneInput.setText(extraNumber != null ? extraNumber : "");
			this.firstNameInput.setText(extraFirst != null ? extraFirst : "");
			this.lastNameInput.setText(extraLast != null ? extraLast : "");
		}
		this.phone = this.phoneInput.getText().toString();
		this.number = this.phone;
		this.firstName = this.firstNameInput.getText().toString();
		this.lastName = this.lastNameInput.getText().toString();

		// Watchers are added after the fields are filled, so an unedited contact is not "changed".
		this.phoneInput.addTextChangedListener(new ScamContactTextWatcher(this, 0));
		this.lastNameInput.addTextChangedListener(new ScamContactTextWatcher(this, 1));
		this.firstNameInput.addTextChangedListener(new ScamContactTextWatcher(this, 2));
		this.phoneInput.setOnFocusChangeListener(new ScamContactFocusListener(this, 0));

		if (this.contactIndex >= 0) {
			this.saveButton.setOnClickListener(new ScamAlertSaveClickListener(this));
			this.deleteButton.setVisibility(View.VISIBLE);
			this.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showDialog(R.string.scam_edit_delete_confirm, 1);
				}
			});
		} else {
			this.saveButton.setOnClickListener(new ScamContactSaveClickListener(this));
		}
		this.contentLayout.post(new PaddingToggleRunnable(this, 0));
		refreshState();
	}

	/**
	 * Save is offered once something changed, the number has the expected form and a name is
	 * given.
	 */
	public final void refreshState() {
		this.number = this.phone;
		boolean phoneValid = this.phone != null && this.phone.matches(PHONE_PATTERN);
		boolean hasName = !TextUtils.isEmpty(this.firstName) || !TextUtils.isEmpty(this.lastName);
		this.saveButton.setEnabled(this.changed && phoneValid && hasName);
	}

	/** Asks before leaving with unsaved changes; kind 1 deletes, any other kind discards. */
	public final void showDialog(int messageId, final int kind) {
		dismissDialog(this);
		final AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(messageId).create();
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), (d, which) -> new ScamContactDialogAction(this, kind).invoke(alertDialog));
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), (d, which) -> new ScamContactDialogAction(this, 0).invoke(alertDialog));
		this.dialog = alertDialog;
		alertDialog.show();
	}

	public static void dismissDialog(EditScamAlertContactActivity activity) {
		if (activity.dialog != null) {
			if (activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
			activity.dialog = null;
		}
	}

	/** The user confirmed leaving without saving. */
	public static void confirmDialog(EditScamAlertContactActivity activity) {
		dismissDialog(activity);
		activity.changed = false;
		activity.finish();
	}

	@Override
	public void onBackPressed() {
		if (this.changed) {
			showDialog(R.string.scam_edit_discard_confirm, 2);
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		dismissDialog(this);
		super.onDestroy();
	}
}
