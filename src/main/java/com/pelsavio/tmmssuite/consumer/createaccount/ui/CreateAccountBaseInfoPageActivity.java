/*
 * Runs the first create-account page, which collects email, first and last name, and phone. Each
 * field is checked with a regular expression, and the reason for any failure goes into that
 * field's error view. onCreate reads the launch extras and wires one shared text watcher, focus
 * listener and click handler to the inputs and buttons. It then shows either a phone field or a
 * country picker and registers resultReceiver for account-check, key-retrieval and account-created
 * broadcasts. Every listener is built around this activity, which keeps its state in public fields
 * such as countryCode, inputAk, selectedCountry and progressDialog.
 */
package com.pelsavio.tmmssuite.consumer.createaccount.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.h0_2;

import app.account.ui.BaseInfoClickListener;
import app.account.ui.BaseInfoDialogClickListener;
import app.account.ui.FieldTextWatcher;
import app.account.ui.PromptClickListener;

import app.callblock.listeners.ScamContactFocusListener;

import app.coroutine.AppScope;

import app.core2.TmmsLogger2;

import app.icon.AppUtils;

import app.evrivo.DialogKeyListener;

import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import dialog.AlertDialogBuilder;
import android.app.AlertDialog;

import app.expandlist.ClickListenerWrapper;

public class CreateAccountBaseInfoPageActivity extends TrackedActivity {
    public static final String TAG = AppScope.tagOf(CreateAccountBaseInfoPageActivity.class);

    /**
     * Cleared on every onResume.
     */
    public boolean useDefaultCountry = false;
    /**
     * Position in both country_name_list and country_id_mapping_list; updateCountry reads both
     * arrays at this index, so it must be in range for each.
     */
    public int selectedCountry = 0;

    public final Handler handler = new Handler();

    public EditText emailInput;
    public TextView emailSignInView;
    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText phoneInput;

    public TextView emailErrorView;
    public TextView firstNameErrorView;
    public TextView lastNameErrorView;
    public TextView phoneErrorView;

    public TextView locationView;

    public LinearLayout phoneContainer;

    public AlertDialog locationDialog = null;

    /**
     * Set from ViewFinder.isCesspEnabled in onCreate; together with isNewAccountFlow it decides
     * whether the phone row or the country picker is shown.
     */
    public boolean isRegionLocked;
    /**
     * Taken from the from_page extra, or -1 when the launch intent lacks it.
     */
    public int fromPage;

    public String pendingInput = "";
    /**
     * From the input_ak extra, null when absent; the over-seat dialog hands it to its
     * PromptClickListener.
     */
    public String inputAk;

    /**
     * dismissProgress dismisses this dialog and sets it back to null.
     */
    public ProgressDialog progressDialog;

    public boolean isNewAccountFlow;

    /**
     * Holds "392" whenever the phone layout is used; otherwise it is the country_id_mapping_list
     * entry that updateCountry picks for selectedCountry.
     */
    public String countryCode;

    public NetworkJobManager networkJobManager;

    public boolean isOverSeat = false;

    /**
     * One instance of each listener serves every field or button it is attached to in onCreate.
     */
    public final FieldTextWatcher textWatcher = new FieldTextWatcher(this, 0);
    public final BaseInfoClickListener clickHandler = new BaseInfoClickListener(this);
    public final ScamContactFocusListener focusListener = new ScamContactFocusListener(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account_first);
        getSupportActionBar().setTitle(getString(R.string.create_an_account));
        isNewAccountFlow = true;
        isRegionLocked = ViewFinder.isCesspEnabled();
        // This uses the same condition as the layout choice below, so the fixed code goes with the
        // phone row, where no country picker exists.
        if (isRegionLocked || isNewAccountFlow) {
            countryCode = "392";
        }
        networkJobManager = NetworkJobManager.getInstance(this);

        fromPage = getIntent().getIntExtra("from_page", -1);

        inputAk = getIntent().getStringExtra("input_ak");
        isOverSeat = getIntent().getBooleanExtra("isOverSeat", false);

        TmmsLogger2.debugMessage("init view");
        emailInput = (EditText) findViewById(R.MenuIds.et_email);
        firstNameInput = (EditText) findViewById(R.MenuIds.et_name_1);
        lastNameInput = (EditText) findViewById(R.MenuIds.et_name_2);
        phoneInput = (EditText) findViewById(R.MenuIds.et_phone);

        // All four inputs share the same watcher instance, and below, the same focus listener.
        emailInput.addTextChangedListener(textWatcher);
        firstNameInput.addTextChangedListener(textWatcher);
        lastNameInput.addTextChangedListener(textWatcher);
        phoneInput.addTextChangedListener(textWatcher);

        emailInput.setOnFocusChangeListener(focusListener);
        firstNameInput.setOnFocusChangeListener(focusListener);
        lastNameInput.setOnFocusChangeListener(focusListener);
        phoneInput.setOnFocusChangeListener(focusListener);

        emailErrorView = (TextView) findViewById(R.MenuIds.tv_email_error_msg);
        emailSignInView = (TextView) findViewById(R.MenuIds.tv_email_sign_in_msg);

        firstNameErrorView = (TextView) findViewById(R.MenuIds.tv_name_1_error_msg);
        lastNameErrorView = (TextView) findViewById(R.MenuIds.tv_name_2_error_msg);
        phoneErrorView = (TextView) findViewById(R.MenuIds.tv_phone_error_msg);

        // The sign-in text, the location view and the next button all route to clickHandler, each
        // through its own ClickListenerWrapper.
        emailSignInView.setOnClickListener(new ClickListenerWrapper(clickHandler));
        phoneContainer = (LinearLayout) findViewById(R.MenuIds.ll_create_account_phone);

        locationView = (TextView) findViewById(R.MenuIds.sp_location);
        locationView.setOnClickListener(new ClickListenerWrapper(clickHandler));

        Button nextButton = (Button) findViewById(R.MenuIds.btn_next);
        nextButton.setOnClickListener(new ClickListenerWrapper(clickHandler));

        // If either flag is set, the phone row shows and the location picker hides, and
        // locationDialog stays null; otherwise the default country position from resources is
        // applied and a single-choice country dialog is prepared.
        if (isNewAccountFlow || isRegionLocked) {
            phoneContainer.setVisibility(View.VISIBLE);
            locationView.setVisibility(View.GONE);
        } else {
            selectedCountry = getResources().getInteger(R.integer.default_country_position);
            updateCountry();
            AlertDialogBuilder locationBuilder = new AlertDialogBuilder(this);
            locationBuilder.setTitle(R.string.create_account_choose_location);
            // The dialog uses BaseInfoDialogClickListener code 3 for OK, 2 for cancel and 1 for
            // picking an item, and the list opens with selectedCountry checked.
            locationBuilder.setPositiveButton(R.string.choose_location_ok, new BaseInfoDialogClickListener(this, 3));
            locationBuilder.setNegativeButton(R.string.choose_location_cancel,
                        new BaseInfoDialogClickListener(this, 2));
            locationBuilder.setSingleChoiceItems(R.array.country_name_list,
                        selectedCountry, new BaseInfoDialogClickListener(this, 1));
            locationDialog = locationBuilder.create();
        }

        // The receiver listens for success and error of the account-exist check, the super-key
        // retrieval error, and account creation; it stays registered until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsavio.tmmssuite.start.ExtCheckAccountExistRequest.succ");
        filter.addAction("com.pelsavio.tmmssuite.start.ExtCheckAccountExistRequest.erro");
        filter.addAction("com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.erro");
        filter.addAction("com.pelsavio.tmmssuite.createaccount.success");
        int receiverFlags = AppUtils.receiverFlags;
        app.icon.AppUtils.registerLocalReceiver(this, resultReceiver, filter);

    }

    /**
     * Field initialisers run at construction, before onCreate, so this receiver already exists
     * when onCreate registers it.
     */
    public final h0_2 resultReceiver = new h0_2(this, 17);

    @Override
    public final Dialog onCreateDialog(int id) {
        // Id 1016 reports an unreachable server, 1030 is the over-seat prompt, and any other id
        // goes to the platform default.
        switch (id) {
        default:
            return super.onCreateDialog(id);
        case 1016:
            AlertDialogBuilder errorBuilder = new AlertDialogBuilder(this);
            errorBuilder.setTitle(R.string.unable_contact_tm);
            errorBuilder.setMessage(R.string.server_unavailable_msg);
            errorBuilder.setPositiveButton(R.string.ok,
                        new BaseInfoDialogClickListener(this, 5));
            return errorBuilder.create();
        case 1030:
            // The key is read when the dialog is built, so the prompt's listener keeps that value
            // even if inputAk changes later.
            String ak = this.inputAk;
            AlertDialogBuilder overSeatBuilder = new AlertDialogBuilder(this);
            overSeatBuilder.setTitle(R.string.over_seat_title);
            overSeatBuilder.messageText = getResources().getString(R.string.over_seat_content4cessp);
            overSeatBuilder.setPositiveButton(R.string.over_seat_left, new PromptClickListener(0, this, ak, this));
            overSeatBuilder.setNeutralButton(R.string.over_seat_right_cessp, new BaseInfoDialogClickListener(this, 0));
            // A DialogKeyListener with code 3 handles key presses while the over-seat dialog is
            // open.
            overSeatBuilder.keyListener = new DialogKeyListener(this, 3);
            return overSeatBuilder.create();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        TmmsLogger2.debugMessage("Create account base info page been destory");
        // Any exception from unregistering is ignored so that destruction still completes.
        try {
            AppUtils.unregisterLocalReceiver(this, resultReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        useDefaultCountry = false;
    }

    /**
     * Returns true only for a non-empty address that matches the pattern; on failure it writes
     * input_empty or invalid_account into emailErrorView, and it never clears that view on
     * success.
     */
    public final boolean validateEmail() {
        String email = emailInput.getText().toString();
        if (!TextUtils.isEmpty(email)) {
            if (!AppUtils.matchesPattern(email, "^(?=.{6,80}$)([A-Za-z0-9_\\-]+[\\.])*[A-Za-z0-9_\\-]+@([A-Za-z0-9_\\-]+)\\.([A-Za-z0-9_\\-]+[\\.]?)*([A-Za-z0-9_\\-]*[A-Za-z][A-Za-z])$")) {
                emailErrorView.setText(R.string.invalid_account);
                return false;
            }
        } else {
            TmmsLogger2.debugMessage("Set email to empty");
            emailErrorView.setText(R.string.input_empty);
            return false;
        }
        return true;
    }

    /**
     * Checks either name field; the view's id picks the error view, so any view other than
     * et_name_1 reports into lastNameErrorView.
     */
    public final boolean validateName(View view) {
        String nameVal = ((TextView) view).getText().toString();
        if (!TextUtils.isEmpty(nameVal)) {
            // Only <, > and & are refused, so "Ann & Bo" fails while spaces and digits pass.
            if (!AppUtils.matchesPattern(nameVal, "^[^<>&]*$")) {
                if (view.getId() == R.MenuIds.et_name_1) {
                    firstNameErrorView.setText(R.string.invalid_username);
                } else {
                    lastNameErrorView.setText(R.string.invalid_username);
                }
                return false;
            }
        } else {
            if (view.getId() == R.MenuIds.et_name_1) {
                firstNameErrorView.setText(R.string.input_empty);
            } else {
                lastNameErrorView.setText(R.string.input_empty);
            }
            return false;
        }
        return true;
    }

    public final boolean validatePhone() {
        String text = phoneInput.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            // Allows digits only, 3 to 15 of them: "090" passes, "09" is too short, and "+8190"
            // fails on the plus sign.
            if (!AppUtils.matchesPattern(text, "^[0-9]{3,15}$")) {
                phoneErrorView.setText(R.string.invalid_phone);
                return false;
            }
        } else {
            phoneErrorView.setText(R.string.input_empty);
            return false;
        }
        return true;
    }

    /**
     * Opens the main entry screen, sets the static InputAKActivity.activationHandled flag, then
     * finishes this page.
     */
    public final void openMainEntry() {
        startActivity(new Intent(this, TmmsSuiteComMainEntry.class));
        InputAKActivity.activationHandled = true;
        this.finish();
    }

    /**
     * Both arrays are read at selectedCountry, so they must list countries in the same order; an
     * index outside either array throws ArrayIndexOutOfBoundsException.
     */
    public final void updateCountry() {
        String[] countryNames = getResources().getStringArray(R.array.country_name_list);
        String[] countryIds = getResources().getStringArray(R.array.country_id_mapping_list);
        String countryName = countryNames[selectedCountry];
        countryCode = countryIds[selectedCountry];
        locationView.setText(countryName);
    }

    /**
     * Static, so callers that hold the activity can close its dialog. It acts only on a dialog
     * that is showing; if dismiss throws, the exception is ignored and the field keeps the dialog.
     */
    public static void dismissProgress(CreateAccountBaseInfoPageActivity createAccountBaseInfoPageActivity) {
        if (createAccountBaseInfoPageActivity.progressDialog != null && createAccountBaseInfoPageActivity.progressDialog.isShowing()) {
            try {
                createAccountBaseInfoPageActivity.progressDialog.dismiss();
                createAccountBaseInfoPageActivity.progressDialog = null;
            } catch (Exception e) {
            }
        }
    }
}
