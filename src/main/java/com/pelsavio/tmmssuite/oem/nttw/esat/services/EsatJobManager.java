package com.pelsavio.tmmssuite.oem.nttw.esat.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.tmmssuite.oem.nttw.esat.models.DeviceInformation;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;

import java.io.Serializable;
import java.util.Random;

public class EsatJobManager {

    private static final String TAG = LogTag.of(EsatJobManager.class);
    /**
     * Despite the names, both values are milliseconds: 30 s and 30 min.
     */
    private static final long BACKOFF_MINUTES = 30 * 1000L;
    private static final long MAX_BACKOFF_MINUTES = 30 * 60 * 1000L;

    private static EsatJobManager mInstance = null;
    private static Context context = null;
    private static EsatJobStore jobStore = null;
    private static long backoffMs = 0L;
    private static final String randomStrings = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Six characters from a 62-symbol alphabet. Uniqueness is not checked against stored jobs.
     */
    private static String genJobID() {
        Random rand = new Random();
        // generate random jobID
        int numChar = 6;
        StringBuilder sb = new StringBuilder(numChar);
        for (int i = 0; i < numChar; ++i) {
            sb.append(randomStrings.charAt(rand.nextInt(randomStrings.length())));
        }
        return sb.toString();
    }

    /**
     * Positional constructor arguments for the job, excluding the service. Order and count must
     * match the job class constructor.
     */
    public static class JobArguments implements Serializable {
        private static final long serialVersionUID = -3463773357121802853L;
        public Object[] arguments;
    }

	/**
	 * Access to Singleton Class Instance
	 *
	 * @param context
	 *            : Android Context
	 * @return EsatJobManager: EsatJobManager instance
	 */
	public static synchronized EsatJobManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new EsatJobManager();
			jobStore = EsatJobStore.getInstance(context);
		}
		EsatJobManager.context = context;
		return mInstance;
	}

    /**
     * The job is stored with status_initial before the service is started, so isRunningJob can see
     * it right away. Requires getInstance to have run so that jobStore and context are set.
     */
    private void runJob(JobArguments jobArgs, String jobName, String jobID) {
        Intent intent = new Intent(jobName);
        intent.putExtra("job_run", jobArgs);

        jobStore.sureOpen(context);
        jobStore.storeJob(jobID, jobName, "status_initial", jobArgs);
        EsatNetworkCommService.runIntentInService(context, intent);
    }

    /**
     * Returns false until getInstance has created the store.
     */
    public boolean isRunningJob(String jobName) {
        if (jobStore == null) {
            Log.d(TAG, "isRunningJob() - jobStore is null");
            return false;
        }

        return jobStore.hasJob(jobName);
    }

	/**
	 * Start Change mail address Request
	 *
	 * @param isHttps
	 *            : Is HTTPs
	 * @param cafNumber
	 *            : CAF Number
	 * @param accessKey
	 *            : Access key
	 * @param serialId
	 *            : Serial ID
	 * @param nickName
	 *            : Nick Name
	 * @param mailAddressSn
	 *            : Mail Address
	 * @return Job ID
	 */
    public String startChangeEmail(boolean isHttps, String cafNumber,
            String accessKey, String serialId, String nickName,
            String mailAddressSn) {
        String jobId = genJobID();
        String cmd = "com.pelsavio.tmmssuite.start.ChangeEmailRequest";
        JobArguments jobArgs = new JobArguments();
        // The first element fills the job's boolean parameter, which the constructors shown name
        // needResponseReceived, not isHttps.
        jobArgs.arguments = new Object[] {
                isHttps, cafNumber, accessKey, serialId, nickName, mailAddressSn, jobId
        };
        runJob(jobArgs, cmd, jobId);
        return jobId;
    }

    /**
     * Start Connectivity Check to NGN Request
     *
     * @param isHttps : is HTTPs
     * @return Job ID
     */
    public String startConnectivityCheckToNgn(boolean isHttps) {
        String jobId = genJobID();
        Log.d(TAG, "Do connectivity check to NTT's NGN network, job id is "
                + jobId);
        String cmd = "com.pelsavio.tmmssuite.start.ConnectivityCheckToNgnRequest";
        JobArguments jobArgs = new JobArguments();
        jobArgs.arguments = new Object[] {
                isHttps, jobId
        };
        runJob(jobArgs, cmd, jobId);
        return jobId;
    }

    /**
     * Start Get all Serial Number Request
     *
     * @param isHttps : is HTTPs
     * @param cafNumber : CAF Number
     * @param accessKey : Access Key
     * @return Job ID
     */
    public String startGetAllSerialNumber(boolean isHttps, String cafNumber,
            String accessKey) {
        String jobId = genJobID();
        Log.d(TAG, "Get all available serial number, job id is " + jobId);
        String cmd = "com.pelsavio.tmmssuite.start.GetAllSerialNumberRequest";
        JobArguments jobArgs = new JobArguments();
        jobArgs.arguments = new Object[] {
                isHttps, cafNumber, accessKey, jobId
        };
        runJob(jobArgs, cmd, jobId);
        return jobId;
    }

    /**
     * Start Set Status Installing Request
     *
     * @param isHttps : is HTTPs
     * @param cafNumber : CAF Number
     * @param accessKey : Access Key
     * @param serialId : Serial ID
     * @param nickName : Nick Name
     * @param mailAddressSn : Mail Address
     * @return Job ID
     */
    public String startSetInstallingFlag(boolean isHttps, String cafNumber,
            String accessKey, String serialId, String nickName,
            String mailAddressSn) {
        String jobName = "com.pelsavio.tmmssuite.start.SetStatusInstallingRequest";
        String jobId = genJobID();
        JobArguments jobArgs = new JobArguments();
        jobArgs.arguments = new Object[] {
                isHttps, cafNumber, accessKey, serialId, nickName, mailAddressSn, jobId
        };
        runJob(jobArgs, jobName, jobId);
        return jobId;
    }

    /**
     * Start Set Status Reinstalling Request
     *
     * @param isHttps : is HTTPs
     * @param cafNumber : CAF Number
     * @param accessKey : Access Key
     * @param serialId : Serial ID
     * @param nickName : Nick Name
     * @param mailAddressSn : Mail Address
     * @return Job ID
     */
    public String startSetReInstallingFlag(boolean isHttps, String cafNumber,
            String accessKey, String serialId, String nickName,
            String mailAddressSn) {
        String jobName = "com.pelsavio.tmmssuite.start.SetStatusReinstallingRequest";
        String jobId = genJobID();
        JobArguments jobArgs = new JobArguments();
        jobArgs.arguments = new Object[] {
                isHttps, cafNumber, accessKey, serialId, nickName, mailAddressSn, jobId
        };
        runJob(jobArgs, jobName, jobId);
        return jobId;
    }

    /**
     * Start Send Device Info Request
     *
     * @param needResponseReceived : is processResponseBody response needed
     * @param cafNumber : CAF Number
     * @param accessKey : Access Key
     * @param serialId : Serial ID
     * @param isForceUpdate : is Force Update
     * @param isSubmitMailAddress : is Submit Mail Address
     * @param isCheckOfficeStatus : is Check Office Status
     * @param devInfo : Device information
     * @return Job ID
     */
    public String startSendDeviceInfo(boolean needResponseReceived,
            String cafNumber, String accessKey, String serialId,
            boolean isForceUpdate, boolean isSubmitMailAddress,
            boolean isCheckOfficeStatus, DeviceInformation devInfo) {
        String jobName = "com.pelsavio.tmmssuite.start.SendDeviceInfoRequest";
        String jobId = genJobID();
        JobArguments jobArgs = new JobArguments();
        jobArgs.arguments = new Object[] {
                needResponseReceived, cafNumber, accessKey, serialId,
                isForceUpdate, isSubmitMailAddress, isCheckOfficeStatus, devInfo, jobId
        };
        runJob(jobArgs, jobName, jobId);
        return jobId;
    }

    /**
     * Synchronized on TAG, the same lock as getBackoffMs.
     */
    public static void resetBackoffMs() {
        synchronized(TAG){
            backoffMs = 0;
        }
    }

    /**
     * Each call advances the backoff: 30 s, 60 s, 120 s and so on, doubling up to a cap of
     * 1,800,000 ms (30 min). Call resetBackoffMs after a success to start again from 30 s.
     */
    public static long getBackoffMs(){
        synchronized(TAG){
            if ( backoffMs == 0 ){
                backoffMs = BACKOFF_MINUTES;
            } else {
                backoffMs = Math.min(backoffMs * 2, MAX_BACKOFF_MINUTES);
            }
            return backoffMs;
        }
    }

}
