/*
 * Lets the user confirm an overwrite install by sending the device and serial details as a
 * background job, then waits for that job's outcome. Clicking install starts the job through
 * EsatJobManager and shows a progress dialog. A success or error broadcast then either stores the
 * serial number and a new GUID and finishes with RESULT_OK, or opens EsatErrorActivity with a
 * mapped error code. The receiver is registered only between onResume and onPause, so a result
 * that arrives while paused is picked up in onResume from EsatJobResultCache. The serial, CAF
 * number, access key, job ID and processing flag survive recreation through the saved instance
 * bundle.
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

import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.dialogs.EsatStatusChangeProgressDialogFragment;
import com.pelsavio.tmmssuite.oem.nttw.esat.fragments.EsatOverwriteInstallFragment;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.SecuritySerial;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobManager;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResult;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResultCache;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.GuidGenerator;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.NetworkPreferenceHelper;

public class EsatOverwriteInstallActivity extends Activity implements EsatOverwriteInstallFragment.Callback {
    static final private String LOG_TAG = LogTag.of(EsatOverwriteInstallActivity.class);

    /**
     * These keys are used only for the saved instance bundle. The launching intent uses different
     * extra keys, which setSerialInformation reads.
     */
    static final private String EXTRA_SERIAL = "serial";
    static final private String EXTRA_CAF = "caf";
    static final private String EXTRA_ACCESS_KEY = "access_key";
    static final private String EXTRA_JOB_ID = "job_id";
    static final private String EXTRA_PROCESSING = "processing";

    /**
     * Comes from the launching intent. onInstallClicked and storeSerialNumber dereference it
     * without a null check.
     */
    private SecuritySerial mSerialInfo = null;
    private String mCafNumber = "";
    private String mAccessKey = "";
    /**
     * Stays empty until onInstallClicked stores the ID returned by the job manager. onResume uses
     * it to ask whether that job is still running.
     */
    private String mJobID = "";
    private EsatJobManager mJM = null;

    /**
     * Set by showProgressDialog and cleared by dismissProgressDialog. It is kept across recreation
     * and tells onResume to look for a finished job result.
     */
    private boolean mIsProcessing = false;
    private EsatStatusChangeProgressDialogFragment mProgressDialog = null;
    private BroadcastReceiver mJobResultReceiver = null;

    // =========================================
    // Broadcast receiver
    public class JobResultReceiver extends BroadcastReceiver
    {
        /**
         * Only registerReceiver creates instances.
         */
        private JobResultReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            Log.i(LOG_TAG, "::onReceive() - receive broadcast: " + action);

            // These action strings must match the ones added to the filter in registerReceiver, or
            // the broadcast is never delivered.
            if ("com.pelsavio.tmmssuite.SendDeviceInfoRequest.succ".equals(action)) {
                sendDeviceInfoSuccessAction();
            } else if ("com.pelsavio.tmmssuite.SendDeviceInfoRequest.erro".equals(action)) {
                // The result is read from the "job_result" extra as a raw EsatJobResult.
                EsatJobResult jobResult =
                    (EsatJobResult) intent.getSerializableExtra("job_result");
                sendDeviceInfoErrorAction(jobResult, action);
            }
        }
    }

    private void registerReceiver() {
        if (null == mJobResultReceiver) {
            mJobResultReceiver = new JobResultReceiver();
        }
        // Besides one of the two actions, the filter also requires the app's package name as a
        // category. Broadcasts that lack this category do not match.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsavio.tmmssuite.SendDeviceInfoRequest.succ");
        filter.addAction("com.pelsavio.tmmssuite.SendDeviceInfoRequest.erro");
        filter.addCategory(getPackageName());
        // From Android 13, receivers registered at runtime must declare whether they are exported.
        // RECEIVER_NOT_EXPORTED limits delivery to this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mJobResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mJobResultReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (null == mJobResultReceiver) {
            return;
        }

        // unregisterReceiver throws if the receiver is not registered, so the exception is
        // swallowed. The field is cleared either way, so the next registerReceiver call creates a
        // fresh receiver.
        try {
            unregisterReceiver(mJobResultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mJobResultReceiver = null;
    }

    // =========================================
    // Sent Device Info Job

    @SuppressWarnings( "deprecation" )
    private void sendDeviceInfoSuccessAction() {
        // Dismissing first clears mIsProcessing before any early return. If storing the serial
        // fails, the activity stays open with no dialog.
        dismissProgressDialog();

        if (!storeSerialNumber()) {
            Log.e(LOG_TAG, "::sendDeviceInfoSuccessAction() - Failed to store serial number.");
            return;
        }

        // A failure to save the GUID is only logged, and the activity still exits. onResume treats
        // an empty GUID as meaning this success path has not yet run.
        if (!NetworkPreferenceHelper.getInstance(this).setGuid(GuidGenerator.generate())) {
            Log.e(LOG_TAG, "::sendDeviceInfoSuccessAction() - Failed to save GUID");
        }

        exitEsat();
    }

    @SuppressWarnings( "deprecation" )
    private void sendDeviceInfoErrorAction(EsatJobResult<Integer> jobResult, String resultIntent) {
        dismissProgressDialog();

        // Null here means the job reported no error code, so the activity finishes without setting
        // a result.
        Integer resultCode = jobResult.result;
        if (null == resultCode) {
            Log.e(LOG_TAG, "::sendDeviceInfoErrorAction() - failed to get error code: " + resultIntent);
            finish();
            return;
        }

        int code = resultCode.intValue();
        // Connection-related error codes are reported as a network error
        if ((code == 1001) ||
            (code == 1011) ||
            (code == 1008) ||
            (code == 1009)) {
            startErrorActivity(1001, false);
            Log.e(LOG_TAG, "::sendDeviceInfoErrorAction() - network connection error. [" + resultCode + "]");
        } else {
            startErrorActivity(93010000, false);
            Log.e(LOG_TAG, "::sendDeviceInfoErrorAction() - unknown future response result. [" + resultCode + "]");
        }
    }

    // =========================================
    // Others
    private boolean storeSerialNumber() {
        // Requires mSerialInfo to be non-null. Returns false if the preference could not be
        // written.
        if (!NetworkPreferenceHelper.getInstance(this).setSerialNumber(mSerialInfo.serialID)) {
            Log.e(LOG_TAG, "::storeSerialNumber() - Failed to store selected serial number");
            return false;
        }
        return true;
    }

    private void setSerialInformation() {
        // Get information from intent.
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so these fields can lose their ""
        // defaults.
        mCafNumber = intent.getStringExtra("CafNumber");
        mAccessKey = intent.getStringExtra("AccessKey");
        mSerialInfo = (SecuritySerial) intent.getSerializableExtra("SecuritySerial");
        if (null == mSerialInfo) {
            Log.e(LOG_TAG, "::setSerialInformation() - cannot get serial information");
        }
    }

    private void exitEsat() {
        setResult(RESULT_OK);
        finish();
    }

    private void startErrorActivity(int errorCode, boolean beforeLogin) {
        Intent intent = new Intent(this, EsatErrorActivity.class);
        intent.putExtra("ErrorCode", errorCode);
        intent.putExtra("BeforeLogin", beforeLogin);
        // Opens the error screen with request code 9999 and leaves this activity running
        // underneath.
        startActivityForResult(intent, 9999);
    }

    private void showProgressDialog() {
        // Only one dialog is allowed. A second call returns early without touching mIsProcessing.
        if (null != mProgressDialog) {
            Log.e(LOG_TAG, "Other progress dialog is present");
            return;
        }

        mIsProcessing = true;

        mProgressDialog = EsatStatusChangeProgressDialogFragment.newInstance(
                R.string.install_progress_title, R.string.install_progress_message, true, false);
        // The tag must match the one onRestoreInstanceState looks up, so the recreated dialog can
        // be found again.
        mProgressDialog.show(getFragmentManager(), "esat_overwrite_install");
    }

    private void dismissProgressDialog() {
        // The processing flag is cleared even when no dialog exists.
        mIsProcessing = false;
        if (null == mProgressDialog) {
            Log.e(LOG_TAG, "No progress dialog to dismiss");
        } else {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    // =========================================
    // Activity life cycle.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(LOG_TAG, "::onCreate()");

        setSerialInformation();

        // requestWindowFeature must run before setContentView, otherwise Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esat_overwrite_install);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            return;
        }

        super.onRestoreInstanceState(savedInstanceState);
        mSerialInfo = (SecuritySerial)savedInstanceState.getSerializable(EXTRA_SERIAL);
        mCafNumber = savedInstanceState.getString(EXTRA_CAF);
        mAccessKey = savedInstanceState.getString(EXTRA_ACCESS_KEY);
        mJobID = savedInstanceState.getString(EXTRA_JOB_ID);
        mIsProcessing = savedInstanceState.getBoolean(EXTRA_PROCESSING);
        // The fragment manager re-creates the dialog on its own. Finding it by tag lets
        // dismissProgressDialog close it after recreation.
        mProgressDialog = (EsatStatusChangeProgressDialogFragment) getFragmentManager()
                .findFragmentByTag("esat_overwrite_install");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(LOG_TAG, "::onResume()");

        // Once the main entry has been opened, this screen is skipped by finishing with RESULT_OK.
        if (!NetworkPreferenceHelper.getInstance(this).isMainEntryNeverOpen()) {
            exitEsat();
            return;
        }

        // The receiver is registered before the processing check, so broadcasts are handled
        // whenever the screen is in front.
        registerReceiver();

        if (!mIsProcessing) {
            return;
        }

        if (null == mJM) {
            mJM = EsatJobManager.getInstance(this);
        }

        // While the job is still running, the dialog stays up and the broadcast will deliver the
        // result.
        if (mJM.isRunningJob(mJobID)) {
            return;
        }

        // From here on the job has finished while the activity was paused, so its result comes
        // from the cache instead.
        dismissProgressDialog();

        // This is the most recent cached result. It is not looked up by mJobID.
        EsatJobResultCache.EsatJobResultInfo jobResultInfo =
            EsatJobResultCache.getInstance().getLatestJobResult();
        if (null == jobResultInfo) {
            return;
        }

        EsatJobResult jobResult = jobResultInfo.jobResult;
        if (null == jobResult) {
            return;
        }

        String resultIntent = jobResultInfo.jobResultIntent;
        if (null == resultIntent) {
            return;
        }

        // An empty GUID means the matching action has not run yet, so it runs now. For example,
        // "succ" with an empty GUID stores the serial and exits, while "succ" with a GUID already
        // saved falls through to exitEsat.
        if ("com.pelsavio.tmmssuite.SendDeviceInfoRequest.succ".equals(resultIntent)) {
            if (NetworkPreferenceHelper.getInstance(this).getGuid().isEmpty()) {
                sendDeviceInfoSuccessAction();
                return;
            }
        } else if ("com.pelsavio.tmmssuite.SendDeviceInfoRequest.erro".equals(resultIntent)) {
            if (NetworkPreferenceHelper.getInstance(this).getGuid().isEmpty()) {
                sendDeviceInfoErrorAction(jobResult, resultIntent);
                return;
            }
        }

        // Any other case, including an unrecognised result string or an already saved GUID,
        // finishes with RESULT_OK.
        exitEsat();
    }

    @Override
    public void onPause() {
        Log.i(LOG_TAG, "::onPause()");
        // Unregistering here pairs with the registration in onResume, so no broadcast is handled
        // while paused.
        unregisterReceiver();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            return;
        }

        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable(EXTRA_SERIAL, mSerialInfo);
        savedInstanceState.putString(EXTRA_CAF, mCafNumber);
        savedInstanceState.putString(EXTRA_ACCESS_KEY, mAccessKey);
        savedInstanceState.putString(EXTRA_JOB_ID, mJobID);
        // These must use the same keys and types that onRestoreInstanceState reads back.
        savedInstanceState.putBoolean(EXTRA_PROCESSING, mIsProcessing);
    }

    @Override
    public SecuritySerial getSerialInfo() {
        // Lets the fragment read the serial details taken from the launching intent.
        return mSerialInfo;
    }

    @Override
    public boolean isInstallationInProgress() {
        // Lets the fragment reflect whether the send job is underway.
        return mIsProcessing;
    }

    @Override
    public void onInstallClicked() {
        // for over write
        mSerialInfo.fillDeviceInfo(getString(R.string.esat_version), mSerialInfo.grantGetPcInfo);
        mJM = EsatJobManager.getInstance(this);
        // The returned job ID is kept so onResume can check whether this job is still running.
        mJobID = mJM.startSendDeviceInfo(false,
                                         mCafNumber,
                                         mAccessKey,
                                         mSerialInfo.serialID,
                                         mSerialInfo.grantGetMailAddress,
                                         mSerialInfo.grantGetPcInfo,
                                         mSerialInfo.grantExtraFunction,
                                         mSerialInfo.deviceInfo);

        // The dialog is shown after the job starts and sets mIsProcessing, which onResume relies
        // on.
        showProgressDialog();
    }

    @Override
    public void onCancelClicked() {
        // Finishing without calling setResult returns RESULT_CANCELED to the caller.
        finish();
    }
}
