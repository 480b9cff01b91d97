/*
 * Runs a change-email form whose fragment hands the entered values to this activity, which sends
 * them with the stored serial number to the job manager as a background job and shows a progress
 * dialog until a result broadcast arrives. A receiver, registered only between onResume and
 * onPause, sends the success and error broadcasts to handlers that close the dialog and either
 * show an error toast built from a code/description string pair or confirm and finish. mJobID and
 * mIsProcessing are kept in the saved-instance bundle. If the job has stopped running when the
 * activity resumes, onResume replays the latest cached job result, so a result that arrived while
 * the receiver was unregistered can still be handled.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.dialogs.EsatStatusChangeProgressDialogFragment;
import com.pelsavio.tmmssuite.oem.nttw.esat.fragments.EsatChangeEmailFragment;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.ChangeEmailResponse;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobManager;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResult;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResultCache;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatNetworkCommService;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.NetworkPreferenceHelper;

public class EsatChangeEmailActivity extends Activity implements EsatChangeEmailFragment.Callback {

    /**
     * Chooses a handler by the broadcast action string and casts the "job_result" extra to the
     * type that action carries: a ChangeEmailResponse for the success action and an Integer error
     * code for the error action. Any other action is ignored.
     */
    public class JobResultReceiver extends BroadcastReceiver {
        /**
         * Private, so instances come only from registerReceiver in the enclosing activity.
         */
        private JobResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;

            final String action = intent.getAction();
            Log.i(LOG_TAG, "::onReceive() - receive broadcast: " + action);

            if ("com.pelsavio.tmmssuite.ChangeEmailRequest.succ".equals(action)) {
                @SuppressWarnings("unchecked")
                EsatJobResult<ChangeEmailResponse> jobResult =
                        (EsatJobResult<ChangeEmailResponse>) intent.getSerializableExtra(
                                "job_result");
                changeEmailSuccessAction(jobResult, action);
                return;
            }

            if ("com.pelsavio.tmmssuite.ChangeEmailRequest.erro".equals(action)) {
                @SuppressWarnings("unchecked")
                EsatJobResult<Integer> jobResult =
                        (EsatJobResult<Integer>) intent.getSerializableExtra(
                                "job_result");
                changeEmailErrorAction(jobResult, action);
                return;
            }
        }
    }

    /**
     * Bundle keys under which onSaveInstanceState stores the job state and onRestoreInstanceState
     * reads it back.
     */
    private final static String EXTRA_JOB_ID = "job_id";   // key of extra information
    private final static String EXTRA_IS_PROCESSING = "is_processing";

    private final static String LOG_TAG = LogTag.of(EsatChangeEmailActivity.class);

    /**
     * Set in onCreate; if it is still null there, the activity finishes before any other callback
     * can use it.
     */
    private EsatJobManager mJM = null;
    private BroadcastReceiver mJobResultReceiver;
    private EsatStatusChangeProgressDialogFragment mProgressDialog;

    /**
     * Empty until a job is started; onResume passes it to isRunningJob to decide whether to replay
     * a cached result.
     */
    private String mJobID = "";
    /**
     * True from showProgressDialog until dismissProgressDialog; the fragment reads it through
     * isChangeEmailInProgress.
     */
    private boolean mIsProcessing = false;

    /**
     * Always closes the dialog first. A null error code logs and finishes without a toast; any
     * other code shows a toast and leaves the form open for another attempt. For example, 1008
     * selects the cannot-connect string pair and 500 falls to the default unusual pair.
     */
    private void changeEmailErrorAction(EsatJobResult<Integer> jobResult, String action) {
        dismissProgressDialog();
        Integer errorCode = jobResult.result;
        if (errorCode == null) {
            Log.e(LOG_TAG, "::changeEmailErrorAction() - failed to get error code: " + action);
            finish();
            return;
        }
        int error_code = 0;
        int error_description = 0;
        // connection-related error codes
        switch(errorCode) {
            case 1001:
            case 1011:
            case 1008:
            case 1009:
                error_code = R.string.error_code_cannot_connect;
                error_description = R.string.error_description_cannot_connect_for_toast;
                break;
            default:
                error_code = R.string.error_code_unusual;
                error_description = R.string.error_description_unusual_for_toast;
                break;
        }
        showErrorToast(error_code, error_description);
    }

    /**
     * A null response logs and finishes, and result code 0 shows the confirmation toast and
     * finishes. Any nonzero code shows an error toast and returns without finishing, so the form
     * stays open. For example, 93010007 selects the format pair and 93010002, which is not listed,
     * selects the unusual pair.
     */
    private void changeEmailSuccessAction(EsatJobResult<ChangeEmailResponse> jobResult, String action) {
        dismissProgressDialog();
        ChangeEmailResponse result = jobResult.result;
        if (result == null) {
            Log.e(LOG_TAG, "::changeEmailSuccessAction() - failed to get response: " + action);
        } else {
            if (result.baseResponseInfo.resultCode != 0) {
                int error_code = 0;
                int error_description = 0;
                switch(result.baseResponseInfo.resultCode) {
                    case 93010001:
                        error_code = R.string.error_code_access_authentication;
                        error_description = R.string.error_description_access_authentication_for_toast;
                        break;
                    case 93010007:
                        error_code = R.string.error_code_format;
                        error_description = R.string.error_description_format_for_toast;
                        break;
                    case 93010008:
                        error_code = R.string.error_code_noprovideing;
                        error_description = R.string.error_description_noprovideing_for_toast;
                        break;
                    case 93010009:
                        error_code = R.string.error_code_access_service_contract_not_exists;
                        error_description = R.string.error_description_access_service_contract_not_exists_for_toast;
                        break;
                    default:
                        error_code = R.string.error_code_unusual;
                        error_description = R.string.error_description_unusual_for_toast;
                }
                showErrorToast(error_code, error_description);
                return;
            }

            Toast.makeText(this, R.string.change_email_for_toast, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    private void dismissProgressDialog() {
        // Cleared before the null check, so a result handled after recreation with no dialog still
        // marks the change as finished.
        mIsProcessing = false;
        if (mProgressDialog == null) {
            Log.e(LOG_TAG, "No progress dialog to dismiss");
            return;
        }

        mProgressDialog.dismiss();
        // Setting the field to null lets showProgressDialog open a new dialog for the next
        // attempt.
        mProgressDialog = null;
    }

    /**
     * Reuses the receiver if one exists. The filter also requires a category equal to this package
     * name, so a broadcast without that category does not match.
     */
    private void registerReceiver() {
        if (mJobResultReceiver == null)
            mJobResultReceiver = new JobResultReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsavio.tmmssuite.ChangeEmailRequest.succ");
        filter.addAction("com.pelsavio.tmmssuite.ChangeEmailRequest.erro");
        filter.addCategory(getPackageName());
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver
        // these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mJobResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mJobResultReceiver, filter);
        }
    }

    /**
     * Resolves both resource ids to text and passes them as the two format arguments of the
     * error_change_email string.
     */
    private void showErrorToast(int error_code, int error_description) {
        String code = getString(error_code);
        String description = getString(error_description);
        Toast.makeText(this, getString(R.string.error_change_email, code, description),
                Toast.LENGTH_LONG).show();
    }

    private void showProgressDialog() {
        // A second call while a dialog is tracked returns without touching mIsProcessing.
        if (mProgressDialog != null) {
            Log.e(LOG_TAG, "Other progress dialog is present");
            return;
        }

        mIsProcessing = true;
        mProgressDialog = EsatStatusChangeProgressDialogFragment.newInstance(R.string.tmms_nttw,
                R.string.normal_progress_message, true, false);
        // The tag must match the one onRestoreInstanceState looks up to reattach the dialog after
        // recreation.
        mProgressDialog.show(getFragmentManager(), "esat_change_email_progress_dialog");
    }

    private void unregisterReceiver() {
        if (mJobResultReceiver == null)
            return;

        // Android throws IllegalArgumentException when a receiver is not registered; it is caught
        // so that onPause always finishes and the field is still cleared.
        try {
            unregisterReceiver(mJobResultReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Nulling the field makes the next registerReceiver create a new receiver.
        mJobResultReceiver = null;
    }

    @Override
    public boolean isChangeEmailInProgress() {
        return mIsProcessing;
    }

    @Override
    public void onCancelClicked() {
        finish();
    }

    @Override
    public void onChangeEmailClicked(String mailAddress, String mailAddressConfirm,
                                     String password, boolean infoPermission) {
        String serialNumber = NetworkPreferenceHelper.getInstance(this).getSerialNumber();
        // Without a serial number no job is started; the activity shows the generic toast and
        // closes.
        if (serialNumber.isEmpty()) {
            Toast.makeText(this, R.string.error_description_unusual_for_toast, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The permission checkbox is sent to the job as the string "1" or "0".
        String infoPermissionStr = "0";
        if (infoPermission) {
            infoPermissionStr = "1";
        }

        // The returned id is kept so onResume can ask whether this job is still running.
        mJobID = mJM.startChangeEmail(false, mailAddress, mailAddressConfirm, serialNumber,
                password, infoPermissionStr);
        showProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mJM = EsatJobManager.getInstance(this);
        if (mJM == null) {
            Log.e(LOG_TAG, "::onCreate() - cannot get EsatJobManager instance.");
            Toast.makeText(this, R.string.error_description_unusual_for_toast, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esat_change_email);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onDestroy() {
        // Stops the network service on every destroy, including one that is followed by
        // recreation.
        EsatNetworkCommService.stopService(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // No broadcasts are received while paused; onResume handles results that arrived in that
        // time through the result cache.
        unregisterReceiver();
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null)
            return;

        // When a change was in progress, the dialog fragment restored by the fragment manager is
        // found by its tag, so dismissProgressDialog can still dismiss it.
        mJobID = savedInstanceState.getString(EXTRA_JOB_ID);
        mIsProcessing = savedInstanceState.getBoolean(EXTRA_IS_PROCESSING, false);
        if (mIsProcessing)
            mProgressDialog = (EsatStatusChangeProgressDialogFragment) getFragmentManager()
                    .findFragmentByTag("esat_change_email_progress_dialog");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResume() {
        super.onResume();

        registerReceiver();

        // Runs only when a change was pending and the job manager no longer reports it as running.
        // The cache returns the latest result of any job, so the result is used only when its
        // action is one of the two change-email actions.
        if (mIsProcessing && !mJM.isRunningJob(mJobID)) {
            EsatJobResultCache.EsatJobResultInfo info =
                    EsatJobResultCache.getInstance().getLatestJobResult();
            if (info == null)
                return;

            EsatJobResult<?> jobResult = info.jobResult;
            String action = info.jobResultIntent;
            if (jobResult == null || action == null)
                return;

            if ("com.pelsavio.tmmssuite.ChangeEmailRequest.succ".equals(action)) {
                changeEmailSuccessAction((EsatJobResult<ChangeEmailResponse>) jobResult, action);
                return;
            }

            if ("com.pelsavio.tmmssuite.ChangeEmailRequest.erro".equals(action)) {
                changeEmailErrorAction((EsatJobResult<Integer>) jobResult, action);
                return;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null)
            return;

        // Stores the job id and the in-progress flag so that onRestoreInstanceState can bring back
        // the pending state.
        outState.putString(EXTRA_JOB_ID, mJobID);
        outState.putBoolean(EXTRA_IS_PROCESSING, mIsProcessing);
    }
}
