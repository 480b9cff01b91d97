/*
 * Presents the sign-in account chooser, filling the shared accounts list from two sources: stored
 * credentials in the "credential_list" preference, and accounts rebuilt from OIDC states. onCreate
 * registers loginReceiver for auth-key, license and account-info results. When OIDC states exist,
 * it starts one account-info query per access token and records each query id in pendingQueries
 * and tokenByQuery. checkOidcStateResults turns the states held in oidcStates into account
 * entries, or starts the auth flow and finishes when nothing is left to choose. After a login,
 * navigateAfterLogin or routeByFromPage broadcasts success and opens the next screen; these
 * finishing paths clear cancelPending so onDestroy reports a cancel only otherwise.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.ParentalControlsActivity;
import com.pelsavio.tmmssuite.ikb.SupportDetailLink;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.sso.OIDCState;
import com.pelsavio.tmmssuite.sso.SSOAccountItem;
import com.pelsavio.tmmssuite.sso.SSOItem;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener;
import app.listeners.DialogDismissListener;

import app.sso.AppAuth;
import app.sso.ConfigValueProvider;
import app.sso.SubscriptionEvent;
import app.icon.AppUtils;
import dialog.AlertDialogBuilder;
import app.apkmanager.DispatchClickListener;
import app.core.EventBus;
import app.core.CoroutineJobs;
import app.expandlist.ClickListenerWrapper;
import app.core2.TmmsLogger2;
import app.notify.NotifyHelpers;
import app.prefs.AppPrefs;
import app.common2.AccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import kotlinx.coroutines.CompletableJob;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SsoLoginActivity extends TrackedActivity {
    /**
     * Fallback for the "from_page" extra when it is read at the end of onCreate and in
     * checkOidcStateResults; the first read in onCreate uses -1 instead.
     */
    public static final int DEFAULT_PAGE = 0;
    public NetworkJobManager jobManager;
    /**
     * Server result code, -1 until set; dialog 101 maps three specific codes to sign-in support
     * page names and leaves the page name blank for any other value.
     */
    public int serverCode = -1;
    /**
     * Origin page from the "from_page" extra, -1 when absent. It decides whether the
     * create-account link shows, picks the target in routeByFromPage and travels in that method's
     * success broadcast.
     */
    public int fromPage = -1;
    public String inputAk;
    public SsoLoginAdapter accountAdapter;
    /**
     * Parsed form of the "credential_list" preference; stays null when the preference is absent.
     */
    public JSONArray credentialList;
    /**
     * Account JSON objects shown by the adapter: stored credentials first, then entries appended
     * by checkOidcStateResults. This class only ever appends to it.
     */
    public final ArrayList<JSONObject> accounts = new ArrayList<>();
    public boolean sessionStarted = false;
    public final Handler handler = new Handler();
    public TextView createAccountView;
    /**
     * Stays true until a path here finishes after a completed choice or hand-off; onDestroy sends
     * cancel telemetry only while it is still true.
     */
    public boolean cancelPending = true;
    /**
     * Lifetime of the event-bus subscription made in onCreate; onDestroy cancels it.
     */
    public final CompletableJob job = CoroutineJobs.createJob();
    /**
     * Query ids started by queryAccounts; cleared at the start of each batch.
     */
    public final HashSet<String> pendingQueries = new HashSet<>();
    /**
     * Read by checkOidcStateResults, which builds one account entry per state that carries an
     * access token.
     */
    public final HashMap<String, OIDCState> oidcStates = new HashMap<>();
    /**
     * Maps each query id to the access token it was started with; unlike pendingQueries, it is not
     * cleared between batches.
     */
    public final HashMap<String, String> tokenByQuery = new HashMap<>();
    /**
     * Set true once queryAccounts reaches the last state in its list, even when that state had no
     * token to query.
     */
    public boolean lastQuery = false;
    public ProgressDialog progressDialog;

    /**
     * Built with this activity; registered in onCreate and unregistered in onDestroy.
     */
    public final SsoLoginReceiver loginReceiver = new SsoLoginReceiver(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromPage = this.getIntent().getIntExtra("from_page", -1);
        inputAk = this.getIntent().getStringExtra("input_ak");
        jobManager = NetworkJobManager.getInstance(this);
        getSupportActionBar().setTitle(getString(R.string.sso_activity_choose_account_title));
        setContentView(R.layout.activity_sso_login);
        TelemetryCollectionManager.ssoPageView();
        EventBus bus = CoroutineJobs.getEventBus();
        // The subscription is tied to job, so cancelling job in onDestroy ends the activity's part
        // in it.
        bus.subscribe(job, SubscriptionEvent.class, new app.evrivo.ResultHandler(this, 8));
        ListView accountView = (ListView)this.findViewById(R.id.sso_list);
        TextView signInAnother = (TextView)this.findViewById(R.id.sign_in_another);
        signInAnother.setOnClickListener(new ClickListenerWrapper(new SsoLoginClickListener(this)));
        createAccountView = (TextView)this.findViewById(R.id.create_account);

        // Under OIDC the create-account link is always hidden.
        if (AppAuth.shouldUseOidc()) {
            createAccountView.setVisibility(View.GONE);
        }

        // Because && binds tighter than ||, the prefilled-email test applies only to page 107.
        // Pages 112 and 113 hide the link unconditionally.
        if (fromPage == 107 && !"".equals(jobManager.prefillEmail()) || fromPage == 112 || fromPage == 113) {
            createAccountView.setVisibility(View.GONE);
        }
        // The listener is attached even when the link is hidden.
        createAccountView.setOnClickListener(new ClickListenerWrapper(new DispatchClickListener(this, 14)));

        // Success and error results of the three network requests all reach loginReceiver through
        // the app's local broadcast helper.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelsavio.GetAuthKeyByCredentialRequest.succ");
        intentFilter.addAction("com.pelsavio.GetAuthKeyByCredentialRequest.erro");
        intentFilter.addAction("com.pelsavio.tmmssuite.GetLicenseRequest.succ");
        intentFilter.addAction("com.pelsavio.tmmssuite.GetLicenseRequest.erro");
        intentFilter.addAction("com.pelsavio.tmmssuite.QueryAccountInfo.succ");
        intentFilter.addAction("com.pelsavio.tmmssuite.QueryAccountInfo.erro");
        AppUtils.registerLocalReceiver(this, loginReceiver, intentFilter);

        // Any throw in this block, a malformed credential_list included, is printed and skips the
        // adapter setup below, leaving accountAdapter null.
        try {
            String clist = AppPrefs.prefs.getString("credential_list", null);
            if (clist != null) {
                credentialList = new JSONArray(clist);

                for (int i = 0; i < credentialList.length(); i++) {
                    try {
                        // An element that fails to read is logged and skipped, so the remaining
                        // credentials still load.
                        JSONObject sub = (JSONObject) credentialList.get(i);
                        accounts.add(sub);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Both branches query OIDC states the same way; only the credential load differs.
                // With no states, no query starts and no progress dialog appears.
                ArrayList<OIDCState> oidcList = ConfigValueProvider.getOidcStates(getApplicationContext());
                if (!oidcList.isEmpty()) {
                    queryAccounts(oidcList);
                }
            } else {
                ArrayList<OIDCState> oidcList = ConfigValueProvider.getOidcStates(getApplicationContext());
                if (!oidcList.isEmpty()) {
                    queryAccounts(oidcList);
                }
            }
            // The adapter is created after the stored credentials are in accounts, so the first
            // draw already shows them.
            accountAdapter = new SsoLoginAdapter(this, this);
            accountView.setAdapter(accountAdapter);
            accountAdapter.notifyDataSetChanged();
        }catch (Throwable e) {
            e.printStackTrace();
        }
        // Page 125 hides the action bar entirely.
        if (getIntent().getIntExtra("from_page", DEFAULT_PAGE) == 125) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayOptions(16);
                getSupportActionBar().hide();
            }
        }
    }

    /**
     * Completes each non-null OIDC state that has an access token. Blank first name, last name or
     * account are filled from the state parsed out of that token. The state is then wrapped as an
     * SSOItem, with the token used for both token slots, serialised with Gson and appended to
     * accounts as a JSON object. A state whose parsing or conversion throws is logged and skipped.
     */
    public static void checkOidcStateResults(SsoLoginActivity target) {
        TmmsLogger2.errorTagged("SsoLoginUI", "checkOIDCStateResults");
        for (String state : target.oidcStates.keySet()) {
            OIDCState value = target.oidcStates.get(state);
            if (value != null) {
                if(value.getAccessToken() != null) {
                    try {
                        String aToken = value.getAccessToken();
                        OIDCState sub = NotifyHelpers.parseOidcState(aToken);

                        // Only empty fields are filled; a value already on the state wins over the
                        // one decoded from the token.
                        if (TextUtils.isEmpty(value.getFirst_name())) {
                            if (!TextUtils.isEmpty(sub.getFirst_name())) {
                                value.setFirst_name(sub.getFirst_name());
                            }
                        }

                        if (TextUtils.isEmpty(value.getLast_name())) {
                            if (!TextUtils.isEmpty(sub.getLast_name())) {
                                value.setLast_name(sub.getLast_name());
                            }
                        }

                        if (TextUtils.isEmpty(value.getAccount())) {
                            if (!TextUtils.isEmpty(sub.getAccount())) {
                                value.setAccount(sub.getAccount());
                                TmmsLogger2.errorTagged("SsoLoginUI", "state account is empty");
                            }
                        }

                        SSOItem ssoItem = new SSOItem(true, value.getAccessToken(), value.getAccessToken(), new SSOAccountItem(value.getFirst_name(), value.getLast_name(), value.getAccount()));
                        // isEmail is only logged and does not change the entry.
                        boolean isEmail = value.getAccount().contains("@");
                        TmmsLogger2.errorTagged("SsoLoginUI", "state account @? " + isEmail);

                        String token = new Gson().toJson(ssoItem);

                        JSONObject obj = new JSONObject(token);

                        target.accounts.add(obj);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }
        // The progress dialog started by queryAccounts ends here whether or not any entries were
        // added.
        target.dismissProgress();
        // With no entries and no stored credential_list there is nothing to choose, so the
        // activity hands off to the auth flow and finishes. Page 125 supplies a main-entry intent;
        // other pages pass none.
        if (target.accounts.size() == 0 && TextUtils.isEmpty(AppPrefs.prefs.getString("credential_list", null))) {
            int value = target.getIntent().getIntExtra("from_page", DEFAULT_PAGE);
            // the last argument marks which of the preceding arguments take their defaults
            if (value == 125) {
                AppAuth.startAuthFlow(target, new Intent(target, TmmsSuiteComMainEntry.class), 0, null, null, null, null, 252);
            } else {
                AppAuth.startAuthFlow(target, null, 0, null, null, null, null, 254);
            }
            // Clearing cancelPending keeps onDestroy from reporting this hand-off as a cancel.
            target.cancelPending = false;
            target.finish();
            return;
        }
        // accountAdapter is null when onCreate's try block threw before creating it.
        if (target.accountAdapter != null) {
            target.accountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Broadcasts login success without the origin page. It then opens TrackedLauncher with Trigger
     * 1 when toTracked is set, or the main entry otherwise, and finishes without cancel telemetry.
     */
    public static void navigateAfterLogin(SsoLoginActivity target, boolean toTracked) {
        Intent intent = new Intent("com.tmmssuite.consumer.login.success");
        AppUtils.sendLocalBroadcast(target, intent);
        Intent next;
        if (toTracked) {
            next = new Intent(target, TrackedLauncher.class);
            next.putExtra("Trigger", 1);
        } else {
            next = new Intent(target, TmmsSuiteComMainEntry.class);
        }
        target.startActivity(next);
        target.cancelPending = false;
        target.finish();
    }

    /**
     * Broadcasts login success tagged with fromPage, opens the screen matching that page and
     * finishes. A page with no case, such as the -1 default, opens nothing and only finishes.
     */
    public final void routeByFromPage() {
        Intent loginSuccess = new Intent("com.tmmssuite.consumer.login.success");
        loginSuccess.putExtra("from_page", fromPage);
        AppUtils.sendLocalBroadcast(this, loginSuccess);
        Intent intent;

        switch (this.fromPage) {
        case 106:
            intent = new Intent();
            intent.setClass(this, LicenseExtend.class);
            this.startActivity(intent);
            break;
        case 102:
            intent = new Intent();
            intent.setClass(this, LostDeviceProtectionActivity.class);
            this.startActivity(intent);
            break;
        case 101:
            intent = new Intent(this, ParentalControlsActivity.class);
            this.startActivity(intent);
            break;
        case 105:
            intent= new Intent(this, TmmsSuiteComMainEntry.class);
            this.startActivity(intent);
            break;
        case 104:
            Intent i = new Intent(this, TmmsSuiteComMainEntry.class);
            // Brings an existing main entry forward and passes page 104 on; a job built from this
            // activity and 28 is posted to run 500 ms later.
            i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            i.putExtra("from_page", 104);
            this.startActivity(i);
            handler.postDelayed(new androidx.activity.RunnableJobs(this, 28), 500L);
            break;
        case 112:
        case 113:
            intent= new Intent(this, TmmsSuiteComMainEntry.class);
            this.startActivity(intent);
            break;
        }
        // Cleared before finish so onDestroy does not send cancel telemetry for a completed login.
        cancelPending = false;
        this.finish();
   }

    /**
     * Starts this activity with the origin page that later drives link visibility and routing.
     */
    public static void launchForPage(int from_page, Context context) {
        Intent intent = new Intent(context, SsoLoginActivity.class);
        intent.putExtra("from_page", from_page);
        context.startActivity(intent);

    }

    /**
     * Replaces the first menu item's view with an edit label; clicks go to SsoEditToggleListener
     * together with that label view.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sso_action_menu, menu);
        MenuItem item = menu.getItem(0);
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.sso_action, null);
        view.setText(R.string.sso_menu_edit);
        view.setOnClickListener(new ClickListenerWrapper(new SsoEditToggleListener(this, view)));
        item.setActionView(view);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Dismisses any dialog already stored before creating a new one, so only one progress dialog
     * is tracked at a time. The new dialog cannot be cancelled and dims the window behind it by
     * half. A failure while showing is logged, and the new dialog stays in progressDialog.
     */
    public final void showProgress(){
        Dialog progressDialog = this.progressDialog;
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        ProgressDialog dialog = this.progressDialog = new ProgressDialog(this);
        try {
            dialog.setMessage(getString(R.string.wv_loading));
            this.progressDialog.setCancelable(false);
            this.progressDialog.setIndeterminate(true);
            if(this.progressDialog.getWindow() != null) {
                this.progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                this.progressDialog.getWindow().setDimAmount(0.5f);
            }
            this.progressDialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null for any id not listed below.
     */
    @Override
    public final Dialog onCreateDialog(int id) {
        LayoutInflater inflater = getLayoutInflater();
        View titleView = null;
        AlertDialogBuilder builder = null;
        switch (id) {
            case 1015:
                builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.server_eol_title);
                builder.setMessage(R.string.address_or_password_wrong);
                builder.cancelable = true;
                builder.setPositiveButton(R.string.ok, new DismissDialogClickListener(15));
                return builder.create();

            case 101:
                titleView = inflater.inflate(R.layout.ikb_dialog_message, null);
                TextView desc = (TextView)titleView.findViewById(R.id.tv_dialog_message);
                desc.setText(R.string.server_eol_desc);
                SupportDetailLink link = (SupportDetailLink)titleView.findViewById(R.id.ikb_support_link);
                String pageName = "";
                // Three server codes each select their own sign-in support page; any other code
                // leaves the page name blank before the URL is built.
                if (serverCode == 95000518) {
                    pageName = "SI1";
                } else if (serverCode == 95000519) {
                    pageName = "SI2";
                } else if (serverCode == 95000606) {
                    pageName = "SI3";
                }
                String result = AccountUtils.getUrl(this, "SignIn", pageName);
                link.setSupportURL(result);

                builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.server_eol_title);
                builder.customView = titleView;
                builder.cancelable = true;
                builder.setPositiveButton(R.string.ok, new SsoLoginDialogListener(this, 1));
                return builder.create();
            case 1040:
                titleView = inflater.inflate(R.layout.ikb_dialog_message, null);
                desc = (TextView)titleView.findViewById(R.id.tv_dialog_message);
                desc.setText(R.string.could_not_sign_in_account);
                link = (SupportDetailLink)titleView.findViewById(R.id.ikb_support_link);
                // Unlike dialog 101, this one uses a fixed page name and case number rather than
                // serverCode.
                pageName = "Full";
                String caseNumber = "95000630";
                String supportUrl = AccountUtils.buildSupportUrl(this, pageName, caseNumber);
                link.setLinkText(R.string.need_help, supportUrl);

                builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.server_eol_title);
                builder.customView = titleView;
                builder.cancelable = true;
                builder.setPositiveButton(R.string.ok, new SsoLoginDialogListener(this, 0));

                return builder.create();
            case 10031:
                builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.unable_contact_tm);
                builder.setMessage(R.string.unable_connect_internet);
                builder.cancelable = true;
                builder.setPositiveButton(R.string.ok, new DismissDialogClickListener(16));
                builder.dismissListener = new DialogDismissListener(0);
                return builder.create();
            case 1019:
                builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.transfer_license_popup_title);
                builder.setMessage(R.string.transfer_license_popup_content);
                builder.cancelable = true;
                builder.setPositiveButton(R.string.next, new LicenseDialogClickListener(this, 0));
                builder.setNegativeButton(R.string.cancel_button, new LicenseDialogClickListener(this, 1));
                builder.dismissListener = new DialogDismissListener(1);
                return builder.create();
            case 1020:
                builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.available_license_popup_title);
                builder.setMessage(R.string.available_license_popup_content);
                // Marked non-cancelable, unlike dialog 1019, so only its buttons are offered to
                // close it.
                builder.cancelable = false;
                builder.setPositiveButton(R.string.next, new LicenseDialogClickListener(this, 2));
                builder.setNegativeButton(R.string.cancel_button, new LicenseDialogClickListener(this, 3));
                builder.dismissListener = new DialogDismissListener(2);
                return builder.create();
        }

        return null;
    }

    /**
     * Cancel telemetry goes out only when no completion path cleared cancelPending. Teardown then
     * dismisses the progress dialog and clears auth callbacks keyed by this instance's toString.
     * Finally it unregisters loginReceiver and cancels job.
     */
    @Override
    public final void onDestroy(){
        if (cancelPending){
            TelemetryCollectionManager.ssoCancel();
        }
        super.onDestroy();
        dismissProgress();
        AppAuth.clearCallbacks(this.toString());
        AppUtils.unregisterLocalReceiver(this, loginReceiver);
        CoroutineJobs.cancelJob(job);
    }

    /**
     * Starts one account-info request per state with a non-empty access token. States with an
     * empty token are skipped but still count toward lastQuery. Example: three states whose second
     * has no token start two queries, leaving two ids in pendingQueries and tokenByQuery and
     * lastQuery true.
     */
    public final void queryAccounts(ArrayList<OIDCState> oidcList) {
        // The dialog stays up until checkOidcStateResults or onDestroy dismisses it.
        showProgress();
        // Clearing first means pendingQueries holds only this batch's ids.
        pendingQueries.clear();
        lastQuery = false;
        for (int i = 0; i < oidcList.size(); i++) {
            OIDCState oidcState = oidcList.get(i);
            String token = oidcState.getAccessToken();

            if (i == oidcList.size() - 1) {
                lastQuery = true;
            }

            if (!TextUtils.isEmpty(token)) {
                TmmsLogger2.errorTagged("SsoLoginUI", "current access token is not null, start query account info");
                String query = jobManager.startQueryAccountInfo(token);
                pendingQueries.add(query);
                tokenByQuery.put(query, token);
            }
        }
    }

    /**
     * Reports whether the active network is connected. A missing connectivity service or no active
     * network counts as offline.
     */
    public final boolean isNetworkConnected(Context paramContext)
    {
        ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (localConnectivityManager != null) {
            NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
            if (localNetworkInfo != null) {
                boolean status = localNetworkInfo.isConnected();
                TmmsLogger2.warnTagged("TransferLicenseList","Netowrk status is " + status);
                return status;
            }
        }
        return false;
    }

    /**
     * Nulling the field after dismissal makes repeated calls no-ops, as when onDestroy follows
     * checkOidcStateResults.
     */
    public final void dismissProgress() {
        try {
            if(progressDialog != null){
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
