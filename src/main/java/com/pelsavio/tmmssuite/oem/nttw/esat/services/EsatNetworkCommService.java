/*
 * Runs network jobs on one background thread inside an Android service. Callers use
 * runIntentInService, which takes a wake lock and starts the service, as a foreground service from
 * API 26. onStartCommand posts each intent to ServiceHandler, and onHandleIntent dispatches it by
 * action and then releases the wake lock. executeJob checks that the job is still in EsatJobStore,
 * builds its EsatHttpJob, and either runs it or parks it to wait for network. A connectivity
 * receiver turns an offline-to-online change into a recovery broadcast that replays parked jobs,
 * and onCreate runs initService before any intent can be handled.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.services;

import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelsavio.tmmssuite.oem.nttw.esat.networkjobs.EsatHttpJob;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.EsatConnectivityChecker;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.WakeLockHelper;

public class EsatNetworkCommService extends Service {
    private static final String TAG = LogTag.of(EsatNetworkCommService.class);
    /**
     * Fixed id for the ongoing notification that startForeground attaches to this service.
     */
    private static final int NOTIFICATION_ID_FOR_FOREGROUND = 900001;

    /**
     * Last connectivity state seen by this code. It is static, so every instance in the process
     * shares it, and the receiver compares against it so that it reacts only to changes.
     */
    private static boolean isOnline = false;

    private EsatConnectivityChecker connectivityChecker;
    private volatile Looper mServiceLooper = null;
    private volatile ServiceHandler mServiceHandler = null;
    public AlarmManager am = null;
    /**
     * Shared store from EsatJobStore.getInstance; it is set in initService and closed in stop.
     */
    public EsatJobStore jobStore = null;
    /**
     * Taken only around the recovery loop over stored jobs; no other path takes it.
     */
    private final Object jobStoreLock = new Object();

    /**
     * Acts only on connectivity broadcasts, and only when the state changes. A repeated online
     * report or a change to offline sends nothing; a change to online sends the recovery action
     * that onHandleIntent replays.
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent)
                return;

            String action = intent.getAction();

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Log.d(TAG, "receive network status notification");
                boolean online = connectivityChecker.isConnected();
                if (isOnline != online) {
                    isOnline = online;
                    if (isOnline) {
                        Log.d(TAG, "Will restart jobs waiting network");
                        sendBroadCast2Service("com.pelsavio.job.recovery.network",
                                null);
                    }
                }
            }
        }
    };

    /**
     * Element 0 of the argument array must be the Boolean retry flag and the last element must be
     * the request id; an empty array or other types in those places throw. A job deleted from the
     * store after it was queued is dropped here.
     */
    private void executeJob(String intentStr, Object[] intentArgs) {
        String requestId = (String) intentArgs[intentArgs.length - 1];
        boolean isNeedRetry = (boolean) intentArgs[0];
        Log.d(TAG, "will execute job " + requestId + " isRetry " + isNeedRetry);

        if (!jobStore.hasJob(requestId)) {
            Log.w(TAG, "Execute no exist job " + requestId);
            return;
        }

        // A null context means the arguments could not become a job, so the stored entry is
        // removed rather than left for a later replay.
        EsatHttpJob jobContext = EsatJobFactory.createJobContext(this, intentStr, intentArgs);
        if (jobContext == null) {
            Log.e(TAG, "Wrong createJob Context!");
            jobStore.deleteJob(requestId);
            return;
        }
        // The in-memory entry holds the live job object before its status changes.
        jobStore.updateMemoryJob(requestId, jobContext);

        // Offline: a retryable job is marked status_waitnetwork for the recovery replay. Otherwise
        // the job is deleted and, if it names an error action, error code 1001 is broadcast to
        // that action.
        if (!connectivityChecker.isConnected()) {
            Log.w(TAG, "Network is unavailable when executing job " + requestId);
            if (isNeedRetry) {
                Log.d(TAG, "Will execute job after network available for " + requestId);
                jobStore.updateMemoryJobStatus(requestId, "status_waitnetwork");
            } else {
                Log.w(TAG, "No retry for job " + requestId + "will delete it");
                jobStore.deleteJob(requestId);
                String errorActionString = jobContext.getOnErrorIntentAction();
                Log.d(TAG, "job's errorActionString is " + errorActionString);
                if (errorActionString != null) {
                    sendErrorBroadCast(1001, errorActionString,
                            this);
                }
            }
            return;
        }
        // Status becomes status_run before execute, so the recovery replay, which asks only for
        // the two waiting statuses, will not pick the job up again.
        jobStore.updateMemoryJobStatus(requestId, "status_run");
        Log.d(TAG, "get lock for normal job");
        jobContext.execute();

    }

    /**
     * Creates the dispatch thread and handler first. It then seeds isOnline before registering the
     * receiver, so later broadcasts are compared against the current state. Last, it reloads
     * persisted jobs into memory through the store, passing the AlarmManager.
     */
    private void initService() {
        HandlerThread thread = new HandlerThread("NetworkService job dispatch Thread");

        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);

        Context context = this.getApplicationContext();
        connectivityChecker = new EsatConnectivityChecker(context);
        isOnline = connectivityChecker.isConnected();
        registerAllBroadcastReceiver();
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        jobStore = EsatJobStore.getInstance(context);
        jobStore.restore2MemoryJob(am, context);
    }

    /**
     * Runs on the handler thread, one intent at a time. Actions that do not contain com.pelsavio
     * are only logged. The recovery action replays both waiting statuses in order, the stop action
     * calls stopSelf, and any other action runs the job serialized under the job_run extra.
     */
    private void onHandleIntent(Intent intent) {
        try {
            // A sticky restart delivers a null intent, which is ignored.
            if (null == intent) {
                Log.w(TAG, "Network service receive null intent when restart!");
                return;
            }
            String intentStr = intent.getAction();
            Log.d(TAG, "Handling intent for action " + intentStr);

            if (null == intentStr || !(intentStr.contains("com.pelsavio"))) {
                Log.e(TAG, "undefined Intent: " + intentStr);
            } else if (intentStr.equals("com.pelsavio.job.recovery.network")) {
                // Execute waiting jobs when network becomes available
                synchronized (jobStoreLock) {
                    String[] statuss = new String[] {"status_waitnetwork", "status_waitretry"};
                    for (String status : statuss) {
                        // executeJob checks connectivity again, so a job replayed after the link
                        // drops again is parked or deleted just as on its first run.
                        for (EsatJobStore.JobContext jobContext : jobStore.getAllMemoryJobForStatus(status)) {
                            executeJob(jobContext.jobType, jobContext.arguments.arguments);
                        }
                    }
                }
            } else if (intentStr.equals("com.pelsavio.tmmssuite.StopEsatNetworkCommService")) {
                stopSelf();
            } else {
                Bundle bundle = intent.getExtras();
                // No extras means there are no job_run arguments, so the intent is dropped.
                if (null == bundle) {
                    return;
                }
                EsatJobManager.JobArguments jobArgs = (EsatJobManager.JobArguments) bundle
                        .getSerializable("job_run");
                Object[] args = jobArgs.arguments;
                executeJob(intentStr, args);
            }

        } finally {
            // Runs for every intent, including the ones ignored above, to match the acquire in
            // runIntentInService.
            WakeLockHelper.release();
        }

    }

    private void registerAllBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkStateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkStateReceiver, filter);
        }
       
    }

    /**
     * Entry point for callers: the wake lock is taken before the service starts and is released
     * only after the handler has processed the intent. The intent is redirected to this class;
     * from API 26 it starts through the foreground-start helper, which is why onStartCommand calls
     * startForeground.
     */
    public static void runIntentInService(Context context, Intent intent) {
        WakeLockHelper.acquire(context);
        Log.d(TAG, "Network Service receive intent " + intent);
        intent.setClass(context, EsatNetworkCommService.class);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(intent);
        } else {
            com.google.auth.oauth2.ServiceCompatHelper.startForegroundServiceCompat(context, intent);
        }
    }

    /**
     * Broadcasts the action with the app's package name as category. When jobArgs is given, it
     * travels under job_run, the key onHandleIntent reads.
     */
    private void sendBroadCast2Service(String intentStr, EsatJobManager.JobArguments jobArgs) {
        Log.d(TAG, "sendBroadCast2Service " + intentStr);
        Intent intent = new Intent(intentStr);
        intent.addCategory(getPackageName());
        if (jobArgs != null) {
            intent.putExtra("job_run", jobArgs);
        }

        sendBroadcast(intent);
    }

    /**
     * The result goes under job_result, and setPackage limits delivery to this package.
     */
    public static void sendBroadCastJobResult(EsatJobResult<?> result, String actionString,
            Context context) {
        Log.d(TAG, "send broadcast job result for " + actionString);
        Intent intent = new Intent(actionString);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("job_result", result);

        context.sendBroadcast(intent);
    }

    /**
     * Wraps the code as the integer result of an EsatJobResult and sends it like a normal job
     * result.
     */
    public static void sendErrorBroadCast(int errorCode, String actionString, Context context) {
        EsatJobResult<Integer> result = new EsatJobResult<Integer>();
        result.result = errorCode;
        Log.w(TAG, "send error " + errorCode + " to action " + actionString);
        sendBroadCastJobResult(result, actionString, context);
    }

    /**
     * Undoes initService. The receiver is unregistered once and then nulled, so a second call
     * skips it. The store is closed and the dispatch looper quits. On API 26+ the foreground
     * notification and its channel are removed.
     */
    private void stop() {
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
            networkStateReceiver = null;
        }

        jobStore.close();
        mServiceLooper.quit();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true /* removeNotification */);
            EsatNotificationForForegroundService.deleteChannel(this);
        }
    }

    /**
     * Bound to the dispatch thread's looper, so intents are handled off the main thread and in
     * arrival order.
     */
    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            onHandleIntent(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Network Service onCreate");
        initService();
    }

    @Override
    public void onDestroy() {
        stop();
    }

    /**
     * Queues the intent for ServiceHandler. startId is not used, so requests do not stop the
     * service one by one.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(TAG, "onStart");
        Message msg = mServiceHandler.obtainMessage();
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
    }

    /**
     * On API 26+ startForeground runs before the intent is queued, as a service started in the
     * foreground must do. START_STICKY asks the system to recreate the service after it is killed,
     * possibly with a null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID_FOR_FOREGROUND,
                    EsatNotificationForForegroundService.build(this));
        }

        onStart(intent, startId);

        return Service.START_STICKY;
    }

    /**
     * Stops the service through the normal queue, so intents posted earlier are handled before
     * stopSelf runs.
     */
    public static void stopService(Context context) {
        Intent intent = new Intent("com.pelsavio.tmmssuite.StopEsatNetworkCommService");
        EsatNetworkCommService.runIntentInService(context, intent);
    }
}
