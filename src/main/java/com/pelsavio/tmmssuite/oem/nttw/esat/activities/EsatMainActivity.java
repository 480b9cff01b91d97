/*
 * Shows a list of security serials handed in through the launching intent and lets the user start
 * an install for one of them. onCreate reads the serial response from the intent, sorts it, builds
 * the nickname list and fills the list adapter. A list click branches on the serial's status: it
 * either starts an install activity directly or shows a confirm dialog whose callback, built by
 * createDialogCallback, starts that activity. A refresh (update button or a reload intent) starts
 * a job, shows a progress dialog and waits for a success or error broadcast. That broadcast goes
 * through JobResultReceiver, which is registered only between onResume and onPause; onResume also
 * replays the latest cached job result if the dialog flag is still set. Child activities share
 * request code 9999, and certain result codes close this screen as well.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.activities;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.dialogs.EsatAlertDialogFragment;
import com.pelsavio.tmmssuite.oem.nttw.esat.dialogs.EsatDialogCallback;
import com.pelsavio.tmmssuite.oem.nttw.esat.dialogs.EsatStatusChangeProgressDialogFragment;
import com.pelsavio.tmmssuite.oem.nttw.esat.fragments.EsatMainFragment;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.GetAllSerialNumberResponse;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.SecuritySerial;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobManager;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResult;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResultCache;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.EsatSerialListAdapter;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The overridden methods near the end serve these two interfaces: they hand out dialog callbacks
 * by id, expose the adapter and CAF number, and receive list and update clicks.
 */
public class EsatMainActivity extends Activity implements
        EsatAlertDialogFragment.CallbackFactory,
        EsatMainFragment.Callback {

    // ====================
    // classes
    // ====================
    /**
     * callback action class for changing dialog
     */
    public class InstallationDialogCallback extends EsatDialogCallback {

        /**
         * Only createDialogCallback builds this, for dialog id 3. As an inner class it reads the
         * activity's fields when the button is pressed, not when it was built.
         */
        private InstallationDialogCallback() {}

        /** {@inheritDoc} */
        @Override
        public void onNegative(DialogInterface dialog) {
            dialog.dismiss();
        }

        /** {@inheritDoc} */
        @Override
        public void onPositive(DialogInterface dialog) {
            // mSerialSelected was stored by onListItemClicked just before the dialog was shown.
            startNormalInstallActivity(mSerialSelected, mAllNicknames, mCafNumber,
                    mAccessKey);
        }
    }

    /**
     * callback action class for installed dialog
     */
    public class OverwriteInstallationDialogCallback extends EsatDialogCallback {

        /**
         * Only createDialogCallback builds this, for dialog id 4.
         */
        private OverwriteInstallationDialogCallback() {}

        /** {@inheritDoc} */
        @Override
        public void onNegative(DialogInterface dialog) {
            dialog.dismiss();
        }

        /** {@inheritDoc} */
        @Override
        public void onPositive(DialogInterface dialog) {
            // Unlike the normal install, no nickname list is passed here.
            startOverwriteInstallActivity(mSerialSelected, mCafNumber, mAccessKey);
        }
    }

    /**
     * job result receiver
     */
    public class JobResultReceiver extends BroadcastReceiver {

        /**
         * Built lazily by registerReceiver and discarded by unregisterReceiver.
         */
        private JobResultReceiver() {}

        /** {@inheritDoc} */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            Log.i(LOG_TAG, "::onReceive() - receive broadcast: " + action);

            // These action strings must match the ones added to the filter in registerReceiver and
            // the ones checked in onResume.
            if ("com.pelsavio.tmmssuite.GetAllSerialNumber.succ".equals(action)) {
                EsatJobResult<GetAllSerialNumberResponse> res = null;
                // The cast is unchecked, so its generic type is not verified here; a payload of
                // another type would only fail later, when result.result is used.
                res = (EsatJobResult<GetAllSerialNumberResponse>) intent.getSerializableExtra("job_result");
                getAllSerialNumberSuccessAction(res, action);
            } else if ("com.pelsavio.tmmssuite.GetAllSerialNumber.erro".equals(action)) {
                EsatJobResult<Integer> res = null;
                res = (EsatJobResult<Integer>) intent.getSerializableExtra("job_result");
                getAllSerialNumberErrorAction(res, action);
            }
        }
    }

    // ====================
    // constants
    // ====================
    private static final String LOG_TAG = LogTag.of(EsatMainActivity.class);

    // ====================
    // static fields
    // ====================
    private static final String EXTRA_SERIAL = "serial";

    /**
     * These keys are used only by onSaveInstanceState and onRestoreInstanceState.
     */
    private static final String EXTRA_NICKNAMES = "nicknames";

    private static final String EXTRA_CAF = "caf";

    private static final String EXTRA_ACCESS_KEY = "access_key";

    private static final String EXTRA_JOB_ID = "job_id";

    /**
     * Saved so that, after recreation, onResume still knows a refresh was pending and can replay
     * its cached result.
     */
    private static final String EXTRA_DIALOG_PRESENT = "dialog_present";

    private static final String EXTRA_BUTTON_CLICKED = "clicked";

    // ====================
    // fields
    // ====================
    private GetAllSerialNumberResponse mSerialData = null;

    /**
     * Holds the nickname of every serial, in sorted order; it is passed to the normal install
     * activity.
     */
    private ArrayList<String> mAllNicknames = new ArrayList<String>();

    /**
     * Set from the intent by getStringExtra, so this becomes null if that extra is absent.
     */
    private String mCafNumber = "";

    private String mAccessKey = "";

    /**
     * Set on each list click and read later by the dialog callbacks.
     */
    private SecuritySerial mSerialSelected = null;

    /**
     * The job manager returns this id; onResume asks whether that job is still running.
     */
    private String mJobID = "";

    private EsatJobManager mJM = null;

    private EsatSerialListAdapter mListAdapter = null;

    /**
     * True from showProgressDialog until dismissProgressDialog, and kept across recreation.
     */
    private boolean isProgressDialogPresent = false;

    /**
     * Decides how a failure is reported (toast or error activity) and whether a success toast
     * appears; onPause clears it.
     */
    private boolean wasUpdateButtonClicked = false;

    private BroadcastReceiver mJobResultReceiver = null;

    private EsatStatusChangeProgressDialogFragment mProgressDialog = null;

    // ====================
    // methods
    // ====================
    private void onFailedToGetSerials(int errorCode) {
        // Passes the same code for both the toast and the error activity.
        onFailedToGetSerials(errorCode, errorCode);
    }

    /**
     * Clears the serial list and reports the failure: as a toast with errorCode
     * after an update request, otherwise via the error activity with activityErrorCode.
     */
    private void onFailedToGetSerials(int errorCode, int activityErrorCode) {
        // The list is emptied in place, so the screen shows no serials after any failure. Example:
        // error 1001 after an update click gives a cannot-connect toast; without a click, the
        // error activity opens with 1001.
        mSerialData.securitySerials.clear();

        if (wasUpdateButtonClicked == true) {
            refreshSerialList();

            showErrorToast(errorCode);

            wasUpdateButtonClicked = false;

        } else {
            refreshSerialList();

            startErrorActivity(activityErrorCode, false);
        }
    }

    /**
     * This appends and never clears the list, and its only caller is onCreate after sorting, so
     * the nicknames follow the sorted order.
     */
    private boolean createNickNameList() {
        if (mSerialData.securitySerials == null) {
            return false;
        }
        ArrayList<SecuritySerial> serials = mSerialData.securitySerials;

        for (SecuritySerial ss : serials) {
            mAllNicknames.add(ss.nickName);
        }

        return true;
    }

    private void dismissProgressDialog() {
        // The flag is cleared even when no dialog object exists, so that onResume does not replay a
        // cached result a second time.
        isProgressDialogPresent = false;

        if (mProgressDialog == null) {
            Log.e(LOG_TAG, "No dialog to dismiss");
            return;
        }
        mProgressDialog.dismiss();
        mProgressDialog = null;
    }

    /**
     * Network codes 1001, 1011, 1008 and 1009 all collapse to 1001 so the toast shows the
     * cannot-connect text. Any other code becomes 93010000, which showErrorToast has no case for,
     * so it gets the default text. Example: 1008 becomes 1001. A null result ends the activity
     * without any message.
     */
    private void getAllSerialNumberErrorAction(EsatJobResult<Integer> result, String action) {
        dismissProgressDialog();

        Integer ret = result.result;
        if (ret == null) {
            Log.e(LOG_TAG, "Failed to get serial data: " + action);
            finish();
            return;

        } else if (ret == 1001 ||
                ret == 1011 ||
                ret == 1008 ||
                ret == 1009) {
            onFailedToGetSerials(1001);

            Log.e(LOG_TAG, "Network connection error: " + ret);
            return;

        } else {
            onFailedToGetSerials(93010000);

            Log.e(LOG_TAG, "Unknown response from the future server: " + ret);
            return;
        }
    }

    /**
     * Only result code 0 falls through to replace the list. The listed codes go on unchanged, and
     * each one used for both the toast and the error activity. An unknown code goes raw to the
     * toast but as 93010000 to the error activity. Example: 93010007 gives the format-error toast,
     * while 93010006 has no toast case and gets the default text.
     */
    private void getAllSerialNumberSuccessAction(EsatJobResult<GetAllSerialNumberResponse> result, String action) {
        dismissProgressDialog();

        GetAllSerialNumberResponse res = result.result;
        if (res == null) {
            Log.e(LOG_TAG, "Failed to get serial data: " + action);
            finish();
            return;
        }

        int resultCodeRes = res.baseResponseInfo.resultCode;

        switch (resultCodeRes) {
        case 0:
            break;

        case 93010006:
        case 93010007:
        case 93010008:
        case 93010009:
            onFailedToGetSerials(resultCodeRes);
            Log.e(LOG_TAG, "Error result code from the future server: " + resultCodeRes);
            return;

        case 93010000:
        case 93010001:
        case 93010002:
            onFailedToGetSerials(resultCodeRes);
            Log.e(LOG_TAG, "Error result code from the future server: " + resultCodeRes);
            return;

        default:
            onFailedToGetSerials(resultCodeRes, 93010000);

            Log.e(LOG_TAG, "Unknown result code from the future server: " + resultCodeRes);
            return;
        }

        // The whole response is replaced and then sorted the same way as in onCreate, so list
        // positions still match the adapter.
        mSerialData = res;
        sortSecuritySerials();

        refreshSerialList();
        // Only a refresh started by the update button shows a success toast; a reload from
        // onNewIntent leaves the flag false.
        if (wasUpdateButtonClicked == true) {
            wasUpdateButtonClicked = false;
            Toast.makeText(this, R.string.updated_message_for_toast, Toast.LENGTH_LONG).show();
            Log.v(LOG_TAG, "Updated serials successfully");
        }
    }

    /**
     * The adapter is created lazily because the failure path can reach here before one exists.
     */
    private void refreshSerialList() {
        if(mListAdapter == null){
            mListAdapter = EsatSerialListAdapter.newInstanceWithEmptyDataSet(this);
        }

        mListAdapter.updateDataSet(mSerialData.securitySerials);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * On API 33 and above the receiver is registered as not exported, so only broadcasts from this
     * app reach it; older versions use the plain two-argument overload.
     */
    private void registerReceiver() {
        if (mJobResultReceiver == null) {
            mJobResultReceiver = new JobResultReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsavio.tmmssuite.GetAllSerialNumber.succ");
        filter.addAction("com.pelsavio.tmmssuite.GetAllSerialNumber.erro");
        filter.addCategory(getPackageName());
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mJobResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mJobResultReceiver, filter);
        }
    }

    /**
     * The serial response extra is required. The CAF number and access key are read without checks
     * and may be null.
     */
    private boolean setDataFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        mSerialData = (GetAllSerialNumberResponse) intent.getSerializableExtra("SerialDatas");
        if (mSerialData == null) {
            return false;
        }
        mCafNumber = intent.getStringExtra("CafNumber");
        mAccessKey = intent.getStringExtra("AccessKey");

        return true;
    }

    /**
     * The id chooses the callback through createDialogCallback: 3 is a normal install and 4 is an
     * overwrite install.
     */
    private void showAlertDialog(int id) {
        DialogFragment dialog = EsatAlertDialogFragment.newInstance(id);
        dialog.show(getFragmentManager(), "esat_main_alert_dialog");
    }

    /**
     * Each code maps to a pair of string resources; any code without a case, such as 93010000,
     * shows the unusual-error text.
     */
    private void showErrorToast(int errorCode) {
        int resCodeId;
        int resDesId;

        switch (errorCode) {
        case 1001:
            resCodeId = R.string.error_code_cannot_connect;
            resDesId = R.string.error_description_cannot_connect_for_toast;
            break;

        case 93010007:
            resCodeId = R.string.error_code_format;
            resDesId = R.string.error_description_format_for_toast;
            break;

        case 93010001:
            resCodeId = R.string.error_code_access_authentication;
            resDesId = R.string.error_description_access_authentication_for_toast;
            break;

        case 93010009:
            resCodeId = R.string.error_code_access_service_contract_not_exists;
            resDesId = R.string.error_description_access_service_contract_not_exists_for_toast;
            break;

        default:
            resCodeId = R.string.error_code_unusual;
            resDesId = R.string.error_description_unusual_for_toast;
            break;
        }

        String codeStr = getString(resCodeId);
        String descriptionStr = getString(resDesId);

        Toast.makeText(this, getString(R.string.error_update_list, codeStr, descriptionStr),
                Toast.LENGTH_LONG).show();
    }

    /**
     * An existing dialog blocks a second one, and in that case the flag is left as it was.
     */
    private void showProgressDialog() {
        if (mProgressDialog != null) {
            Log.e(LOG_TAG, "Other dialog is present");
            return;
        }
        isProgressDialogPresent = true;

        mProgressDialog = EsatStatusChangeProgressDialogFragment.newInstance(
                R.string.tmms_nttw,
                R.string.normal_progress_message,
                true, true);
        mProgressDialog.show(getFragmentManager(), "esat_main_progress_dialog");
    }

    /**
     * The list is sorted in place using the natural ordering of SecuritySerial. A
     * ClassCastException (elements not comparable) or an UnsupportedOperationException (the list
     * refuses changes) makes this return false instead of throwing.
     */
    private boolean sortSecuritySerials() {
        ArrayList<SecuritySerial> securitySerials =  mSerialData.securitySerials;

        if(securitySerials == null) {
            return false;
        }

        try {
            Collections.sort(securitySerials);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * All child activities use request code 9999, so onActivityResult treats their results alike.
     */
    private void startErrorActivity(int errorCode, boolean isBeforeLogin) {
        Intent intent = new Intent(this, EsatErrorActivity.class);
        intent.putExtra("ErrorCode", errorCode);
        intent.putExtra("BeforeLogin", isBeforeLogin);
        startActivityForResult(intent, 9999);
    }

    private void startNormalInstallActivity(SecuritySerial ss, ArrayList<String> allNicknames, String caf, String ak) {
        Intent intent = new Intent(this, EsatNormalInstallActivity.class);
        intent.putExtra("SecuritySerial", ss);
        intent.putExtra("AllNicknames", allNicknames);
        intent.putExtra("CafNumber", caf);
        intent.putExtra("AccessKey", ak);
        startActivityForResult(intent, 9999);
    }

    private void startOverwriteInstallActivity(SecuritySerial ss, String caf, String ak) {
        Intent intent = new Intent(this, EsatOverwriteInstallActivity.class);
        intent.putExtra("SecuritySerial", ss);
        intent.putExtra("CafNumber", caf);
        intent.putExtra("AccessKey", ak);
        startActivityForResult(intent, 9999);
    }

    /**
     * Clearing the field makes the next registerReceiver create a new instance. Any exception from
     * the platform call, such as unregistering a receiver that was never registered, is only
     * printed.
     */
    private void unregisterReceiver() {
        if (mJobResultReceiver == null) {
            return;
        }
        try {
            unregisterReceiver(mJobResultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mJobResultReceiver = null;
    }

    // ====================
    // methods
    // ====================
    /** {@inheritDoc} */
    @Override
    public EsatDialogCallback createDialogCallback(int id) {
        // Returns null for any id other than 3 or 4.
        EsatDialogCallback cb = null;

        switch (id) {
        case 3:
            cb = new InstallationDialogCallback();
            break;

        case 4:
            cb = new OverwriteInstallationDialogCallback();
            break;

        default:
            Log.e(LOG_TAG, "unknown dialog id");
            return null;
        }
        return cb;
    }

    /** {@inheritDoc} */
    @Override
    public String getCafNumber() {
        return mCafNumber;
    }

    /** {@inheritDoc} */
    @Override
    public SimpleAdapter getListAdapter() {
        // Before onCreate builds the adapter, callers get a new empty one that is not kept, so
        // later updates will not reach it.
        if (mListAdapter == null) {
            return EsatSerialListAdapter.newInstanceWithEmptyDataSet(this);

        } else {
            return mListAdapter;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK or result 2 from a child closes this screen too and passes the same code to
        // its caller; any other result, such as a cancel, leaves the list shown.
        if (9999 == requestCode &&
                (resultCode == Activity.RESULT_OK || resultCode == 2)) {

            setResult(resultCode);

            finish();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps run in order: job manager, intent data, sort, then nicknames. Any failure
        // opens the error activity with 93010000 and finishes. Sorting must come before the
        // nickname list and the adapter so that their order and positions agree.
        super.onCreate(savedInstanceState);

        mJM = EsatJobManager.getInstance(this);

        if (mJM == null) {
            Log.e(LOG_TAG, "Failed to get EsatJobManager instance");
            startErrorActivity(93010000, false);
            finish();
            return;
        }

        if (setDataFromIntent() == false) {
            Log.e(LOG_TAG, "Failed to get intent data");
            startErrorActivity(93010000, false);
            finish();
            return;
        }

        if (sortSecuritySerials() == false) {
            Log.e(LOG_TAG, "Failed to sort serial list");
            startErrorActivity(93010000, false);
            finish();
            return;
        }
        if (createNickNameList() == false) {
            Log.e(LOG_TAG, "Failed to create nick name list");
            startErrorActivity(93010000, false);
            finish();
            return;
        }

        // Filled here so getListAdapter returns the populated adapter instead of a new empty one.
        mListAdapter = EsatSerialListAdapter.newInstanceWithEmptyDataSet(this);
        mListAdapter.updateDataSet(mSerialData.securitySerials);

        // The platform requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esat_main);
    }

    /** {@inheritDoc} */
    @Override
    public void onListItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the sorted list, which is the list the adapter was given; this holds
        // only while the two lists keep the same order.
        mSerialSelected = mSerialData.securitySerials.get(position);
        // Re-installing asks for confirmation (dialog 4) before an overwrite install, installing
        // goes straight to overwrite, and active asks (dialog 3) before a normal install.
        switch (mSerialSelected.serialStatus) {
        case SERIAL_STATUS_WAITING_REGISTRATION:
        case SERIAL_STATUS_STOP:
            Toast.makeText(this, R.string.error_disable_serial, Toast.LENGTH_LONG).show();
            break;

        case SERIAL_STATUS_RE_INSTALLING:
            showAlertDialog(4);
            break;

        case SERIAL_STATUS_INSTALLING:
            startOverwriteInstallActivity(mSerialSelected, mCafNumber, mAccessKey);
            break;

        case SERIAL_STATUS_WAITING_INSTALL:
            startNormalInstallActivity(mSerialSelected, mAllNicknames, mCafNumber, mAccessKey);
            break;

        case SERIAL_STATUS_ACTIVE:
            showAlertDialog(3);
            break;

        default:
            Toast.makeText(this, R.string.error_invalid_serial, Toast.LENGTH_LONG).show();
            break;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // This runs the same job as the update button but leaves the click flag false, so success
        // shows no toast and failure opens the error activity.
        boolean reload = intent.getBooleanExtra("ReloadSerialStatus", false);
        if (reload) {
            mJobID = mJM.startGetAllSerialNumber(false, mCafNumber, mAccessKey);
            showProgressDialog();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onPause() {
        // Clearing the flag here means a result replayed in onResume after the pause is handled as
        // not user-initiated.
        unregisterReceiver();

        wasUpdateButtonClicked = false;
        Log.v(LOG_TAG, "onPause(): wasUpdateButtonClicked false");

        super.onPause();
    }

    /** {@inheritDoc} */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        super.onRestoreInstanceState(savedInstanceState);
        // The fragment manager restores the dialog fragment itself, so it is looked up again here
        // so dismissProgressDialog can close it.
        mProgressDialog = (EsatStatusChangeProgressDialogFragment) getFragmentManager()
                .findFragmentByTag("esat_main_progress_dialog");
        mSerialData = (GetAllSerialNumberResponse)savedInstanceState.getSerializable(EXTRA_SERIAL);
        mAllNicknames =  (ArrayList<String>) savedInstanceState.getSerializable(EXTRA_NICKNAMES);
        mCafNumber = savedInstanceState.getString(EXTRA_CAF);
        mAccessKey = savedInstanceState.getString(EXTRA_ACCESS_KEY);
        mJobID = savedInstanceState.getString(EXTRA_JOB_ID);

        isProgressDialogPresent = savedInstanceState.getBoolean(EXTRA_DIALOG_PRESENT);
        wasUpdateButtonClicked = savedInstanceState.getBoolean(EXTRA_BUTTON_CLICKED);

    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        // Registering on every resume pairs with unregistering in onPause.
        super.onResume();

        registerReceiver();

        // A cached result is replayed only when a refresh was pending and its job is no longer
        // running, because the broadcast may have arrived while the receiver was off. The latest
        // cached result is used whatever its job id, and a null info, result or action is ignored.
        if (isProgressDialogPresent == false) {
            //do nothing
        } else if (mJM.isRunningJob(mJobID)) {
            //do nothing
        } else {
             EsatJobResultCache.EsatJobResultInfo jri = EsatJobResultCache.getInstance().getLatestJobResult();
             if (jri == null) {
                 //do nothing
             } else {
                 EsatJobResult<?> res = jri.jobResult;
                 if (res == null) {
                     //do nothing
                 } else {
                     String intentAction = jri.jobResultIntent;
                     if (intentAction == null) {
                         //do nothing
                     } else {
                         if ("com.pelsavio.tmmssuite.GetAllSerialNumber.succ".equals(intentAction)) {
                             getAllSerialNumberSuccessAction((EsatJobResult<GetAllSerialNumberResponse>)res, intentAction);

                         } else if ("com.pelsavio.tmmssuite.GetAllSerialNumber.erro".equals(intentAction)) {
                             getAllSerialNumberErrorAction((EsatJobResult<Integer>)res, intentAction);
                         }
                     }
                 }
             }
         }
    }

    /** {@inheritDoc} */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null bundle returns at once without calling the superclass.
        if (outState == null) {
            return;
        }

        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_SERIAL,  mSerialData);
        outState.putSerializable(EXTRA_NICKNAMES,  mAllNicknames);
        outState.putString(EXTRA_CAF, mCafNumber);
        outState.putString(EXTRA_ACCESS_KEY, mAccessKey);
        outState.putString(EXTRA_JOB_ID, mJobID);

        outState.putBoolean(EXTRA_DIALOG_PRESENT, isProgressDialogPresent);
        outState.putBoolean(EXTRA_BUTTON_CLICKED, wasUpdateButtonClicked);
    }

    /** {@inheritDoc} */
    @Override
    public void onUpdateClicked(View view) {
        // The flag is set before the job starts so the result handlers see it and report by toast.
        wasUpdateButtonClicked = true;
        mJobID = mJM.startGetAllSerialNumber(false, mCafNumber, mAccessKey);
        showProgressDialog();
    }

}
