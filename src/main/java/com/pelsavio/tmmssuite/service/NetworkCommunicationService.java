/*
 * Runs as a started Android service that stores network jobs in JobStore and runs them on a shared
 * thread pool, subject to connectivity, per-action request limits and one process-wide partial
 * wake lock. runIntentInService takes a wake-lock count and starts the service. onStartCommand
 * posts each intent to a NetworkServiceHandler on a dedicated looper, and handleIntentFor routes
 * an intent into onHandleIntent, whose finally block releases one count. Each stored job carries a
 * status string (initial, run, waitnetwork, waitretry, waitcookie), and certain actions re-run
 * every in-memory job in a matching status. Push registration results and push messages arrive
 * through the same dispatch, and the NetChecker receiver keeps the static online flag current and
 * triggers network recovery.
 */
package com.pelsavio.tmmssuite.service;

import app.util.LogHelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.work.WorkLogger;

import app.icon.AppUtils;
import config.BroadcastFlags;
import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;
import app.sync.PackageInfoSync;

import com.pelsavio.tmmssuite.service2.AcceptedCommand;
import com.pelsavio.tmmssuite.service2.ConfirmCommand;
import com.pelsavio.tmmssuite.service2.ConfirmCommandExecutor;
import com.pelsavio.tmmssuite.service2.RegisterDestinationId;
import com.pelsavio.tmmssuite.service2.RegisterDestinationIdExecutor;
import com.pelsavio.tmmssuite.service2.TmpnInjector;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkCommunicationService extends Service {
	public static final String TAG = ServiceConfig.makeLogTag(NetworkCommunicationService.class);
	/**
	 * The queue is unbounded, so sExecutor never grows past its single core thread:
	 * ThreadPoolExecutor only adds threads when the queue rejects work. Jobs therefore run one at
	 * a time, in submission order.
	 */
	private static final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>();
	private static final ThreadFactory sThreadFactory = new threads.WorkerThreadFactory();

	/**
	 * Set once in initService, so other code can reach the running service; being a SoftReference,
	 * it may read null after garbage collection.
	 */
	public static SoftReference<NetworkCommunicationService> mContext;

	// remote-command use cases, set by NetworkCommunicationService_MembersInjector
	public AcceptedCommandRequest acceptedCommandRequest;
	public ConfirmCommand confirmCommand;
	public RegisterDestinationId registerDestinationId;

	public static InfoSyncHelper infoSyncHelper = null;

	/**
	 * Shared by every caller in the process and created lazily by createWakeLock. PowerManager
	 * wake locks are reference-counted by default, so each acquire needs a matching release before
	 * the CPU may sleep.
	 */
	private static PowerManager.WakeLock mWakeLock = null;
	private static final String WAKELOCK_KEY = "com.pelsavio.tmmssuite.oemnttw.jp:NETWORK_JOB";

	public PreferenceHelper prefHelper = null;

	public AlarmManager am = null;
	public JobStore jobStore = null;
	private volatile Looper mServiceLooper = null;
	private volatile NetworkServiceHandler mServiceHandler = null;

	private NetChecker netCheck = new NetChecker();
	/**
	 * Last known connectivity state. NetChecker compares a fresh reading against it so that it
	 * reacts only to transitions.
	 */
	private static boolean isOnline = false;

	private static ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(1, 10, 10, TimeUnit.SECONDS, sWorkQueue, sThreadFactory);
	/**
	 * Guards one-time setup, because onCreate and onStartCommand both call initService.
	 */
	private Boolean isInit = false;


	public class NetChecker extends BroadcastReceiver {
		/**
		 * Returns null when the ConnectivityManager is unavailable or there is no active network,
		 * and isAvailable treats both cases as offline.
		 */
		private NetworkInfo getNetworkInfo(Context context) {
			final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null == cm) return null;
			return cm.getActiveNetworkInfo();
		}

		public boolean isAvailable(Context context) {
			NetworkInfo info = getNetworkInfo(context);
			if (info != null) {
				boolean available = info.isConnected();
				TmmsLogger2.verboseTagged(TAG, "Netowrk status is " + available);
				return available;
			}

			return false;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			TmmsLogger2.debugTagged(TAG, "receive network status notification");
			NetChecker checker = NetworkCommunicationService.getNetChecker(NetworkCommunicationService.this);
			boolean onLineNow = checker.isAvailable(context);
			if (NetworkCommunicationService.isOnline() != onLineNow) {
				NetworkCommunicationService.setIsOnline2(onLineNow);
				if (NetworkCommunicationService.isOnline()) {
					TmmsLogger2.debugTagged(TAG, "Will restart jobs waitting network");
					sendBroadCast2Service("com.pelsavio.job.recovery.network", null);
				}
			}
		}
	}

	public static NetChecker getNetChecker(NetworkCommunicationService service) {
		return service.netCheck;
	}

	/**
	 * A silent no-op until createWakeLock has run, so callers call createWakeLock first.
	 */
	public static void acquireWakeLock() {
		synchronized (NetworkCommunicationService.class) {
			if (mWakeLock == null) return;
			mWakeLock.acquire();
		}
	}

	/**
	 * Releases only if the lock is held and logs any exception, so an unbalanced release does not
	 * crash the caller.
	 */
	public static void releaseWakeLock() {
		synchronized (NetworkCommunicationService.class) {
			if (mWakeLock == null) return;
			if (mWakeLock.isHeld()) {
				try {
					mWakeLock.release();
				} catch (Exception e) {
					TmmsLogger2.warnTagged(TAG, "Try to release empty wakeLock!!");
					e.printStackTrace();
				}
			} else {
				TmmsLogger2.warnTagged(TAG, "Try to release empty wakeLock!");
			}
		}
	}


	public static void handleIntentFor(NetworkCommunicationService service, Intent intent) {
		service.onHandleIntent(intent);
	}

	public static boolean isOnline() {
		return isOnline;
	}

	/**
	 * Uses the application context and creates the lock at most once; later calls reuse the same
	 * instance.
	 */
	public static void createWakeLock(Context context) {
		synchronized (NetworkCommunicationService.class) {
			if (mWakeLock == null) {
				Context applicationContext = context.getApplicationContext();
				PowerManager pm = (PowerManager) applicationContext.getSystemService(Context.POWER_SERVICE);
				mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_KEY);
			}
		}
	}

	public static void setIsOnline2(boolean _isOnline) {
		isOnline = _isOnline;
	}

	/**
	 * When the limit is reached, the job is removed from the store without running and no error
	 * broadcast is sent.
	 */
	private void executeJobWithTrafficLimit(String action, String jobID, boolean isRetry, Object... args) {
		if (isNeedToLimitRequestTraffic(action, jobID, isRetry)) {
			jobStore.deleteJob(jobID);
		} else {
			executeJob(action, args);
		}
	}

	/**
	 * args[0] must be the Boolean retry flag and the last element the job ID; a bad cast or an
	 * empty array lands in the catch block, which deletes the job. The job must already be stored.
	 * It is rebuilt by JobFactory, recorded in memory, checked against connectivity, marked as
	 * running and then submitted. Offline with retry=true parks it as waitnetwork for the recovery
	 * action; offline with retry=false deletes it and broadcasts error 1001 to the job's error
	 * action, if it has one.
	 */
	private void executeJob(String action, Object... args) {
		String jobID = null;
		try {
			jobID = (String) args[args.length - 1];
			boolean isRetry = (Boolean) args[0];
			TmmsLogger2.debugTagged(TAG, "will execute job " + jobID + " isRetry " + isRetry);
			if (!jobStore.hasJob(jobID)) {
				TmmsLogger2.warnTagged(TAG, "Execute no exist job " + jobID);
				return;
			}
			NetworkBaseJob job = JobFactory.createJobContext(action, args);
			if (job == null) {
				TmmsLogger2.errorTagged(TAG, "Wrong createJob Context!");
				jobStore.deleteJob(jobID);
				return;
			}

			jobStore.updateMemoryJob(jobID, job);
			if (!netCheck.isAvailable(getApplicationContext())) {
				TmmsLogger2.warnTagged(TAG, "Network is unavailable when executing job " + jobID);
				if (isRetry) {
					TmmsLogger2.debugTagged(TAG, "Will execute job after network available for " + jobID);
					jobStore.updateMemoryJobStatus(jobID, "status_waitnetwork");
				} else {
					TmmsLogger2.warnTagged(TAG, "No retry for job " + jobID + "will delete it");
					jobStore.deleteJob(jobID);
					String onErrorAction = job.onErrorIntentAction;
					TmmsLogger2.debugTagged(TAG, "job's errorActionString is " + onErrorAction);
					if (onErrorAction != null)
						sendErrorBroadCast(1001, onErrorAction, getApplicationContext(), jobID);
				}
				return;
			}

			jobStore.updateMemoryJobStatus(jobID, "status_run");
			job.setServiceDelegate(this);
			// Every action except the registration job takes one wake-lock count before it is
			// queued on the executor.
			if (!action.equals("com.pelsavio.tmmssuite.start.C2DMRegistrationJob")) {
				TmmsLogger2.debugTagged(TAG, "get lock for normal job");
				createWakeLock(this);
				acquireWakeLock();
			}

			sExecutor.execute(job);
		} catch (Exception e) {
			TmmsLogger2.errorTagged(TAG, "Invalid job: " + jobID);
			e.printStackTrace();
			if (!TextUtils.isEmpty(jobID)) {
				LogHelper.logPrefixedInfo("Delete invalid job: ", jobID, TAG);
				jobStore.deleteJob(jobID);
			}
		}
	}

	private boolean isActionNoTrafficLimit(String action) {
		return (ServiceConfig.NO_TRAFFIC_LIMIT_ACTION_SET.contains(action));
	}

	/**
	 * The suffix decides the rule. "_PUSH" IDs are never limited. "_UI" IDs are limited only on
	 * retry, so "x_UI" on its first run executes even past the maximum. Every other ID is
	 * discarded as soon as ServiceUtil reports that the action exceeded its maximum.
	 */
	private boolean isNeedToLimitRequestTraffic(String action, String jobID, boolean isRetry) {
		if (jobID.endsWith("_PUSH"))
			return false;
		if (jobID.endsWith("_UI")) {
			if (isRetry && ServiceUtil.isRequestExceedMaxValue(getApplicationContext(), action)) {
				TmmsLogger2.warnTagged(TAG, "job " + action + " id " + jobID + " reaches request limit, will be discarded");
				return true;
			} else
				return false;
		} else if (ServiceUtil.isRequestExceedMaxValue(getApplicationContext(), action)) {
			TmmsLogger2.warnTagged(TAG, "job " + action + " id " + jobID + " reaches request limit, will be discarded");
			return true;
		} else
			return false;
	}

	/**
	 * Persists the job as status_initial before running it. isRetry=false here only affects the
	 * traffic check; executeJob still reads the retry flag from args[0]. For actions in
	 * SINGLE_JOB_SET, filterJobs runs before the new job is stored.
	 */
	public void storeAndExecuteJob(String action, Object[] args) {

		NetworkJobManager.JobArguments jobArgs = new NetworkJobManager.JobArguments();
		jobArgs.arguments = args;
		//assume that last element is always the jobID
		String jobID = (String) args[args.length - 1];
		TmmsLogger2.debugTagged(TAG, "Will execute " + jobID + " for " + action);
		jobStore.sureOpen(getApplicationContext());
		if (ServiceConfig.SINGLE_JOB_SET.contains(action))
			jobStore.filterJobs(action);
		jobStore.storeJob(jobID, action, "status_initial", jobArgs);
		executeJobWithTrafficLimit(action, jobID, false, args);
	}

	/**
	 * Checks the extras in a fixed order: "unregistered" wins over "error", which wins over
	 * "registration_id". Both failure cases clear the stored registration ID. The retry flag comes
	 * from args[0] of the stored registration job and defaults to false when that job is missing.
	 */
	private void handleRegistration(final Context context, final Intent intent) {
		final String registrationId = intent.getStringExtra("registration_id");
		final String error = intent.getStringExtra("error");
		final String removed = intent.getStringExtra("unregistered");
		WorkLogger.appendAndLog(WorkLogger.concat("handleRegistration: registrationId = ", registrationId, ", error = ",
				error, ", removed = "), removed, TAG);

		boolean isRetry = false;
		if (!jobStore.hasJob("registration_id_job_UI")) {
			TmmsLogger2.warnTagged(TAG, "No registration job found in store!");
		} else {
			JobStore.JobContext jobContext = jobStore.getJob("registration_id_job_UI");
			if (jobContext != null)
				isRetry = ((Boolean) (jobContext.arguments.arguments[0])).booleanValue();
			else
				TmmsLogger2.errorTagged(TAG, "jobContext = null");
		}
		TmmsLogger2.debugTagged(TAG, "Is retry get registration id " + isRetry);
		if (removed != null) {
			prefHelper.setGcmRegistrationID("");
		} else if (error != null) {
			prefHelper.setGcmRegistrationID("");
			TmmsLogger2.errorTagged(TAG, "Registration error " + error);

			// Only SERVICE_NOT_AVAILABLE with retry enabled keeps the job, as waitretry, and
			// schedules a backoff alarm. Any other error deletes it and broadcasts an error code.
			if ("SERVICE_NOT_AVAILABLE".equals(error) && isRetry) {
				long backoffMs = NetworkJobManager.getBackoffMs();
				TmmsLogger2.debugTagged(TAG, "Scheduling registration retry, backoff = " + backoffMs);
				jobStore.updateMemoryJobStatus("registration_id_job_UI", "status_waitretry");
				NetworkBaseJob.scheduleJob(backoffMs, am, context);
			} else {
				jobStore.deleteJob("registration_id_job_UI");
				// Error strings missing from C2DM_ERROR_MAP fall back to the fixed code 93001000.
				int errorCode = (ServiceConfig.C2DM_ERROR_MAP.get(error) != null) ? ServiceConfig.C2DM_ERROR_MAP.get(error) : 93001000;
				sendErrorBroadCast(errorCode, "com.pelsavio.tmmssuite.C2DMRegistrationJob.erro", context);
			}

		} else if (registrationId != null) {
			// The token is stored under "fcm_token" only if sending it to the server did not
			// throw; any Throwable is swallowed.
			try {
				RegisterDestinationIdExecutor executor = new RegisterDestinationIdExecutor(new RegisterDestinationId(TmpnInjector.getServerRepo()));
				executor.execute(registrationId,this);
				AppPrefs.store.putString("fcm_token", registrationId);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receivers match on the action string and read the JobResult from the "job_result" extra.
	 */
	public static void sendBroadCastJobResult(JobResult<?> jobResult, String receiver, Context context) {
		TmmsLogger2.errorTagged(TAG, "send broadcast job result for " + receiver);
		Intent i = new Intent(receiver);
		i.putExtra("job_result", jobResult);
		int broadcastFlag = BroadcastFlags.value;
		AppUtils.sendLocalBroadcast(context, i);
		// The screens and the application's receivers that register with the system (not the local manager) get it too.
		context.sendBroadcast(new Intent(i).setPackage(context.getPackageName()).addFlags(broadcastFlag));
	}

	public static void sendErrorBroadCast(int error, String action, Context context) {
		JobResult<Object> jobResult = new JobResult<Object>();
		jobResult.result = error;
		TmmsLogger2.warnTagged(TAG, "send error " + error + " to action " + action);
		sendBroadCastJobResult(jobResult, action, context);
	}

	/**
	 * Same as the three-argument overload but also sets jobID, so receivers can tell which job
	 * failed.
	 */
	public static void sendErrorBroadCast(int error, String action, Context context, String jobID) {
		JobResult<Object> jobResult = new JobResult<Object>();
		jobResult.result = error;
		jobResult.jobID = jobID;
		TmmsLogger2.warnTagged(TAG, "send error " + error + " to action " + action);
		sendBroadCastJobResult(jobResult, action, context);
	}

	/**
	 * Addresses the action to NetworkCommunicationReceiver through a local broadcast. Arguments
	 * travel under "job_run", the key onHandleIntent reads back.
	 */
	public void sendBroadCast2Service(String action, NetworkJobManager.JobArguments args) {
		TmmsLogger2.errorTagged(TAG, "sendBroadCast2Service " + action);
		Intent i = new Intent(action);
		i.setClass(this, NetworkCommunicationReceiver.class);
		if (args != null)
			i.putExtra("job_run", args);
		int broadcastFlag = BroadcastFlags.value;
		AppUtils.sendLocalBroadcast(this, i);
	}

	/**
	 * The handler thread must be started before its looper is taken for mServiceHandler, which
	 * onStart uses. Connectivity is read before the receiver is registered, so the first
	 * notification is compared with the real state. am is assigned before retore2MemoryJob, which
	 * receives it.
	 */
	private void initService() {
		synchronized (isInit) {
			if (!isInit) {
				isInit = true;
				ServiceConfig.initString(getApplicationContext());
				mContext = new SoftReference<>(this);
				// touch PackageInfoSync so that its class gets initialized
				String syncTag = PackageInfoSync.tag;
				HandlerThread thread = new HandlerThread("NetworkService job dispatch Thread");
				thread.start();

				mServiceLooper = thread.getLooper();
				mServiceHandler = new NetworkServiceHandler(this, mServiceLooper);

				// initialize the NetChecker
				Context context = getApplicationContext();
				isOnline = netCheck.isAvailable(context);
				IntentFilter filter = new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				// From API 33, registerReceiver takes an explicit export flag; older versions use
				// the two-argument overload.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					registerReceiver(netCheck, filter, Context.RECEIVER_EXPORTED);
				} else {
					registerReceiver(netCheck, filter);
				}
				am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

				prefHelper = PreferenceHelper.getInstance(context);

				jobStore = JobStore.getInstance(context);
				jobStore.retore2MemoryJob(am, context);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		TmmsLogger2.debugTagged(TAG, "Network Service onCreate");
		initService();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TmmsLogger2.debugTagged(TAG, "onStartCommand");
		initService();
		onStart(intent, startId);
		// With START_STICKY the system may restart the service with a null intent, and
		// onHandleIntent returns early for that case.
		return START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		TmmsLogger2.debugTagged(TAG, "onStart");
		Message msg = mServiceHandler.obtainMessage();
		msg.obj = intent;

		mServiceHandler.sendMessage(msg);
	}

	/**
	 * Unregisters the receiver at most once by nulling it afterwards. Looper.quit discards any
	 * intents still waiting in the handler queue.
	 */
	private void stop() {
		if (netCheck != null) {
			unregisterReceiver(netCheck);
			netCheck = null;
		}

		jobStore.close();
		mServiceLooper.quit();
	}

	@Override
	public void onDestroy() {
		stop();
	}

	/**
	 * Does nothing until the EULA is accepted. Otherwise it takes a wake-lock count before
	 * starting the service so the device stays awake until onHandleIntent releases it. If the
	 * system refuses the start, the count is released here to keep acquires and releases balanced.
	 */
	public static synchronized void runIntentInService(Context context, Intent intent) {
		PreferenceHelper prefHelper = PreferenceHelper.getInstance(context);
		boolean eulaAccepted = prefHelper.getEulaAccepted();
		if (!eulaAccepted) {
			TmmsLogger2.debugTagged(TAG, "Don't start the service since EULA has not been accepted");
			return;
		}

		createWakeLock(context);
		acquireWakeLock();
		TmmsLogger2.debugTagged(TAG, "Network Service receive intent " + intent);
		try {
			intent.setClass(context, NetworkCommunicationService.class);
			context.startService(intent);
		} catch (IllegalStateException e) {
			TmmsLogger2.errorMessage("Not allowed to start network service Intent");
			releaseWakeLock();
		}

	}

	/**
	 * Same as setIsOnline2 but takes a boxed Boolean.
	 */
	public static void setIsOnline(Boolean flag) {
		isOnline = flag;
	}

	/**
	 * Sends the legacy unregister request to the services framework package, with a PendingIntent
	 * that identifies the app. FLAG_IMMUTABLE exists from API 23, so older versions pass 0.
	 */
	public static void unregister(Context context) {
		Intent i = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		i.setPackage("com.google.android.gsf");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			i.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		} else {
			i.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		}
		try {
			context.startService(i);
		} catch (IllegalStateException e) {
			TmmsLogger2.errorMessage("Not allowed to start service REQUEST_UNREGISTRATION_INTENT");
		}
	}

	/**
	 * Reads "transactionid", falling back to "TransactionID". The command confirmation runs only
	 * when the user is logged in and the ID does not parse as a JSON object; a JSON-shaped ID runs
	 * nothing. The backoff is reset whenever a logged-in message carries an ID.
	 */
	private void handleMessage(final Intent intent) {
		TmmsLogger2.debugTagged(TAG, "Receive GCM message!");
		String errorMsg = "";
		String transactionID = null;
		Bundle gcmExtras = intent.getExtras();
		if (gcmExtras != null) {
			transactionID = gcmExtras.getString("transactionid");
			LogHelper.logPrefixed("Receiving transaction ID from GCM ", transactionID, TAG);
			if (transactionID == null) {
				TmmsLogger2.warnTagged(TAG, "Maybe message from C2DM");
				transactionID = gcmExtras.getString("TransactionID");
			}
		}

		if (transactionID != null) {

			NetworkJobManager networkJobManager = NetworkJobManager.getInstance(this);
			boolean isLogin = networkJobManager.isLogin4Eariler();
			if (isLogin) {
				try {
					new JSONObject(transactionID);
				} catch (JSONException e) {
					new ConfirmCommandExecutor(new ConfirmCommand(TmpnInjector.getServerRepo()),
							new AcceptedCommand(TmpnInjector.getServerRepo()), this, this).execute(transactionID);
				}
				NetworkJobManager.resetBackoffMs();
			} else
				errorMsg = "Still not login yet when receiving C2DM!";
		} else {
			errorMsg = "Empty push notification message!";
		}

		if (!TextUtils.isEmpty(errorMsg)) {
			TmmsLogger2.errorTagged(TAG, errorMsg);
		}
	}

	/**
	 * Dispatches on the action string. Whatever the path, including a null intent or an early
	 * return, the finally block releases one wake-lock count, matching the acquire made before the
	 * intent was sent.
	 */
	private void onHandleIntent(Intent intent) {
		try {
			if (intent == null) {
				//receive null intent when this service restart, so maybe do not handle this
				TmmsLogger2.warnTagged(TAG, "Network service receive null intent when restart!");
				return;
			}
			Context context = getApplicationContext();
			final String action = intent.getAction();
			TmmsLogger2.debugTagged(TAG, "Handling intent for action " + action);

			if (action == null) {
				return;
			} else if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
				handleRegistration(context, intent);
			} else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
				handleMessage(intent);
			} else if (action.equals("com.pelsavio.job.retry")) {
				// Holds the jobStore monitor while re-running jobs, so other blocks that lock it
				// cannot interleave. Re-runs pass isRetry=true, which applies the "_UI" limit
				// rule.
				synchronized (jobStore) {
					final List<JobStore.JobContext> notExecutedContexts = jobStore.getAllMemoryJobForStatus("status_waitretry");
					for (JobStore.JobContext ctx : notExecutedContexts) {
						String notExecutedAction = ctx.jobType;
						Object[] notExecutedArgs = ctx.arguments.arguments;
						String jobID = (String) notExecutedArgs[notExecutedArgs.length - 1];
						executeJobWithTrafficLimit(notExecutedAction, jobID, true, notExecutedArgs);
					}
				}
			} else if (action.equals("com.pelsavio.job.recovery.network")) {
				synchronized (jobStore) {
					List<JobStore.JobContext> notExecutedContexts = jobStore.getAllMemoryJobForStatus("status_waitnetwork");
					// waitretry jobs are added too, so regained connectivity also retries jobs
					// that were waiting on a backoff.
					notExecutedContexts.addAll(jobStore.getAllMemoryJobForStatus("status_waitretry"));
					for (JobStore.JobContext ctx : notExecutedContexts) {
						String notExecutedAction = ctx.jobType;
						Object[] notExecutedArgs = ctx.arguments.arguments;
						String jobID = (String) notExecutedArgs[notExecutedArgs.length - 1];
						executeJobWithTrafficLimit(notExecutedAction, jobID, true, notExecutedArgs);
					}
				}
			} else if (action.equals("com.pelsavio.job.mup.cookie.ready")) {
				{
					// Jobs waiting for the cookie are re-run with isRetry=false, and this block
					// does not lock jobStore.
					List<JobStore.JobContext> notExecutedContexts = jobStore.getAllMemoryJobForStatus("status_waitcookie");
					for (JobStore.JobContext ctx : notExecutedContexts) {
						String notExecutedAction = ctx.jobType;
						Object[] notExecutedArgs = ctx.arguments.arguments;
						String jobID = (String) notExecutedArgs[notExecutedArgs.length - 1];
						executeJobWithTrafficLimit(notExecutedAction, jobID, false, notExecutedArgs);
					}
				}
			} else if (action.equals("com.pelsavio.tmms.syncInfo")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					Serializable data = bundle.getSerializable("sync_info");
					if (infoSyncHelper != null)
						infoSyncHelper.handleInfoSync(data, getApplicationContext());
				}
			} else if (action.equals("com.pelsavio.job.ntt.ec.retry")) {
				// Reuses the job object already in memory rather than rebuilding it, and skips the
				// traffic-limit and connectivity checks. A missing job only logs; a context
				// without a job object is deleted.
				synchronized (jobStore) {
					String jobId = intent.getStringExtra("ec_job_id");
					JobStore.JobContext ec_job_ctx = jobStore.getJob(jobId);
					if ((ec_job_ctx == null)) {
						TmmsLogger2.errorTagged(TAG, "onHandleIntent() - Job ID to retry EC is not on memory!");
						return;
					} else {
						if (ec_job_ctx.job != null) {
							TmmsLogger2.debugTagged(TAG, "onHandleIntent() - Retry EC start");
							ec_job_ctx.job.setServiceDelegate(this);
							jobStore.updateMemoryJobStatus(jobId, "status_run");
							NetworkCommunicationService.sExecutor.execute(ec_job_ctx.job);
						} else {
							TmmsLogger2.errorTagged(TAG, "onHandleIntent() - Network job for EC is invalid.");
							jobStore.deleteJob(jobId);
							return;
						}
					}
				}
			} else if (!isActionNoTrafficLimit(action)) {
				// Any action containing the package prefix is treated as a job submission carrying
				// "job_run" arguments, and "job_clear" is recognised only when that prefix is
				// absent.
				if (action.indexOf("com.pelsavio") >= 0) {
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						NetworkJobManager.JobArguments args = (NetworkJobManager.JobArguments) bundle.getSerializable("job_run");
						Object[] real_args = args.arguments;
						//assume that last element is always the jobID itself
						String jobID = (String) real_args[real_args.length - 1];
						executeJobWithTrafficLimit(action, jobID, false, real_args);
					}
				} else if (action.equals("job_clear")) {
					// Drops queued jobs, then swaps in a fresh executor on the same queue before
					// stopping the old one, so new submissions are not lost to a shut-down pool.
					// shutdownNow interrupts running workers, with up to 5 seconds to finish.
					// Preferences are cleared even if the wait is interrupted.
					sWorkQueue.clear();
					ThreadPoolExecutor executor = sExecutor;
					sExecutor = new ThreadPoolExecutor(1, 10, 10, TimeUnit.SECONDS, sWorkQueue, sThreadFactory);
					HttpJobExecutor.abortRunningRequests();
					executor.shutdownNow();
					try {
						executor.awaitTermination(5, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						prefHelper.clearAll();
					}
				} else {
					TmmsLogger2.errorTagged(TAG, "undefined Intent!!");
				}
			} else {
				// Actions in NO_TRAFFIC_LIMIT_ACTION_SET go straight to executeJob, skipping the
				// request-limit check.
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					NetworkJobManager.JobArguments args = (NetworkJobManager.JobArguments) bundle.getSerializable("job_run");
					Object[] real_args = args.arguments;
					executeJob(action, real_args);
				}
			}
		} finally {
			// Skips the release when no wake lock was ever created in this process.
			if (mWakeLock == null) TmmsLogger2.debugTagged(TAG, "mWakeLock is null");
			else
				releaseWakeLock();
		}
	}
}
