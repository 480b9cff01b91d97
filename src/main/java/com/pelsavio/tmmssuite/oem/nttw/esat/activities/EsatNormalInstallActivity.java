/*
 * Runs the install step for one serial. It checks the nickname and mail address entered in the
 * fragment, then starts a server job that marks the serial as installing or re-installing, and
 * finally sends device info and stores the serial number and a new GUID. While the activity is
 * resumed, job outcomes arrive as broadcasts handled by JobResultReceiver; on resume, the latest
 * cached result is replayed if a progress dialog was showing and the job is no longer running. On
 * the re-install path, the serial list is polled on a HandlerThread until the target serial
 * reports re-installing, with a bounded count and retry tiers. Errors open EsatErrorActivity, and
 * its result can finish this activity.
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
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.dialogs.EsatAlertDialogFragment;
import com.pelsavio.tmmssuite.oem.nttw.esat.dialogs.EsatDialogCallback;
import com.pelsavio.tmmssuite.oem.nttw.esat.dialogs.EsatStatusChangeProgressDialogFragment;
import com.pelsavio.tmmssuite.oem.nttw.esat.fragments.EsatNormalInstallFragment;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.GetAllSerialNumberResponse;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.SecuritySerial;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.SetStatusInstallingResponse;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.SetStatusReInstallingResponse;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobManager;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResult;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResultCache;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.EsatStringFormatChecker;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.GuidGenerator;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.NetworkPreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class EsatNormalInstallActivity extends Activity
        implements EsatNormalInstallFragment.Callback,
        EsatAlertDialogFragment.CallbackFactory {
    /**
     * Delay between handling one GetAllSerialNumber response and sending the next request, so a
     * full wait lasts at least POLLING_COUNT_MAX intervals plus request time.
     */
    private static final int POLLING_INTERVAL_MS = 1000;
    /**
     * Number of not-yet responses after which the wait gives up. It is also the progress divisor:
     * poll 45 shows 45 * 100 / 90 = 50 percent.
     */
    private static final int POLLING_COUNT_MAX = 90; // about 90sec
    /**
     * Applies to polling timeouts only: the first and second timeouts show error -1002, the third
     * shows -1003 and resets mRetry to 0.
     */
    private static final int RETRY_MAX = 3;
    private static final int MSG_POLLING = 1;
    /**
     * Measured in Shift_JIS bytes, not characters. For example, 15 full-width characters at 2
     * bytes each make exactly 30 and pass.
     */
    private static final int NICKNAME_BYTES_LIMIT = 30;

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; each field must use
     * the same key in both.
     */
    private static final String EXTRA_POLLING = "polling";
    private static final String EXTRA_RETRY = "retry";
    private static final String EXTRA_SERIAL = "serial";
    private static final String EXTRA_NICKNAMES = "nicknames";
    private static final String EXTRA_CAF = "caf";
    private static final String EXTRA_ACCESS_KEY = "access_key";
    private static final String EXTRA_JOB_ID = "job_id";
    private static final String EXTRA_INSTALL_DIALOG_PRESENT = "install_dialog_present";
    private static final String EXTRA_STATUS_CHANGE_DIALOG_PRESENT = "status_change_dialog_present";
    private static final String LOG_TAG = LogTag.of(
            EsatNormalInstallActivity.class);

    /**
     * Serial being installed, read from the "SecuritySerial" extra. onInstallClicked writes the
     * entered nickname, mail address, grant flag and device info into it before any job starts. It
     * stays null if the extras are missing.
     */
    private SecuritySerial mSerialInfo = null;
    /**
     * Nicknames of all serials, from the "AllNicknames" extra, used only for the duplicate check.
     */
    private ArrayList<String> mNicknameList = null;
    private String mCafNumber = "";
    private String mAccessKey = "";
    /**
     * ID of the latest job started through doInstallation, setStatusInstallingSuccessAction,
     * getAllSerialNumberSuccessAction or waitingStatusChange. onResume asks the job manager
     * whether it is still running before replaying a cached result.
     */
    private String mJobID = "";
    /**
     * Set in onCreate, which finishes the activity when getInstance returns null.
     */
    private EsatJobManager mJM = null;

    /**
     * Install dialog, shown during the installing, re-installing and device-info jobs. Both dialog
     * fields are looked up again by fragment tag after recreation.
     */
    private EsatStatusChangeProgressDialogFragment mProgressDialog;
    /**
     * Status change dialog, whose progress bar follows the polling count.
     */
    private EsatStatusChangeProgressDialogFragment mStatusChangeProgressDialog;
    /**
     * Created lazily; it is registered only between onResume and onPause.
     */
    private BroadcastReceiver mJobResultReceiver;

    /**
     * Counts GetAllSerialNumber responses that did not yet show the re-installing status. Only
     * cancelPolling resets it.
     */
    private int mPollingCount = 0;
    private int mRetry = 0;
    /**
     * Bound to mPollingThread's looper. cancelPolling nulls it, so the next poll builds a new
     * handler on the same thread.
     */
    private Handler mPollingHandler = null;
    private HandlerThread mPollingThread = null;

    // whether each dialog is present
    private boolean isInstallDialogPresent = false;
    /**
     * These flags, not the fragment fields, decide isInstallationInProgress and the result replay
     * in onResume. They are saved with the instance state.
     */
    private boolean isStatusChangeDialogPresent = false;

    /**
     * Resets the poll count and drops any pending poll message. The background thread is kept for
     * reuse and is quit only in onDestroy.
     */
    private void cancelPolling() {
        mPollingCount = 0;

        if (mPollingHandler == null) {
            return;
        }

        mPollingHandler.removeMessages(MSG_POLLING);
        mPollingHandler = null;
    }

    private void dismissInstallProgressDialog() {
        // Cleared before the null check, so isInstallationInProgress turns false even when no
        // dialog reference exists.
        isInstallDialogPresent = false;

        if (mProgressDialog == null) {
            Log.e(LOG_TAG, "No progress dialog to dismiss");
            return;
        }

        mProgressDialog.dismiss();
        mProgressDialog = null;
    }

    /**
     * Here the flag is cleared only when a dialog was actually dismissed.
     */
    private void dismissStatusChangeProgressDialog() {
        if (mStatusChangeProgressDialog == null) {
            Log.e(LOG_TAG, "No alert dialog to dismiss");
            return;
        }

        mStatusChangeProgressDialog.dismiss();
        mStatusChangeProgressDialog = null;
        isStatusChangeDialogPresent = false;
    }

    /**
     * Picks the job by the serial's status: a serial waiting for install gets the installing flag,
     * an active serial gets the re-installing flag. Any other status logs and returns with no job
     * and no dialog. The returned ID is kept in mJobID for the check in onResume.
     */
    private void doInstallation() {
        switch (mSerialInfo.serialStatus) {
        case SERIAL_STATUS_WAITING_INSTALL:
            mJobID = mJM.startSetInstallingFlag(false, mCafNumber, mAccessKey,
                    mSerialInfo.serialID, mSerialInfo.nickName,
                    mSerialInfo.mailAddressSN);
            break;

        case SERIAL_STATUS_ACTIVE:
            mJobID = mJM.startSetReInstallingFlag(false, mCafNumber,
                    mAccessKey, mSerialInfo.serialID, mSerialInfo.nickName,
                    mSerialInfo.mailAddressSN);
            break;

        default:
            Log.e(LOG_TAG, "unknown serial status: " + mSerialInfo.serialStatus);
            return;
        }

        // Shown only after a job was started. It sets the install flag, so a result that arrives
        // while paused is replayed on resume.
        showInstallProgressDialog();
    }

    private void exitEsat() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Linear match on serialID. It returns the server's copy, whose status is current, or null if
     * the serial is absent from the list.
     */
    private SecuritySerial findSerial(ArrayList<SecuritySerial> serials) {
        for (SecuritySerial ser : serials) {
            if (ser.serialID.equals(mSerialInfo.serialID)) {
                return ser;
            }
        }
        return null;
    }

    /**
     * Handles a failed poll. Codes 1001, 1011, 1008 and 1009 all show error screen 1001, and any
     * other code shows 93010000. A null code finishes at once, before cancelPolling runs.
     */
    private void getAllSerialNumberErrorAction(EsatJobResult<Integer> jobResult,
            String result) {
        dismissStatusChangeProgressDialog();

        Integer errorCode = jobResult.result;
        if (errorCode == null) {
            Log.e(LOG_TAG, "::getAllSerialNumberErrorAction() - failed to get error code: " + result);
            finish();
            return;
        }

        // Resets the poll count, so a later retry starts again from zero progress.
        cancelPolling();

        switch (errorCode) {
        case 1001:
        case 1011:
        case 1008:
        case 1009:
            startErrorActivity(1001, false);
            Log.e(LOG_TAG, "::getAllSerialNumberErrorAction() - network connection error. ["
                    + errorCode + "]");
            break;

        default:
            startErrorActivity(93010000, false);
            Log.e(LOG_TAG, "::getAllSerialNumber() - unknown future response result. ["
                    + errorCode + "]");
            break;
        }
    }

    /**
     * Every poll response lands here. With result code 0 and the target serial re-installing,
     * polling ends and the device-info job starts. Otherwise the count rises and another poll is
     * scheduled, until POLLING_COUNT_MAX is reached. The listed 9301000x codes are shown as they
     * are; any other code shows 93010000.
     */
    private void getAllSerialNumberSuccessAction(
            EsatJobResult<GetAllSerialNumberResponse> jobResult, String result) {
        GetAllSerialNumberResponse resultRes = jobResult.result;
        if (resultRes == null) {
            Log.e(LOG_TAG, "::getAllSerialNumberSuccessAction() - failed to get serial data: "
                    + result);
            finish();
            return;
        }

        switch(resultRes.baseResponseInfo.resultCode) {
        case 0:
            SecuritySerial targetSerial = findSerial(resultRes.securitySerials);
            if (targetSerial == null) {
                Log.e(LOG_TAG, "::getAllSerialNumberSuccessAction() - There is no target serial.");
                // A serial missing from the server list ends the flow with RESULT_OK, the same
                // exit as success.
                exitEsat();
                return;
            }

            if (targetSerial.serialStatus == SecuritySerial.SerialStatus.SERIAL_STATUS_RE_INSTALLING) {
                // Fills the bar to 100 just before the dialog closes.
                setStatusChangeProgress(100);
                cancelPolling();

                // Log the grant status before sending the device information.
                Log.i(LOG_TAG, "grantGetMailAddress: " + mSerialInfo.grantGetMailAddress
                        + ", grantGetPcInfo: " + mSerialInfo.grantGetPcInfo);
                Log.i(LOG_TAG, mSerialInfo.deviceInfo.toString());

                // Sends the device info filled into the local mSerialInfo, not the server copy.
                // Its outcome comes back as a SendDeviceInfoRequest action.
                mJobID = mJM.startSendDeviceInfo(false, mCafNumber, mAccessKey,
                        mSerialInfo.serialID, mSerialInfo.grantGetMailAddress,
                        mSerialInfo.grantGetPcInfo, mSerialInfo.grantExtraFunction,
                        mSerialInfo.deviceInfo);
                // Swaps dialogs. The install dialog takes over, so the install flag covers the
                // device-info job for replay in onResume.
                dismissStatusChangeProgressDialog();
                showInstallProgressDialog();
                break;
            } else {
                // Example: after the 89th not-yet response the count is 89 < 90, so progress is 89
                // * 100 / 90 = 98 (integer division) and another poll is scheduled. The 90th
                // response fails the check and falls through to the timeout handling below.
                mPollingCount++;
                if (mPollingCount < POLLING_COUNT_MAX) {
                    setStatusChangeProgress(mPollingCount * 100 / POLLING_COUNT_MAX);
                    pollSerialStatusDelayed();
                    break;
                }
            }
            // Reached only on timeout; the break inside each branch above keeps ordinary polls
            // from getting here.
            dismissStatusChangeProgressDialog();
            cancelPolling();
            // mRetry survives the error screen. A retry through onNewIntent starts polling again
            // with the count already reset by cancelPolling.
            mRetry++;
            if (mRetry < RETRY_MAX) {
                startErrorActivity(-1002, false);
            } else {
                mRetry = 0;
                startErrorActivity(-1003, false);
            }
            break;

        case 93010000:
        case 93010001:
        case 93010002:
        case 93010006:
        case 93010007:
        case 93010008:
        case 93010009:
            startErrorActivity(resultRes.baseResponseInfo.resultCode, false);
            Log.e(LOG_TAG, "::getAllSerialNumberSuccessAction() - future response includes error. ["
                    + resultRes.baseResponseInfo.resultCode + "]");
            break;

        default:
            startErrorActivity(93010000, false);
            Log.e(LOG_TAG, "::getAllSerialNumberSuccessAction() - unknown future response result. ["
                    + resultRes.baseResponseInfo.resultCode + "]");
            break;
        }
    }

    private void initViews() {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esat_normal_install);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * A nickname counts as duplicated only when it is in the list and is not the serial's own
     * current nickname. Example: with list {"A","B"} and own nickname "A", "A" passes and "B"
     * fails.
     */
    private boolean isDuplicatedNickname(String nickname) {
        return mNicknameList.contains(nickname)
                && !mSerialInfo.nickName.equals(nickname);
    }

    /**
     * Has no blank check of its own. A blank address is handled by warning dialog 6 in
     * onInstallClicked.
     */
    private boolean isMailAddressValidAllowingBlank(String mailAddress) {
        if (EsatStringFormatChecker.isFullSizeCharIncluded(mailAddress)) {
            showToastForWrongFormat(R.string.error_include_fullsize_char_mailaddress,
                    "Mail address includes full-size character");
            return false;
        }

        if (!EsatStringFormatChecker.isAscii(mailAddress)) {
            showToastForWrongFormat(R.string.error_not_ascii_mailaddress,
                "Mail address includes invalid character");
            return false;
        }

        return true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast shows: byte
     * length, forbidden characters, half-width kana, blank, then duplicate.
     */
    private boolean isNicknameValid(String nickname) {
        if (!isValidNicknameBytes(nickname)) {
            showToastForWrongFormat(R.string.error_bytes_limit_nickname,
                    "Nickname byte size is bigger than" + NICKNAME_BYTES_LIMIT + "bytes");
            return false;
        }

        if (EsatStringFormatChecker.isForbiddenCharIncluded(nickname)) {
            showToastForWrongFormat(R.string.error_invalid_char_nickname,
                    "Nickname includes invalid character");
            return false;
        }

        if (EsatStringFormatChecker.isHalfWidthKanaIncluded(nickname)) {
            showToastForWrongFormat(R.string.error_halfwidth_kana_nickname,
                    "Nickname includes halfwidth kana character");
            return false;
        }

        if (EsatStringFormatChecker.isBlank(nickname)) {
            showToastForWrongFormat(R.string.error_blank_nickname,
                    "Nickname field is blank");
            return false;
        }

        if (isDuplicatedNickname(nickname)) {
            showToastForWrongFormat(R.string.error_duplicate_nickname,
                    "Nickname is duplicated in serial list");
            return false;
        }

        return true;
    }

    /**
     * If Shift_JIS is unavailable, it counts bytes in the platform default charset instead, which
     * can give a different count for the same text.
     */
    private boolean isValidNicknameBytes(String nickname) {
        int strBytes = 0;

        try {
            strBytes = nickname.getBytes("Shift_JIS").length;
        } catch(UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "Shift_JIS is not supported.");
            Log.w(LOG_TAG, "Target string byte size is calculated by using default encoding.");
            strBytes = nickname.getBytes().length;
        }
        // The limit is inclusive: 30 bytes pass, 31 fail.
        return strBytes<=NICKNAME_BYTES_LIMIT? true : false;
    }

    /**
     * Creates and starts the thread and handler on first use, then schedules one poll after
     * POLLING_INTERVAL_MS. The hasMessages check keeps at most one poll pending, so repeated calls
     * within an interval do not stack requests.
     */
    private void pollSerialStatusDelayed() {
        if (mPollingThread == null) {
            mPollingThread = new HandlerThread("polling_serial_status");
        }

        // A thread can be started only once. This check lets later polls reuse the running thread
        // instead of starting it again, which would throw.
        if (!mPollingThread.isAlive()) {
            mPollingThread.start();
        }

        if (mPollingHandler == null) {
            // getLooper waits until the thread's looper exists. handleMessage runs on the polling
            // thread, and the poll's outcome returns as a GetAllSerialNumber broadcast.
            mPollingHandler = new Handler(mPollingThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what != MSG_POLLING) {
                        return;
                    }

                    mJM.startGetAllSerialNumber(false, mCafNumber, mAccessKey);
                }
            };
        }

        if (!mPollingHandler.hasMessages(MSG_POLLING)) {
            Message msg = mPollingHandler.obtainMessage(MSG_POLLING);
            mPollingHandler.sendMessageDelayed(msg, POLLING_INTERVAL_MS);
        }
    }

    /**
     * Listens for the success (.succ) and error (.erro) actions of four job types: installing
     * flag, re-installing flag, device info and serial list. The filter also names this package as
     * a category.
     */
    private void registerReceiver() {
        if (mJobResultReceiver == null) {
            mJobResultReceiver = new JobResultReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsavio.tmmssuite.SetStatusInstallingRequest.succ");
        filter.addAction("com.pelsavio.tmmssuite.SetStatusInstallingRequest.erro");
        filter.addAction("com.pelsavio.tmmssuite.SetStatusReInstallingRequest.succ");
        filter.addAction("com.pelsavio.tmmssuite.SetStatusReInstallingRequest.erro");
        filter.addAction("com.pelsavio.tmmssuite.SendDeviceInfoRequest.succ");
        filter.addAction("com.pelsavio.tmmssuite.SendDeviceInfoRequest.erro");
        filter.addAction("com.pelsavio.tmmssuite.GetAllSerialNumber.succ");
        filter.addAction("com.pelsavio.tmmssuite.GetAllSerialNumber.erro");
        filter.addCategory(getPackageName());
        // On Android 13 and newer the receiver is registered as not exported, so other apps cannot
        // deliver to it; older versions lack this flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(mJobResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(mJobResultReceiver, filter);
    }

    /**
     * Uses the same code mapping as the other error handlers: 1001, 1011, 1008 and 1009 show 1001,
     * everything else shows 93010000, and a null code finishes at once.
     */
    private void sendDeviceInfoErrorAction(EsatJobResult<Integer> jobResult,
            String result) {
        dismissInstallProgressDialog();

        Integer errorCode = jobResult.result;
        if (errorCode == null) {
            Log.e(LOG_TAG, "::sendDeviceInfoErrorAction() - failed to get error code: " + result);
            finish();
            return;
        }

        switch (errorCode) {
        case 1001:
        case 1011:
        case 1008:
        case 1009:
            startErrorActivity(1001, false);
            Log.e(LOG_TAG, "::sendDeviceInfoErrorAction() - network connection error. ["
                    + errorCode + "]");
            break;

        default:
            startErrorActivity(93010000, false);
            Log.e(LOG_TAG, "::sendDeviceInfoErrorAction - unknown future response result. ["
                    + errorCode + "]");
            break;
        }
    }

    /**
     * Last step of a successful install: store the serial number, store a fresh GUID, then exit
     * with RESULT_OK. Failing to store the serial finishes without setting a result; a GUID
     * failure is only logged, and the flow still exits OK.
     */
    private void sendDeviceInfoSuccessAction() {
        dismissInstallProgressDialog();

        if (!storeSerialNumber()) {
            Log.e(LOG_TAG, "::sendDeviceInfoSuccessAction() - Failed to store serial number");
            finish();
            return;
        }

        // A non-empty GUID afterwards is what onResume uses to tell that this step has already
        // run.
        if (!NetworkPreferenceHelper.getInstance(this).setGuid(GuidGenerator.generate())) {
            Log.e(LOG_TAG, "::sendDeviceInfoSuccessAction() - Failed to save GUID");
        }

        exitEsat();
    }

    /**
     * Reads the launch extras. If the nickname list is missing, it returns before the serial extra
     * is read, so mSerialInfo also stays null.
     */
    private void setSerialInformation() {
        Intent intent = getIntent();

        mCafNumber = intent.getStringExtra("CafNumber");
        mAccessKey = intent.getStringExtra("AccessKey");

        mNicknameList = intent.getStringArrayListExtra("AllNicknames");
        if (mNicknameList == null) {
            Log.e(LOG_TAG, "::setSerialInformation() - cannot get nickname list");
            return;
        }

        mSerialInfo = (SecuritySerial) intent
                .getSerializableExtra("SecuritySerial");
        if (mSerialInfo == null) {
            Log.e(LOG_TAG, "::setSerialInformation() - cannot get serial information");
            return;
        }
    }

    /**
     * Only the status change dialog takes progress updates; if it is null the value is dropped.
     */
    private void setStatusChangeProgress(int progress) {
        if (mStatusChangeProgressDialog != null) {
            mStatusChangeProgressDialog.setProgress(progress);
        }
    }

    /**
     * Handles the error action of the installing-flag job with the shared code mapping; a null
     * code finishes at once.
     */
    private void setStatusInstallingErrorAction(EsatJobResult<Integer> jobResult,
            String result) {
        dismissInstallProgressDialog();

        Integer errorCode = jobResult.result;
        if (errorCode == null) {
            Log.e(LOG_TAG, "::setStatusInstallingErrorAction() - failed to get error code: " + result);
            finish();
            return;
        }

        switch (errorCode) {
        case 1001:
        case 1011:
        case 1008:
        case 1009:
            startErrorActivity(1001, false);
            Log.e(LOG_TAG, "::setStatusInstallingErrorAction() - network connection error. ["
                    + errorCode + "]");
            break;

        default:
            startErrorActivity(93010000, false);
            Log.e(LOG_TAG, "::setStatusInstallingErrorAction() - unknown future response result. ["
                    + errorCode + "]");
            break;
        }
    }

    /**
     * Unlike the re-install path, result code 0 goes straight to the device-info job with no
     * polling. Codes 93010000 to 93010009 are shown as they are, and any other code shows
     * 93010000.
     */
    private void setStatusInstallingSuccessAction(
            EsatJobResult<SetStatusInstallingResponse> jobResult, String result) {
        dismissInstallProgressDialog();

        SetStatusInstallingResponse resultRes = jobResult.result;
        if (resultRes == null) {
            Log.e(LOG_TAG, "::setStatusInstallingSuccessAction() - failed to set installing serial status: "
                    + result);
            finish();
            return;
        }

        switch (resultRes.baseResponseInfo.resultCode) {
        case 0:
            // Reads mJM again from getInstance instead of relying only on the field set in
            // onCreate.
            mJM = EsatJobManager.getInstance(this);
            mJobID = mJM.startSendDeviceInfo(false, mCafNumber, mAccessKey,
                    mSerialInfo.serialID, mSerialInfo.grantGetMailAddress,
                    mSerialInfo.grantGetPcInfo, mSerialInfo.grantExtraFunction,
                    mSerialInfo.deviceInfo);
            // Reopens the install dialog closed at the top of this method, so the install flag
            // covers the device-info job.
            showInstallProgressDialog();
            break;

        case 93010000:
        case 93010001:
        case 93010002:
        case 93010003:
        case 93010004:
        case 93010005:
        case 93010006:
        case 93010007:
        case 93010008:
        case 93010009:
            startErrorActivity(resultRes.baseResponseInfo.resultCode, false);
            Log.e(LOG_TAG, "::setStatusInstallingSuccessAction() - future response includes error. ["
                            + resultRes.baseResponseInfo.resultCode + "]");

            break;

        default:
            startErrorActivity(93010000, false);
            Log.e(LOG_TAG, "::setStatusInstallingSuccessAction() - unknown future response result. ["
                            + resultRes.baseResponseInfo.resultCode + "]");
            break;
        }
    }

    /**
     * Handles the error action of the re-installing-flag job with the same mapping as the
     * installing one.
     */
    private void setStatusReinstallingErrorAction(
            EsatJobResult<Integer> jobResult, String result) {
        dismissInstallProgressDialog();

        Integer errorCode = jobResult.result;
        if (errorCode == null) {
            Log.e(LOG_TAG, "::setStatusReinstallingErrorAction() - failed to get error code: " + result);
            finish();
            return;
        }

        switch (errorCode) {
        case 1001:
        case 1011:
        case 1008:
        case 1009:
            startErrorActivity(1001, false);
            Log.e(LOG_TAG, "::setStatusReinstallingErrorAction() - network connection error. ["
                    + errorCode + "]");
            break;

        default:
            startErrorActivity(93010000, false);
            Log.e(LOG_TAG, "::setStatusReinstallingErrorAction() - unknown future response result. ["
                            + errorCode + "]");
            break;
        }
    }

    /**
     * On result code 0, waitingStatusChange starts polling the serial list. Device info is sent
     * only after a poll shows the serial as re-installing.
     */
    private void setStatusReinstallingSuccessAction(
            EsatJobResult<SetStatusReInstallingResponse> jobResult, String result) {
        dismissInstallProgressDialog();

        SetStatusReInstallingResponse resultRes = jobResult.result;
        if (resultRes == null) {
            Log.e(LOG_TAG,
                    "::setStatusReinstallingSuccessAction() - failed to set re-installing serial status: "
                            + result);
            finish();
            return;
        }

        switch (resultRes.baseResponseInfo.resultCode) {
        case 0:
            waitingStatusChange();
            break;

        case 93010000:
        case 93010001:
        case 93010002:
        case 93010003:
        case 93010004:
        case 93010005:
        case 93010006:
        case 93010007:
        case 93010008:
        case 93010009:
            startErrorActivity(resultRes.baseResponseInfo.resultCode, false);
            Log.e(LOG_TAG, "::setStatusReinstallingSuccessAction() - future response includes error. ["
                            + resultRes.baseResponseInfo.resultCode + "]");
            break;

        default:
            startErrorActivity(93010000, false);
            Log.e(LOG_TAG, "::setStatusReinstallingSuccessAction() - unknown future response result. ["
                            + resultRes.baseResponseInfo.resultCode + "]");
            break;
        }
    }

    /**
     * Dialog id 6 is the only id that createDialogCallback maps to a callback.
     */
    private void showAlertDialog(int dialogId) {
        EsatAlertDialogFragment dialog = EsatAlertDialogFragment.newInstance(dialogId);
        dialog.show(getFragmentManager(), "esat_install_alert_dialog");
    }

    /**
     * Refuses to open a second install dialog while one is referenced, which keeps exactly one
     * fragment under its tag.
     */
    private void showInstallProgressDialog() {
        if (mProgressDialog != null) {
            Log.e(LOG_TAG, "Other progress dialog is present");
            return;
        }

        isInstallDialogPresent = true;
        mProgressDialog = EsatStatusChangeProgressDialogFragment.newInstance(
                R.string.install_progress_title, R.string.install_progress_message, true, false);
        mProgressDialog.show(getFragmentManager(), "esat_install_progress_dialog");
    }

    /**
     * Same guard as for the install dialog. Only this dialog receives progress from
     * setStatusChangeProgress.
     */
    private void showStatusChangeProgressDialog() {
        if (mStatusChangeProgressDialog != null) {
            Log.e(LOG_TAG, "Other status change progress dialog is present");
            return;
        }

        isStatusChangeDialogPresent = true;
        mStatusChangeProgressDialog = EsatStatusChangeProgressDialogFragment.newInstance(
                R.string.reinstall_progress_title, R.string.reinstall_progress_message, false,
                false);
        mStatusChangeProgressDialog.show(getFragmentManager(),
                "esat_status_change_progress_dialog");
    }

    private void showToastForWrongFormat(int resId, String errorMessage) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
        Log.e(LOG_TAG, errorMessage);
    }

    /**
     * Request code 9999 ties the error screen's result to onActivityResult. Every call here passes
     * beforeLogin as false.
     */
    private void startErrorActivity(int errorCode, boolean beforeLogin) {
        Intent intent = new Intent(this, EsatErrorActivity.class);
        intent.putExtra("ErrorCode", errorCode);
        intent.putExtra("BeforeLogin", beforeLogin);
        startActivityForResult(intent, 9999);
    }

    /**
     * Persists the serial's ID through the preference helper and reports whether that succeeded.
     */
    private boolean storeSerialNumber() {
        NetworkPreferenceHelper helper = NetworkPreferenceHelper.getInstance(this);
        if (!helper.setSerialNumber(mSerialInfo.serialID)) {
            Log.e(LOG_TAG, "::storeSerialNumber() - Failed to store selected serial number");
            return false;
        }

        return true;
    }

    /**
     * Unregistering a receiver that is not registered throws; the catch prints it and moves on.
     * The field is nulled, so the next onResume builds a new receiver.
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

    /**
     * Shows the status change dialog and sends the first poll at once; later polls come from
     * pollSerialStatusDelayed after one interval. The new job ID replaces mJobID.
     */
    private void waitingStatusChange() {
        showStatusChangeProgressDialog();
        mJobID = mJM.startGetAllSerialNumber(false, mCafNumber, mAccessKey);
    }

    /**
     * Only id 6, the blank mail address warning, has a callback; any other id logs and returns
     * null.
     */
    @Override
    public EsatDialogCallback createDialogCallback(int id) {
        switch (id) {
        case 6:
            return new WarningMailAddressBlankCallback();

        default:
            Log.e(LOG_TAG, "unknown dialog id");
            break;
        }

        return null;
    }

    @Override
    public SecuritySerial getSerialInfo() {
        return mSerialInfo;
    }

    /**
     * Reports only the install dialog flag; the status change dialog is not counted.
     */
    @Override
    public boolean isInstallationInProgress() {
        return isInstallDialogPresent;
    }

    /**
     * On the error screen's result, RESULT_OK or 2 is passed on as this activity's result and the
     * activity finishes. Any other code, such as RESULT_CANCELED, keeps this screen open for
     * another attempt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int code = resultCode;
        switch (requestCode) {
        case 9999:
            switch (code) {
            case RESULT_OK:
            case 2:
                setResult(code);
                finish();
                break;
            }
        break;
        }
    }

    @Override
    public void onCancelClicked() {
        finish();
    }

    /**
     * Returns before reading extras or building views when no job manager is available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(LOG_TAG, "::onCreate()");

        mJM = EsatJobManager.getInstance(this);
        if (mJM == null) {
            finish();
            return;
        }

        setSerialInformation();
        initViews();
    }

    /**
     * Cancels polling before quitting the thread, so no queued poll fires on a destroyed activity.
     */
    @Override
    public void onDestroy() {
        Log.i(LOG_TAG, "::onDestroy()");

        cancelPolling();
        if (mPollingThread != null) {
            mPollingThread.quit();
            mPollingThread = null;
        }

        super.onDestroy();
    }

    /**
     * Both inputs are trimmed, full-width spaces included, and the nickname is checked before the
     * mail address. mSerialInfo is filled before the branch, so the dialog path's later
     * doInstallation sees the same values.
     */
    @Override
    public void onInstallClicked(String nickname, String mailAddress, boolean grantGetMailAddress,
            boolean grantExtraFunction) {
        String trimmedMailAddress = EsatStringFormatChecker.trimAlsoFullSizeSpace(mailAddress);
        nickname = EsatStringFormatChecker.trimAlsoFullSizeSpace(nickname);

        if (!isNicknameValid(nickname)) {
            return;
        }

        if (!isMailAddressValidAllowingBlank(trimmedMailAddress)) {
            return;
        }

        // Add fields.
        mSerialInfo.nickName = nickname;
        mSerialInfo.mailAddressSN = trimmedMailAddress;
        mSerialInfo.grantGetMailAddress = grantGetMailAddress;

        // Fill the device information
        mSerialInfo.fillDeviceInfo(getString(R.string.esat_version), grantExtraFunction);

        // A blank address opens warning dialog 6, and the installation then runs only from its
        // negative button. Any other address starts it directly.
        if (EsatStringFormatChecker.isBlank(mailAddress)) {
            Log.e(LOG_TAG, "Mail address is blank");
            showAlertDialog(6);
        } else {
            doInstallation();
        }
    }

    /**
     * The RetryReinstall extra restarts polling without sending the re-installing flag again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.i(LOG_TAG, "::onNewIntent()");

        if (intent.getBooleanExtra("RetryReinstall", false)) {
            waitingStatusChange();
        }
    }

    /**
     * The receiver stays off while paused. Results arriving in that gap are picked up in onResume
     * from EsatJobResultCache.
     */
    @Override
    public void onPause() {
        Log.i(LOG_TAG, "::onPause()");
        unregisterReceiver();
        super.onPause();
    }

    /**
     * Dialog fragments come back through the FragmentManager, but the fields are new, so they are
     * found again by tag. The other fields come from the keys written in onSaveInstanceState.
     */
    @Override
    public void onRestoreInstanceState(Bundle inState) {
        if (inState == null) {
            return;
        }

        super.onRestoreInstanceState(inState);
        mProgressDialog = (EsatStatusChangeProgressDialogFragment) getFragmentManager()
                .findFragmentByTag("esat_install_progress_dialog");
        mStatusChangeProgressDialog = (EsatStatusChangeProgressDialogFragment) getFragmentManager()
                .findFragmentByTag("esat_status_change_progress_dialog");
        mPollingCount = inState.getInt(EXTRA_POLLING);
        mRetry = inState.getInt(EXTRA_RETRY);
        mSerialInfo = (SecuritySerial) inState.getSerializable(EXTRA_SERIAL);
        mNicknameList = (ArrayList<String>) inState.getSerializable(EXTRA_NICKNAMES);
        mCafNumber = inState.getString(EXTRA_CAF);
        mAccessKey = inState.getString(EXTRA_ACCESS_KEY);
        mJobID = inState.getString(EXTRA_JOB_ID);
        isInstallDialogPresent = inState.getBoolean(EXTRA_INSTALL_DIALOG_PRESENT);
        isStatusChangeDialogPresent = inState.getBoolean(EXTRA_STATUS_CHANGE_DIALOG_PRESENT);
    }

    /**
     * If isMainEntryNeverOpen returns false, it exits with RESULT_OK before the receiver is
     * registered. Otherwise it re-registers and replays a missed result.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.i(LOG_TAG, "::onResume()");

        NetworkPreferenceHelper helper = NetworkPreferenceHelper.getInstance(this);

        if (!helper.isMainEntryNeverOpen()) {
            exitEsat();
            return;
        }

        registerReceiver();

        // handle a job result that arrived while the receiver was unregistered
        if (isInstallDialogPresent || isStatusChangeDialogPresent) {
            // A job still running will broadcast later to the newly registered receiver, so
            // nothing is replayed now.
            if (mJM.isRunningJob(mJobID)) {
                return;
            }

            // Only the latest cached result is checked, and it is matched by its action string,
            // not by mJobID.
            EsatJobResultCache.EsatJobResultInfo jobResult =
                    EsatJobResultCache.getInstance().getLatestJobResult();
            if ((jobResult == null) || (jobResult.jobResult == null)
                    || (jobResult.jobResultIntent == null)) {
                return;
            }

            if ("com.pelsavio.tmmssuite.SetStatusInstallingRequest.succ".equals(
                    jobResult.jobResultIntent)) {
                setStatusInstallingSuccessAction(
                        (EsatJobResult<SetStatusInstallingResponse>) jobResult.jobResult,
                        jobResult.jobResultIntent);
            } else if ("com.pelsavio.tmmssuite.SetStatusInstallingRequest.erro".equals(
                    jobResult.jobResultIntent)) {
                setStatusInstallingErrorAction((EsatJobResult<Integer>) jobResult.jobResult,
                        jobResult.jobResultIntent);
            } else if ("com.pelsavio.tmmssuite.SetStatusReInstallingRequest.succ"
                    .equals(jobResult.jobResultIntent)) {
                setStatusReinstallingSuccessAction(
                        (EsatJobResult<SetStatusReInstallingResponse>) jobResult.jobResult,
                        jobResult.jobResultIntent);
            } else if ("com.pelsavio.tmmssuite.SetStatusReInstallingRequest.erro"
                    .equals(jobResult.jobResultIntent)) {
                setStatusReinstallingErrorAction((EsatJobResult<Integer>) jobResult.jobResult,
                        jobResult.jobResultIntent);
            } else if ("com.pelsavio.tmmssuite.SendDeviceInfoRequest.succ".equals(
                    jobResult.jobResultIntent)) {
                // An empty GUID means the final step has not stored one yet, so it runs now; a
                // non-empty GUID means it already ran, and the activity just exits OK.
                if (NetworkPreferenceHelper.getInstance(this).getGuid().isEmpty()) {
                    sendDeviceInfoSuccessAction();
                } else {
                    exitEsat();
                }
            } else if ("com.pelsavio.tmmssuite.SendDeviceInfoRequest.erro".equals(
                    jobResult.jobResultIntent)) {
                // The same GUID test keeps a device-info error from overriding an install that
                // already finished.
                if (NetworkPreferenceHelper.getInstance(this).getGuid().isEmpty()) {
                    sendDeviceInfoErrorAction((EsatJobResult<Integer>) jobResult.jobResult,
                            jobResult.jobResultIntent);
                } else {
                    exitEsat();
                }
            } else if ("com.pelsavio.tmmssuite.GetAllSerialNumber.succ".equals(
                    jobResult.jobResultIntent)) {
                getAllSerialNumberSuccessAction(
                        (EsatJobResult<GetAllSerialNumberResponse>) jobResult.jobResult,
                        jobResult.jobResultIntent);
            } else if ("com.pelsavio.tmmssuite.GetAllSerialNumber.erro".equals(
                    jobResult.jobResultIntent)) {
                getAllSerialNumberErrorAction((EsatJobResult<Integer>) jobResult.jobResult,
                        jobResult.jobResultIntent);
            } else {
                // A cached action that matches none of the above ends the flow with RESULT_OK.
                exitEsat();
            }
        }
    }

    /**
     * Saves the counters, serial, nickname list, launch keys, job ID and both dialog flags, so
     * polling progress, retry tiers and replay decisions survive recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }

        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_POLLING, mPollingCount);
        outState.putInt(EXTRA_RETRY, mRetry);
        outState.putSerializable(EXTRA_SERIAL, mSerialInfo);
        outState.putSerializable(EXTRA_NICKNAMES, mNicknameList);
        outState.putString(EXTRA_CAF, mCafNumber);
        outState.putString(EXTRA_ACCESS_KEY, mAccessKey);
        outState.putString(EXTRA_JOB_ID, mJobID);
        outState.putBoolean(EXTRA_INSTALL_DIALOG_PRESENT, isInstallDialogPresent);
        outState.putBoolean(EXTRA_STATUS_CHANGE_DIALOG_PRESENT, isStatusChangeDialogPresent);
    }

    /**
     * Runs on the main thread and routes each action to its handler. The job result is read from
     * the "job_result" extra, except for device-info success, which needs none. Actions outside
     * the filter's list are ignored.
     */
    public class JobResultReceiver extends BroadcastReceiver {
        private JobResultReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String result = intent.getAction();

            Log.i(LOG_TAG, "::onReceive() - receive broadcast: " + result);

            if ("com.pelsavio.tmmssuite.SetStatusInstallingRequest.succ"
                    .equals(result)) {
                EsatJobResult<SetStatusInstallingResponse> jobResult =
                        (EsatJobResult<SetStatusInstallingResponse>) intent
                        .getSerializableExtra("job_result");
                setStatusInstallingSuccessAction(jobResult, result);
            } else if ("com.pelsavio.tmmssuite.SetStatusInstallingRequest.erro"
                    .equals(result)) {
                EsatJobResult<Integer> jobResult = (EsatJobResult<Integer>) intent
                        .getSerializableExtra("job_result");
                setStatusInstallingErrorAction(jobResult, result);
            } else if ("com.pelsavio.tmmssuite.SetStatusReInstallingRequest.succ"
                    .equals(result)) {
                EsatJobResult<SetStatusReInstallingResponse> jobResult =
                        (EsatJobResult<SetStatusReInstallingResponse>) intent
                        .getSerializableExtra("job_result");
                setStatusReinstallingSuccessAction(jobResult, result);
            } else if ("com.pelsavio.tmmssuite.SetStatusReInstallingRequest.erro"
                    .equals(result)) {
                EsatJobResult<Integer> jobResult = (EsatJobResult<Integer>) intent
                        .getSerializableExtra("job_result");
                setStatusReinstallingErrorAction(jobResult, result);
            } else if ("com.pelsavio.tmmssuite.SendDeviceInfoRequest.succ"
                    .equals(result)) {
                sendDeviceInfoSuccessAction();
            } else if ("com.pelsavio.tmmssuite.SendDeviceInfoRequest.erro"
                    .equals(result)) {
                EsatJobResult<Integer> jobResult = (EsatJobResult<Integer>) intent
                        .getSerializableExtra("job_result");
                sendDeviceInfoErrorAction(jobResult, result);
            } else if ("com.pelsavio.tmmssuite.GetAllSerialNumber.succ".equals(
                    result)) {
                EsatJobResult<GetAllSerialNumberResponse> jobResult =
                        (EsatJobResult<GetAllSerialNumberResponse>) intent
                        .getSerializableExtra("job_result");
                getAllSerialNumberSuccessAction(jobResult, result);
            } else if ("com.pelsavio.tmmssuite.GetAllSerialNumber.erro".equals(
                    result)) {
                EsatJobResult<Integer> jobResult = (EsatJobResult<Integer>) intent
                        .getSerializableExtra("job_result");
                getAllSerialNumberErrorAction(jobResult, result);
            }
        }
    }


    /**
     * Only the negative button goes on with the installation; positive and cancel just close the
     * dialog and leave the user on the form.
     */
    public class WarningMailAddressBlankCallback extends EsatDialogCallback {
        private WarningMailAddressBlankCallback() {}

        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
        }

        @Override
        public void onNegative(DialogInterface dialog) {
            doInstallation();
            dialog.dismiss();
        }

        @Override
        public void onPositive(DialogInterface dialog) {
            dialog.dismiss();
        }
    }

}
