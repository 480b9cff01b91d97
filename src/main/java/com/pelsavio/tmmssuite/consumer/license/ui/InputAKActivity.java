/*
 * Drives the screen where the user enters a 20-character activation key across five 4-character
 * grids and then activates or extends a license with it. Typing is routed through the TextWatcher,
 * focus and editor-action callbacks, which share focusedGridId to know which grid is being edited,
 * move focus forward and split pasted keys. Network results come back through a local broadcast
 * receiver and two coroutine event collectors, which are registered in onCreate and torn down in
 * onDestroy. Follow-up states (over-seat, transfer, switch account, sign-in, server errors) are
 * shown as managed dialogs or further activities, and success routes to the welcome intro or the
 * main entry.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import app.common2.AccountUtils;
import app.evrivo.DialogCancelListener;
import app.expandlist.ClickListenerWrapper;
import collectors.SubscriptionEventHandler;
import app.icon.AppUtils;
import app.core2.TmmsLogger2;
import dialog.AlertDialogBuilder;
import app.core.EventBus;
import app.core.CoroutineJobs;
import app.sso.LicenseEvent;
import app.sso.SubscriptionEvent;
import messaging.AppMessageHandler;
import app.coroutine.AppScope;
import notification.NotificationHelper;
import app.onboarding.Edition;
import app.prefs.AppPrefs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.tmmssuite.consumer.login.ui.SignInPopupActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.SwitchAccountActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.main.ui.onboarding.WelcomeIntroActivity;
import com.pelsavio.tmmssuite.ikb.SupportDetailLink;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import java.util.ArrayList;

import kotlinx.coroutines.CompletableJob;

public class InputAKActivity extends TrackedActivity implements
        TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    public static final String TAG = AppScope.tagFor(InputAKActivity.class);
    /**
     * Managed-dialog ids passed to showDialog/dismissDialog and resolved in onCreateDialog; each
     * id must stay unique within this activity.
     */
    private static final int DLG_KEY_INPUT_WAIT = 263;
    private static final int DLG_SERVER_ERROR = 264;
    private static final int DLG_OVER_SEAT = 272;
    private static final int DLG_CONFIRM_TRANSFER = 273;
    private static final int DLG_LICENSE_SERVER_UNREACHED = 275;
    private static final int DLG_UNABLE_CONTACT = 1016;
    private static final int DLG_CONFIRM_SWITCH = 1101;

    /**
     * Posted with a 1.5 s delay when the first grid reaches four characters, so a quick fifth
     * keystroke or a paste can cancel it first.
     */
    private static final int MSG_FIRST_GRID_COMPLETE = 100;

    /**
     * Static, so it outlives this instance; extendLicense stores the key here before showing the
     * over-seat dialog.
     */
    public static String pendingInputAk = "";
    /**
     * Static one-shot guard: when it is true, the next goToMainUiAndShowToast call skips its work,
     * and that call always resets it to false.
     */
    public static boolean activationHandled = false;

    public boolean isOverSeat;
    public String activateCodeType;
    public String linkedAccount;
    public String activateCodeValue;

    public SupportDetailLink supportLink;
    public NetworkJobManager.ActivateCodeInfo activateCodeInfo;
    public int fromPage = -1, lastFromPage = -1;
    public String inputAk = "";
    public Button confirmButton = null;
    public TextView errorMsgView = null;
    public ArrayList<EditText> codeGridViews = null;
    public NetworkJobManager jobManager = null;
    public boolean needsRefresh = false;
    /**
     * Receives MSG_FIRST_GRID_COMPLETE; afterTextChanged removes any pending copy before posting a
     * new one.
     */
    public final AppMessageHandler handler = new AppMessageHandler(this, 16);
    public final CompletableJob scopeJob;
    {
        // Created per instance before onCreate runs, so the collectors launched there can attach
        // to it; onDestroy cancels it.
        scopeJob = CoroutineJobs.createJob();
    }

    public final InputAKResultReceiver tokenReceiver = new InputAKResultReceiver(this);
    /**
     * Resource id of the grid that currently has focus, or 0 when focus is elsewhere;
     * afterTextChanged does nothing while it is 0.
     */
    public int focusedGridId = 0;
    public boolean fromOot = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The extra boolean argument goes to TrackedActivity's own onCreate overload.
        super.onCreate(savedInstanceState, true);

        setContentView(R.layout.input_ak);

        getSupportActionBar().setTitle(R.string.enter_ak_page_title);

        TelemetryCollectionManager.inputKeyPageView();

        fromOot = getIntent().getBooleanExtra("from_oot", false);

        // event handling using coroutines
        EventBus eventBus = CoroutineJobs.getEventBus();
        // Both collectors share scopeJob, so neither outlives the activity.
        CompletableJob job = scopeJob;
        // Both collectors share scopeJob, so neither outlives the activity.
        eventBus.launchCollectorWithDefaultDispatcher(job, LicenseEvent.class, new InputAKEventHandler(this, 0));
        eventBus.launchCollectorWithDefaultDispatcher(job, SubscriptionEvent.class,
                new SubscriptionEventHandler(this, 1));

        // Defaults to -1 when the caller sets no "from_page" extra; onResume reads it again from
        // the same intent.
        fromPage = getIntent().getIntExtra("from_page", -1);
        TmmsLogger2.debugTagged(TAG, "input ak, on create, mFromPage is " + fromPage);

        jobManager = NetworkJobManager.getInstance(this);

        confirmButton = (Button) findViewById(R.id.btn_enter_ak_ok);
        errorMsgView = (TextView) findViewById(R.id.ak_error_msg);
        // The list order is the key order: index i holds characters i*4 to i*4+3, which
        // afterTextChanged and onResume rely on.
        codeGridViews = new ArrayList<EditText>();
        codeGridViews.add((EditText) findViewById(R.id.btn_enter_ak_grid01));
        codeGridViews.add((EditText) findViewById(R.id.btn_enter_ak_grid02));
        codeGridViews.add((EditText) findViewById(R.id.btn_enter_ak_grid03));
        codeGridViews.add((EditText) findViewById(R.id.btn_enter_ak_grid04));
        codeGridViews.add((EditText) findViewById(R.id.btn_enter_ak_grid05));
        supportLink = (SupportDetailLink) findViewById(R.id.ikb_ac_support_link);

        TextView agreementText = (TextView) findViewById(R.id.enter_ak_eula_link);
        agreementText.setText(Html.fromHtml(getString(R.string.enter_ak_agreement_lint, AccountUtils.getEulaLinkParam(this))));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        errorMsgView.setVisibility(View.GONE);

        TextView mDesc = (TextView) findViewById(R.id.tv_enter_ak_desc);
        TextView mTitle = (TextView) findViewById(R.id.tv_enter_ak_title);
        mDesc.setText(R.string.enter_ak_desc);
        mTitle.setText(R.string.enter_ak_desc_title);

        // Each grid reports to this activity, so one set of callbacks serves all five and tells
        // them apart by view id.
        for (int i = 0; i < codeGridViews.size(); i++) {
            EditText gridView = codeGridViews.get(i);
            gridView.setOnFocusChangeListener(this);
            gridView.addTextChangedListener(this);
            gridView.setOnEditorActionListener(this);
        }

        if (ViewFinder.isCesspEdition()) {
            TextView howToGetAk = (TextView) findViewById(R.id.tv_enter_ak_how_to_get);
            howToGetAk.setVisibility(View.VISIBLE);
            howToGetAk.setOnClickListener(new ClickListenerWrapper(new OpenHowToGetAkListener(this)));
            // Replaces the agreement text set above with the edition-specific wording, reusing the
            // same view.
            if (ViewFinder.useCesspAgreement()) {
                agreementText = (TextView) findViewById(R.id.enter_ak_eula_link);
                agreementText.setText(Html.fromHtml(getString(R.string.enter_ak_agreement_lint4cessp, AccountUtils.getEulaLinkParam(this))));
            }
        }

        {
            // Every action below is received by tokenReceiver; onDestroy unregisters it so it
            // stops receiving after the activity is gone.
            BroadcastReceiver receiver = tokenReceiver;

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.pelsavio.tmmssuite.ExtendLicenseByACRequest.succ");
            intentFilter.addAction("com.pelsavio.tmmssuite.ExtendLicenseByACRequest.erro");
            intentFilter.addAction("com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.erro");
            intentFilter.addAction("com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.succ");
            intentFilter.addAction("com.pelsavio.tmmssuite.QueryCredentialFromInputAK.succ");
            intentFilter.addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro");
            intentFilter.addAction("com.pelsavio.GetAuthKeyByCredentialRequest.succ");
            intentFilter.addAction("com.pelsavio.GetAuthKeyByCredentialRequest.erro");
            int receiverFlag = AppUtils.RECEIVER_FLAG;
            AppUtils.registerLocalReceiver(this, receiver, intentFilter);
        }
        confirmButton.setOnClickListener(new ClickListenerWrapper(new AkSubmitClickListener(this)));
    }

    @Override
    public final Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            // Cannot be cancelled by the user, so it stays until dismissProgressDialog is called.
            case DLG_KEY_INPUT_WAIT: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.wait));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                return progressDialog;
            }
            case DLG_OVER_SEAT: {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.over_seat_title);
                builder.message = getResources().getString(
                        ViewFinder.isCesspEdition() ? R.string.over_seat_content4cessp : R.string.over_seat_content);
                // left button
                builder.setPositiveButton(R.string.over_seat_left, new InputAKDialogClickListener(this, 3));
                // right button
                builder.setNeutralButton(
                        ViewFinder.isCesspEdition() ? R.string.over_seat_right_cessp : R.string.over_seat_right,
                        new InputAKDialogClickListener(this, 2));
                // Each builder gets its own listener index so one listener class can tell the
                // dialogs and buttons apart.
                builder.keyListener = new InputAKDialogKeyListener(this, 0);
                return builder.create();
            }
            case DLG_CONFIRM_TRANSFER: {
                AlertDialogBuilder transferDialogBuilder = new AlertDialogBuilder(this);
                transferDialogBuilder.setTitle(R.string.confirm_transfer_popup_title);
                transferDialogBuilder.setMessage(R.string.confirm_transfer_popup_content);
                transferDialogBuilder.modal = true;
                transferDialogBuilder.cancelListener = new DialogCancelListener(this, 7);
                transferDialogBuilder.setPositiveButton(R.string.ok, new InputAKDialogClickListener(this, 5));
                transferDialogBuilder.setNegativeButton(R.string.cancel_button, new InputAKDialogClickListener(this, 4));
                transferDialogBuilder.keyListener = new InputAKDialogKeyListener(this, 1);
                return transferDialogBuilder.create();
            }
            // Formats the current account and linkedAccount into the message, so linkedAccount
            // must be set before this dialog is first shown.
            case DLG_CONFIRM_SWITCH: {
                String content = String.format(getResources().getString(R.string.confirm_switch_dialog_des),
                        jobManager.getAccount(), linkedAccount);

                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.switch_account_title);
                builder.message = content;
                builder.setPositiveButton(R.string.continue_scan, new InputAKDialogClickListener(this, 7));
                builder.setNegativeButton(R.string.cancel, new InputAKDialogClickListener(this, 6));
                builder.keyListener = new InputAKDialogKeyListener(this, 2);
                return builder.create();
            }
            case DLG_UNABLE_CONTACT: {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.unable_contact_tm);
                builder.setMessage(R.string.server_unavailable_msg);
                builder.setPositiveButton(R.string.ok, new InputAKDialogClickListener(this, 1));
                return builder.create();
            }
            case DLG_SERVER_ERROR: {
                AlertDialogBuilder builder_err = new AlertDialogBuilder(this);
                builder_err.setTitle(R.string.normal_error);
                builder_err.setMessage(R.string.server_unavailable);
                builder_err.modal = true;
                builder_err.setPositiveButton(R.string.ok, new InputAKDialogClickListener(this, 0));
                return builder_err.create();
            }
            // Wraps the message in a layout with a support link that points to the service support
            // URL.
            case DLG_LICENSE_SERVER_UNREACHED: {
                TmmsLogger2.errorTagged("MainUIHelper", "showLicenseServerUnreachedDialog from AK");
                View dialogView = getLayoutInflater().inflate(R.layout.ikb_dialog_message, null);
                TextView messageView = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
                SupportDetailLink link = (SupportDetailLink) dialogView.findViewById(R.id.ikb_support_link);
                String supportUrl = AccountUtils.getSupportUrl(this, "Service", "SV1");
                messageView.setText(R.string.server_unavailable_msg);
                link.setSupportURL(supportUrl);
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.unable_contact_tm);
                builder.contentView = dialogView;
                builder.modal = true;
                builder.setPositiveButton(R.string.ok, new InputAKDialogClickListener(this, 8));
                builder.keyListener = new InputAKDialogKeyListener(this, 3);
                return builder.create();
            }
        }
        // Unknown ids yield no dialog.
        return null;
    }

    /**
     * dismissDialog throws when the progress dialog was never shown through showDialog, so the
     * exception is logged and ignored; callers can therefore call this on any path.
     */
    public final void dismissProgressDialog() {
        try {
            dismissDialog(DLG_KEY_INPUT_WAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling the shared job stops both event collectors launched in onCreate.
        CoroutineJobs.cancelJob(scopeJob);
        // Any exception from unregistering is logged so that destruction still finishes.
        try {
            BroadcastReceiver receiver = tokenReceiver;
            AppUtils.unregisterLocalReceiver(this, receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        fromPage = getIntent().getIntExtra("from_page", -1);
        TmmsLogger2.debugTagged(TAG, "onResume: mFromPage is: " + fromPage);

        // For this entry point the saved "input_ak" preference is split on "-" and copied into the
        // grids in order: "ABCD-EFGH" fills grids 1 and 2, then focus goes to grid 5.
        if (fromPage == 111) {
            String mValue = AppPrefs.sharedPrefs.getString("input_ak", "");
            if(!mValue.equals("")) {
                String[] mValues = mValue.split("-");
                int mIndex = 0;
                for(String value : mValues) {
                    (codeGridViews.get(mIndex++)).setText(value);
                }
                codeGridViews.get(codeGridViews.size()-1).requestFocus();
            }
        }

        if (needsRefresh) {
            needsRefresh = false;
        }
    }

    /**
     * Hides the progress dialog before showing the notification, so the wait dialog does not stay
     * on screen.
     */
    public final void goToMainUiAfterDismiss() {
        dismissProgressDialog();
        NotificationHelper.show(InputAKActivity.this, 103, null, 0, inputAk, null, null, 224);
    }

    public final void goToMainUiAndShowToast() {
        // Runs the success path only when activationHandled is false.
        if (!activationHandled) {
            AppPrefs.sharedPrefs.putBoolean("have_all_permission", true);
            Toast.makeText(getApplicationContext(), getString(R.string.subscription_updated),
                    Toast.LENGTH_LONG).show();

            TelemetryCollectionManager.activationLogin();
            dismissProgressDialog();

            // The welcome intro is launched only when the screen was opened with "from_oot" and
            // the edition is FULL or LITE; otherwise the main entry opens and this activity
            // finishes.
            Edition edition = ABTest.welcomeIntroMode();

            if (fromOot && (edition == Edition.FULL || edition == Edition.LITE)) {
                // Request code 721 returns to onActivityResult, which forwards the granted
                // permissions and finishes.
                WelcomeIntroActivity.launchForResult(
                        InputAKActivity.this,
                        721,
                        "input_key",
                        true);
            } else {
                Intent intent = new Intent(InputAKActivity.this,
                        TmmsSuiteComMainEntry.class);
                intent.putExtra("from_page", 103);
                startActivity(intent);
                finish();
            }
        }
        // Reset on every call, so a true flag suppresses exactly one success handling.
        activationHandled = false;
    }

    @Override
    public final void onBackPressed() {
        // When this screen is the task root in the CESSP edition, Back opens the main entry
        // instead of leaving the task empty.
        if (ViewFinder.isCesspEdition() && isTaskRoot()) {
            startActivity(new Intent(InputAKActivity.this, TmmsSuiteComMainEntry.class));
            finish();
        }
        else
            super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // handle click event of action bar
        int drawerItemId = item.getItemId();
        if (drawerItemId == android.R.id.home) {
            // Same rule as Back, except when the screen was opened with the premium-features
            // extra, which always navigates up.
            if (ViewFinder.isCesspEdition() && isTaskRoot() && !getIntent().getBooleanExtra("intent_extra_from_premium_features", false)) {
                startActivity(new Intent(InputAKActivity.this, TmmsSuiteComMainEntry.class));
                finish();
            } else {
                AppUtils.navigateUp(this);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Normalizes what the focused grid contains after each edit: the text is stripped to letters
     * and digits, and its length picks the action.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        // Programmatic setText calls also land here; once focus has left the grids the id is 0 and
        // they are ignored.
        if (focusedGridId == 0)
            return;

        EditText grid = (EditText) findViewById(focusedGridId);
        Editable str = grid.getText();
        if (str == null)
            return;
        String text = str.toString();
        if (text == null)
            return;

        String cs = text.replaceAll("[^0-9a-zA-Z]", "");	// keep letters and digits only.

        // A pasted full key: "ABCD-EFGH-IJKL-MNOP-QRST" strips to 20 characters, and grid i gets
        // characters i*4 to i*4+3, so the third grid gets "IJKL". The keyboard is hidden and focus
        // moves to the button before the grids are filled.
        if (cs.length() == 20) {
            if (focusedGridId != 0)
                hideKeyboardAndFocusButton(findViewById(focusedGridId));

            for (int i = 0; i < 5; i++)
                codeGridViews.get(i).setText(cs.subSequence(i * 4, (i + 1) * 4));
        } else if (cs.length() == 4) {
            if (focusedGridId == 0)
                return;

            // In the first grid, completion is delayed so a fifth character or a paste can still
            // arrive; in grids 2 to 5, four characters move focus straight on.
            if (focusedGridId == R.id.btn_enter_ak_grid01) {
                if (handler.hasMessages(MSG_FIRST_GRID_COMPLETE))
                    handler.removeMessages(MSG_FIRST_GRID_COMPLETE);

                Message msg = new Message();
                msg.what = MSG_FIRST_GRID_COMPLETE;
                msg.obj = cs;
                handler.sendMessageDelayed(msg, 1500);
            } else
                moveFocusToNextGrid(findViewById(focusedGridId));
        } else if (cs.length() == 5) {
            if (focusedGridId == 0)
                return;
            // A fifth character typed into the first grid cancels the delayed message and keeps
            // only the first four, moving focus to grid 2.
            if (focusedGridId == R.id.btn_enter_ak_grid01) {
                if (handler.hasMessages(MSG_FIRST_GRID_COMPLETE))
                    handler.removeMessages(MSG_FIRST_GRID_COMPLETE);

                fillFirstGridFromString(
                        findViewById(focusedGridId),
                        cs.substring(0, 4));
            }
        } else if (cs.length() == 3) {
            if (focusedGridId == 0)
                return;

            // Dropping back to three characters in the first grid cancels a pending completion
            // message.
            if (focusedGridId == R.id.btn_enter_ak_grid01) {
                if (handler.hasMessages(MSG_FIRST_GRID_COMPLETE))
                    handler.removeMessages(MSG_FIRST_GRID_COMPLETE);
            }
        }
    }

    /**
     * Steps focus grid 1 to 2 to 3 to 4 to 5 and from grid 5 to the confirm button with the
     * keyboard hidden. It does nothing unless curView still has focus, so a late call for a grid
     * the user has left has no effect.
     */
    public final void moveFocusToNextGrid(View curView) {
        if (!curView.isFocused())
            return;

        int resId = curView.getId();
        if (resId == R.id.btn_enter_ak_grid01) {
            findViewById(R.id.btn_enter_ak_grid02).requestFocus();
            EditText edit = (EditText) curView;
            CharSequence value = edit.getText();

            // Focus has already moved on, so this trim of grid 1 to four characters does not
            // re-enter the grid-1 branch of afterTextChanged.
            if (value.length() > 4)
                edit.setText(value.subSequence(0, 4));
        } else if (resId == R.id.btn_enter_ak_grid02)
            findViewById(R.id.btn_enter_ak_grid03).requestFocus();
        else if (resId == R.id.btn_enter_ak_grid03)
            findViewById(R.id.btn_enter_ak_grid04).requestFocus();
        else if (resId == R.id.btn_enter_ak_grid04)
            findViewById(R.id.btn_enter_ak_grid05).requestFocus();
        else if (resId == R.id.btn_enter_ak_grid05)
            hideKeyboardAndFocusButton(findViewById(R.id.btn_enter_ak_grid05));
    }

    /**
     * For grid 1 only, moves focus to grid 2 and then replaces the text with value when the grid
     * holds more than four characters and value has exactly four; other grids fall back to
     * moveFocusToNextGrid.
     */
    public final void fillFirstGridFromString(View curView, String value) {
        if (!curView.isFocused())
            return;

        int resId = curView.getId();
        if (resId == R.id.btn_enter_ak_grid01) {
            findViewById(R.id.btn_enter_ak_grid02).requestFocus();
            EditText edit = (EditText) curView;
            CharSequence cs = edit.getText();
            if (cs.length() > 4 && value.length() == 4)
                edit.setText(value);
        } else
            moveFocusToNextGrid(curView);
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                moveFocusToNextGrid(v);
                break;
            case EditorInfo.IME_ACTION_DONE:
                hideKeyboardAndFocusButton(v);
                break;
            default:
                break;
        }

        // Returning true consumes every editor action, including those the switch ignores.
        return true;
    }

    public final void hideKeyboardAndFocusButton(View v) {
        // hide keyboard
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Moving focus to the button makes the grid lose focus, so onFocusChange resets
        // focusedGridId to 0.
        confirmButton.requestFocus();
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        int resId = v.getId();
        // Records a grid only when it gains focus; any loss of focus, or focus on a view that is
        // not a grid, sets the id back to 0.
        if (hasFocus
                && (resId == R.id.btn_enter_ak_grid01
                || resId == R.id.btn_enter_ak_grid02
                || resId == R.id.btn_enter_ak_grid03
                || resId == R.id.btn_enter_ak_grid04
                || resId == R.id.btn_enter_ak_grid05))
            focusedGridId = resId;
        else
            focusedGridId = 0;
    }

    /**
     * Passes the linked account, code type, over-seat flag and entered key on, then finishes so
     * Back does not return to the key entry.
     */
    public final void goToSwitchAccount() {
        Intent intent = new Intent(this, SwitchAccountActivity.class);
        intent.putExtra("linked_account", linkedAccount);
        intent.putExtra("ActivateCodeType", activateCodeType);
        intent.putExtra("isOverSeat", isOverSeat);
        intent.putExtra("input_ak", inputAk);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the sign in page; the result is handled in onActivityResult.
     */
    public final void goToSignIn() {
        Intent singInIntent = new Intent(this, SignInPopupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("sign_in", true);
        bundle.putString("account", linkedAccount);
        singInIntent.putExtras(bundle);
        // Request code 2001 is the one onActivityResult checks for the sign-in result.
        startActivityForResult(singInIntent, 2001);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001) {
            // Result 103 takes the success path directly; result 100 continues into extendLicense
            // with the stored key and code info.
            if (103 == resultCode) {
                needsRefresh = true;
                TmmsLogger2.debugTagged(TAG, "is full license, goToMainUIandShowToast()");
                goToMainUiAndShowToast();
            } else if (100 == resultCode) {
                needsRefresh = true;
                TmmsLogger2.debugTagged(TAG, "goToTransferLicenseFlow()");
                extendLicense();
            }
        } else if (721 == requestCode) {
            Intent intent = new Intent();
            // The permissions list is copied only when the intro returned data; the enable-scan
            // flag and RESULT_OK are set either way.
            if (null != data) {
                intent.putExtra("granted_permissions",
                        data.getStringArrayListExtra("granted_permissions"));
            }
            intent.putExtra("key_need_enable_noti_scan", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * When the key is not over its seat limit the extension request starts directly. Otherwise the
     * wait dialog is closed and an "AK" code type gets the transfer confirmation, while any other
     * type gets the over-seat dialog with the key kept in pendingInputAk.
     */
    public final void extendLicense(){
        if(!isOverSeat){
            jobManager.startExtendLicenseByAK(false, inputAk);
        }else{
            dismissProgressDialog();
            int overSeatDialog;
            if (activateCodeType.equals("AK")) {
                overSeatDialog = DLG_CONFIRM_TRANSFER;
            } else {
                pendingInputAk = inputAk;
                overSeatDialog = DLG_OVER_SEAT;
            }
            showDialog(overSeatDialog);
        }
    }

    /**
     * Reports a failed key activation with the code type, channel, used and over-seat values when
     * code info has been received, and with nulls and false otherwise.
     */
    public static void trackActivationFailure(InputAKActivity ctx, String errCode) {
        FireBaseTracker tracker = FireBaseTracker.getInstance(ctx);
        if (ctx.activateCodeInfo != null) {
            NetworkJobManager.ActivateCodeInfo info = ctx.activateCodeInfo;
            tracker.trackKeyActivation(false, info.ActivateCodeType, info.ActivateCodeChannel, info.IsUsed, info.IsOverSeat, errCode);
        } else {
            tracker.trackKeyActivation(false, null, null, false, false, errCode);
        }
    }

    /**
     * Opens the key-entry screen from any context with from_page 110.
     */
    public static void startForKeyInput(Context context) {
        Intent intent = new Intent(context, InputAKActivity.class);
        intent.putExtra("from_page", 110);
        context.startActivity(intent);
    }
}
