/*
 * Runs the login screen. It first checks the connection with a job, then loads serial numbers for
 * the entered credentials with a second job, and both jobs go through EsatJobManager. The job
 * outcomes arrive as broadcasts, which are received only between onResume and onPause. onResume
 * replays the latest cached result when a job ended while the screen was paused. A serial-number
 * success opens EsatMainActivity and errors open EsatErrorActivity, both with REQUEST_EXIT_ESAT.
 * onActivityResult passes RESULT_OK or 2 back to this screen's caller and closes it.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.dialogs.EsatAlertDialogFragment;
import com.pelsavio.tmmssuite.oem.nttw.esat.dialogs.EsatDialogCallback;
import com.pelsavio.tmmssuite.oem.nttw.esat.dialogs.EsatStatusChangeProgressDialogFragment;
import com.pelsavio.tmmssuite.oem.nttw.esat.fragments.EsatLoginFragment;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.GetAllSerialNumberResponse;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobManager;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResult;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResultCache;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatNetworkCommService;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.NetworkPreferenceHelper;

public class EsatLoginActivity extends Activity implements
    EsatLoginFragment.LoginButtonCallback, EsatAlertDialogFragment.CallbackFactory
{
    private static final String LOG_TAG = LogTag.of(EsatLoginActivity.class);

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState, so the two must keep
     * using the same constants.
     */
    private static final String EXTRA_CAF = "caf";
    private static final String EXTRA_ACCESS_KEY = "access_key";
    private static final String EXTRA_JOB_ID = "job_id";
    private static final String EXTRA_DIALOG_PRESENT = "dialog_present";
    private static final String EXTRA_SERIAL_IN_PROGRESS = "serial_in_progress";

    /**
     * Request code for both child screens; onActivityResult ignores results carrying any other
     * code.
     */
    public static final int REQUEST_EXIT_ESAT = 9999;

    /**
     * Assigned in onCreate and stays null when onCreate returns early. In that case
     * isProgressDialogPresent stays false, so the short-circuit in onResume never touches it.
     */
    private EsatJobManager mJM = null;
    private String mCafNumber = "";
    private String mAccessKey = "";
    /**
     * Id of the most recently started job, which onResume passes to isRunningJob to tell whether a
     * result may have been missed.
     */
    private String mJobID = "";
    /**
     * True from showProgressDialog until dismissProgressDialog. It is saved across re-creation so
     * that onResume still knows a job result is awaited.
     */
    private boolean isProgressDialogPresent = false;
    /**
     * True only between login and the arrival of either serial-number result; reported by
     * isLoginInProgress.
     */
    private boolean isSerialNumberInProgress = false;

    /**
     * Non-null while a progress dialog is shown; showProgressDialog uses this to refuse a second
     * dialog.
     */
    private EsatStatusChangeProgressDialogFragment mProgressDialog = null;

    /**
     * Created lazily by registerReceiver and nulled by unregisterReceiver, so each resume/pause
     * pair uses a fresh receiver.
     */
    private BroadcastReceiver mJobResultReceiver;

    /**
     * Routes the four job-result actions to the same handlers that onResume uses for cached
     * results; any other action is ignored.
     */
    public class JobResultReceiver extends BroadcastReceiver
    {
        private JobResultReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            Log.i(LOG_TAG, "::onReceive() - receive broadcast: " + action);

            if ("com.pelsavio.tmmssuite.GetAllSerialNumber.succ".equals(
                    action)) {
                // The type of the job_result extra depends on the action: the response object on
                // success and an Integer code on error, so each branch casts accordingly.
                EsatJobResult<GetAllSerialNumberResponse>result =
                    (EsatJobResult<GetAllSerialNumberResponse>)intent
                        .getSerializableExtra("job_result");
                getAllSerialNumberSuccessAction(result, action);
            } else if ("com.pelsavio.tmmssuite.GetAllSerialNumber.erro".equals(
                    action)) {
                EsatJobResult<Integer> result =
                    (EsatJobResult<Integer>)intent
                        .getSerializableExtra("job_result");
                getAllSerialNumberErrorAction(result, action);
            } else if ("com.pelsavio.tmmssuite.ConnectivityCheckToNgnRequest.succ".equals(
                    action)) {
                connectivityCheckToNgnSuccessAction();
            } else if ("com.pelsavio.tmmssuite.ConnectivityCheckToNgnRequest.erro".equals(
                    action)) {
                connectivityCheckToNgnErrorAction();
            }
        }
    }

    /**
     * Callback for dialog id 1. Declining or cancelling closes the activity, while accepting only
     * dismisses the dialog.
     */
    public class EsatEulaDialogCallback extends EsatDialogCallback
    {
        private EsatEulaDialogCallback() {}

        @Override
        public void onPositive(DialogInterface di)
        {
            di.dismiss();
        }

        @Override
        public void onNegative(DialogInterface di)
        {
            di.dismiss();
            finish();
        }

        @Override
        public void onCancel(DialogInterface di)
        {
            // A cancel, such as pressing back, is treated the same as declining.
            finish();
        }
    }

    /**
     * Callback for dialog id 2, which connectivityCheckToNgnErrorAction shows after a failed
     * connectivity check.
     */
    public class ConnectivityErrorDialogCallback extends EsatDialogCallback
    {
        private ConnectivityErrorDialogCallback() {}

        @Override
        public void onPositive(DialogInterface di)
        {
            di.dismiss();

            // current connectivity check is done.
            // so retry connectivity check
            mJobID = mJM.startConnectivityCheckToNgn(false);
            // The error path already dismissed the progress dialog and nulled mProgressDialog, so
            // this show call is not rejected.
            showProgressDialog();
        }

        @Override
        public void onNegative(DialogInterface di)
        {
            di.dismiss();
            finish();
        }

        @Override
        public void onCancel(DialogInterface di)
        {
            finish();
        }
    }

    /**
     * Reached when a serial number is already selected, so the caller gets RESULT_OK without the
     * screen ever being built.
     */
    private void exitEsatSuccessfully()
    {
        setResult(RESULT_OK);
        finish();
    }

    private void initViews()
    {
        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esat_login);
    }

    private void showProgressDialog()
    {
        // Keeps a single progress dialog. This also covers onCreate finding a dialog fragment
        // restored by the FragmentManager, so that dialog is reused rather than duplicated.
        if (mProgressDialog != null) {
            Log.e(LOG_TAG, "Other dialog is present");
            return;
        }

        isProgressDialogPresent = true;
        mProgressDialog =
            EsatStatusChangeProgressDialogFragment.newInstance(
                    R.string.tmms_nttw, R.string.normal_progress_message,
                    true, false);

        mProgressDialog.show(getFragmentManager(),
                "esat_progress_dialog");
    }

    private void dismissProgressDialog()
    {
        // The flag is cleared even when no dialog exists, so onResume will not replay a result for
        // a wait that is already over.
        isProgressDialogPresent = false;
        if (mProgressDialog == null) {
            Log.e(LOG_TAG, "No dialog to dismiss");
            return;
        }

        mProgressDialog.dismiss();
        mProgressDialog = null;
    }

    private void showAlertDialog(int dialogID)
    {
        EsatAlertDialogFragment fragment = EsatAlertDialogFragment.
            newInstance(dialogID);
        fragment.show(getFragmentManager(),
                "esat_alert_dialog");
    }

    private void registerReceiver()
    {
        if (mJobResultReceiver == null) {
            mJobResultReceiver = new JobResultReceiver();
        }

        // The filter matches only broadcasts that carry one of these actions and the app's package
        // name as a category.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsavio.tmmssuite.GetAllSerialNumber.succ");
        filter.addAction("com.pelsavio.tmmssuite.GetAllSerialNumber.erro");
        filter.addAction("com.pelsavio.tmmssuite.ConnectivityCheckToNgnRequest.succ");
        filter.addAction("com.pelsavio.tmmssuite.ConnectivityCheckToNgnRequest.erro");
        filter.addCategory(getPackageName());
        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from inside the app reach it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mJobResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mJobResultReceiver, filter);
        }
    }

    private void unregisterReceiver()
    {
        if (null == mJobResultReceiver) {
            return;
        }

        // Failures such as an unregistered receiver are only printed, so onPause always continues
        // to super.onPause.
        try {
            unregisterReceiver(mJobResultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mJobResultReceiver = null;
    }

    /**
     * Hands the serial response and credentials to the main screen; its outcome returns through
     * onActivityResult with REQUEST_EXIT_ESAT.
     */
    private void startEsatMainActivity(GetAllSerialNumberResponse result,
            String caf, String accessKey)
    {
        Intent intent = new Intent(EsatLoginActivity.this,
                EsatMainActivity.class);
        intent.putExtra("SerialDatas", result);
        intent.putExtra("CafNumber", caf);
        intent.putExtra("AccessKey", accessKey);
        startActivityForResult(intent, REQUEST_EXIT_ESAT);
    }

    /**
     * Every caller in this class passes beforeLogin as true.
     */
    private void startErrorActivity(int errCode, boolean beforeLogin)
    {
        Intent intent = new Intent(EsatLoginActivity.this,
                EsatErrorActivity.class);
        intent.putExtra("ErrorCode", errCode);
        intent.putExtra("BeforeLogin", beforeLogin);
        startActivityForResult(intent, REQUEST_EXIT_ESAT);
    }

    private void getAllSerialNumberSuccessAction(
            EsatJobResult<GetAllSerialNumberResponse> result, String actionMsg)
    {
        // Both serial-number handlers clear the dialog and the in-progress flag before inspecting
        // the result, so isLoginInProgress turns false whatever the outcome.
        dismissProgressDialog();
        isSerialNumberInProgress = false;
        GetAllSerialNumberResponse serialDatas =
            result.result;
        // A success broadcast without a response closes the screen without setting a result.
        if (null == serialDatas) {
            Log.e(LOG_TAG,
                    "::getAllSerialNumberSuccessAction() - failed to get serial data: "
                        + actionMsg);
            finish();
            return;
        }

        int resultCode = serialDatas.baseResponseInfo.resultCode;
        // Code 0 opens the main screen, and the listed codes are forwarded unchanged. Any other
        // code becomes 93010000, so 93010005 would reach the error screen as 93010000.
        switch (resultCode) {
        case 0:
            startEsatMainActivity(serialDatas, mCafNumber, mAccessKey);
            return;

        case 93010000:
        case 93010001:
        case 93010002:
        case 93010006:
        case 93010007:
        case 93010008:
        case 93010009:
            startErrorActivity(resultCode, true);
            Log.e(LOG_TAG,
                    "::getAllSerialNumberSuccessAction() - future response includes error. :"
                        + serialDatas.baseResponseInfo.resultCode + "]");
            return;

        default:
            startErrorActivity(93010000,
                    true);
            Log.e(LOG_TAG,
                    "::getAllSerialNumberSuccessAction() - unknown future response result. :"
                        + serialDatas.baseResponseInfo.resultCode + "]");
            return;
        }
    }

    private void getAllSerialNumberErrorAction(
            EsatJobResult<Integer> result, String actionMsg)
    {
        dismissProgressDialog();
        isSerialNumberInProgress = false;
        Integer resultCode = result.result;
        if (null == resultCode) {
            Log.e(LOG_TAG,
                    "::getAllSerialNumberErrorAction() - failed to get error code: "
                        + actionMsg);
            finish();
            return;
        }

        // The four listed codes all reach the error screen as 1001; for example 1011 becomes 1001,
        // while an unlisted code such as 500 becomes 93010000.
        switch (resultCode.intValue()) {
        case 1001:
        case 1011:
        case 1008:
        case 1009:
            startErrorActivity(1001, true);
            Log.e(LOG_TAG,
                    "::getAllSerialNumberErrorAction() - network connection error. ["
                        + resultCode + "]");
            return;

        default:
            startErrorActivity(93010000,
                    true);
            Log.e(LOG_TAG,
                    "::getAllSerialNumberErrorAction() - unknown future response result. ["
                        + resultCode + "]");
            return;
        }
    }

    /**
     * A successful check only removes the dialog, leaving the login form for the user.
     */
    private void connectivityCheckToNgnSuccessAction()
    {
        dismissProgressDialog();
        return;
    }

    private void connectivityCheckToNgnErrorAction()
    {
        dismissProgressDialog();
        // Id 2 is mapped by createDialogCallback to ConnectivityErrorDialogCallback, which offers
        // a retry or closes the screen.
        showAlertDialog(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        NetworkPreferenceHelper nph =
            NetworkPreferenceHelper.getInstance(this);

        // With a serial number already chosen, the screen finishes at once with RESULT_OK and
        // skips the views, jobs and receiver.
        if (true == nph.isSerialNumberSelected()) {
            exitEsatSuccessfully();
            return;
        }

        // make sure urls are read from preference.
        nph.initEsatUrls();

        // Without a job manager, the error screen is started and this screen is closed
        // immediately.
        mJM = EsatJobManager.getInstance(this);
        if (null == mJM) {
            Log.e(LOG_TAG, "::onCreate() - cannot get EsatJobManager instance.");
            startErrorActivity(93010000,
                    true);
            finish();
            return;
        }

        initViews();
        // The connectivity check also starts when the activity is re-created.
        // onRestoreInstanceState, which runs after onCreate, keeps this id unless it is null or
        // empty.
        mJobID = mJM.startConnectivityCheckToNgn(false);
        // Picks up a dialog fragment restored by the FragmentManager, so the following
        // showProgressDialog returns early instead of adding a second dialog.
        mProgressDialog = (EsatStatusChangeProgressDialogFragment) getFragmentManager()
                .findFragmentByTag("esat_progress_dialog");
        showProgressDialog();
        // Keeps the soft keyboard hidden when the screen first appears.
        getWindow().setSoftInputMode (
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (REQUEST_EXIT_ESAT == requestCode) {
            // Only RESULT_OK and 2 are passed on to the caller and end this screen; any other
            // result, such as RESULT_CANCELED, leaves the login form showing.
            if (RESULT_OK == resultCode || 2 == resultCode) {
                setResult(resultCode);
                finish();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // The network service is stopped whenever this activity is destroyed.
        EsatNetworkCommService.stopService(this);

        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // The receiver is active only while in the foreground; broadcasts sent while paused are
        // lost and recovered from the cache in onResume.
        unregisterReceiver();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        registerReceiver();

        // A dialog still marked present while its job is no longer running means the result
        // broadcast was missed. The latest cached result is then replayed, and each null check
        // below ends the replay quietly.
        if (isProgressDialogPresent && !mJM.isRunningJob(mJobID)) {
            EsatJobResultCache.EsatJobResultInfo info =
                EsatJobResultCache.getInstance().getLatestJobResult();
            if (null == info) {
                return;
            }

            EsatJobResult<?> result = info.jobResult;
            if (null == result) {
                return;
            }

            String intentAction = info.jobResultIntent;
            if (null == intentAction) {
                return;
            }

            // Same dispatch as JobResultReceiver, so a replayed result takes the same path as a
            // live broadcast.
            if ("com.pelsavio.tmmssuite.GetAllSerialNumber.succ".equals(
                    intentAction)) {
                getAllSerialNumberSuccessAction(
                        (EsatJobResult<GetAllSerialNumberResponse>)result,
                        intentAction);
            } else if ("com.pelsavio.tmmssuite.GetAllSerialNumber.erro".equals
                    (intentAction)) {
                getAllSerialNumberErrorAction(
                        (EsatJobResult<Integer>)result, intentAction);
            } else if ("com.pelsavio.tmmssuite.ConnectivityCheckToNgnRequest.succ".equals(
                    intentAction)) {
                connectivityCheckToNgnSuccessAction();
            } else if ("com.pelsavio.tmmssuite.ConnectivityCheckToNgnRequest.erro".equals(
                    intentAction)) {
                connectivityCheckToNgnErrorAction();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The dialog fragment is restored by the FragmentManager and picked up again in onCreate.
        if (outState == null) {
            return;
        }

        // These fields are read back in onRestoreInstanceState under the same keys.
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_CAF, mCafNumber);
        outState.putString(EXTRA_ACCESS_KEY, mAccessKey);
        outState.putString(EXTRA_JOB_ID, mJobID);
        outState.putBoolean(EXTRA_DIALOG_PRESENT, isProgressDialogPresent);
        outState.putBoolean(EXTRA_SERIAL_IN_PROGRESS,
                isSerialNumberInProgress);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState == null) {
            return;
        }

        super.onRestoreInstanceState(savedInstanceState);
        // The values saved in onSaveInstanceState are restored here; the job id started by
        // onCreate is kept, so after re-creation onResume checks the job that is actually running.
        mCafNumber = savedInstanceState.getString(EXTRA_CAF);
        mAccessKey = savedInstanceState.getString(EXTRA_ACCESS_KEY);
        if (mJobID == null || mJobID.isEmpty()) {
            mJobID = savedInstanceState.getString(EXTRA_JOB_ID);
        }
        // Restoring the flag lets onResume look for a result that finished during re-creation.
        isProgressDialogPresent = savedInstanceState.
            getBoolean(EXTRA_DIALOG_PRESENT);
        isSerialNumberInProgress = savedInstanceState.
            getBoolean(EXTRA_SERIAL_IN_PROGRESS);
    }

    /**
     * Called from the login fragment. The credentials are kept so they can be passed to the main
     * screen after a successful lookup.
     */
    @Override
    public void login(String caf, String accessKey)
    {
        mCafNumber = caf;
        mAccessKey = accessKey;

        showProgressDialog();

        isSerialNumberInProgress = true;
        // Replacing mJobID with the serial job's id makes onResume watch this job instead of the
        // connectivity check.
        mJobID = mJM.startGetAllSerialNumber(false, caf, accessKey);
    }

    @Override
    public boolean isLoginInProgress()
    {
        // Stays true until one of the two serial-number handlers runs.
        return isSerialNumberInProgress;
    }

    @Override
    public EsatDialogCallback createDialogCallback(int dialogId)
    {
        // Unknown ids are logged and null is returned.
        EsatDialogCallback ret = null;
        switch (dialogId) {
            case 1:
                ret = new EsatEulaDialogCallback();
                break;

            case 2:
                ret = new ConnectivityErrorDialogCallback();
                break;

            default:
                Log.e(LOG_TAG, "unknown dialog id");
        }
        return ret;
    }
}
