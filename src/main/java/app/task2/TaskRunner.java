/*
 * Runs one of many unrelated small jobs through a single Runnable. The constructor pairs a target
 * object with a task id, and run switches on that id, casts the target to the type that case
 * expects and acts on it. Some cases chain to others by building new runners. The sim-watch case
 * fills a callback holder and starts the SIM comparison case on a new thread. Another schedules
 * the activity-finishing case on the main looper, and a third submits the notification case to an
 * executor, each passing a runner or holder as the new target. Shared state lives in the targets'
 * public fields and in static fields such as the MMKV store and the cached sim callbacks.
 */
package app.task2;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.ScrollView;

import androidx.appcompat.app.SettingsFile;
import androidx.appcompat.widget.MultiPurposeHolder;
import androidx.core.app.NotificationCompat;
import androidx.emoji2.text.SimpleJobs;

import app.onboarding.Edition;

import com.tencent.mmkv.MMKV;
import com.pelsavio.callblock.receiver.CallIncomingReceiver;
import com.pelsavio.callblock.ui.CallblockScamAlertListActivity;
import com.pelsavio.optimizer.widget.CircleProgressMemory;
import com.pelsavio.tmmssuite.antimalware.ui.PkgInstallerExpireToast;
import com.pelsavio.tmmssuite.common.widgets.draglistview.BoardView;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.antitheft.snoop.camera.CameraActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountBaseInfoPageActivity;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.consumer.login.ui.LandingPage;
import com.pelsavio.tmmssuite.consumer.main.ui.AboutPageActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.AboutPageTestNotifyListener;
import com.pelsavio.tmmssuite.consumer.main.ui.CustomViewPager;
import com.pelsavio.tmmssuite.consumer.main.ui.MainUIHelper;
import com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection;
import com.pelsavio.tmmssuite.consumer.main.ui.PurchasePremSupportIntro;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.service.TmmsBootReceiver;
import com.pelsavio.tmmssuite.encrypt.TmEncrypt;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity;
import com.pelsavio.tmmssuite.tracker.ABTest;

import app.main.ForegroundListener;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import app.shield.NetworkUtils;

import app.wipe.WipePolicy;

import app.antitheft.ui.FindMyAndroidFragment;
import app.antitheft.ui.LdpDialogClickListener2;

import app.icon.PolicyChecker;
import app.icon.AppUtils;

import app.settings2.SettingsToggleTask;

import app.callblock.listeners.ScamAlertActionCallback;
import app.callblock.listeners.BackgroundTask;

import app.boost.RunningAppsOptimizeListener;
import app.boost.OptimizeResult;
import app.boost.BoastResultView;

import messaging.AppMessageHandler;

import app.lorvovia.AlarmTaskManager;

import lorvovia.SettingsLocks;

import app.callblock.ForegroundTracker;

import app.core2.TmmsLogger2;
import app.core2.DeviceUtils;
import app.core2.AppGlobals;

import app.power.SystemUtils;

import app.lockscreen.LockPhoneMonitor;

import app.image.cache.ImageLoader;

import app.logstore.NotificationScanner;

import autosaver.AutoSaverDbHelper;

import tutorial.BlinkingPointClickListener;

import dialog.AlertDialogBuilder;

/**
 * Runs one of several small UI and background tasks, chosen by the task id.
 */
public final class TaskRunner implements Runnable {
    /**
     * The object the selected case works on. Its required type depends on taskId, and a mismatch
     * shows up as a ClassCastException inside run. Cases 19 and 22 expect another TaskRunner here
     * and read that runner's target in turn.
     */
    public final Object target;
    /**
     * Selects the case in run. It is public and not final, so it can change after construction,
     * and any value without its own case falls to the default branch.
     */
    public int  taskId;

    /**
     * Stores both values without checking that target suits taskId; that check happens only
     * through the casts in run.
     */
    public TaskRunner(Object target, int taskId){
        this.taskId = taskId;
        this.target = target;
    }
    /**
     * Shortcut for the delayed-hide task 25, which reposts this same runner until enough time has
     * passed.
     */
    public TaskRunner(ExtendProtection extendProtection){
        this(extendProtection,25);
    }

    /**
     * Each call performs exactly one case, since the switch is the whole method. The looping cases
     * (4, 5, 7, 17 and 15's looper) block the calling thread for as long as they run.
     */
    @Override
    public final void run() {
        switch (taskId){
            case 0:{
                // Passes the adapter's index less one, so an index of 3 is reported as 2 and an
                // index of 0 as -1.
                CallIncomingReceiver.updateLastResult(((app.task2.AppListAdapter) target).index - 1);
            }break;
            case 1:{
                // The target is a BackgroundTask whose activity field holds the scam alert list
                // screen. The list is rebuilt from that activity's contacts field as it stands
                // when this runs.
                CallblockScamAlertListActivity callblockScamAlertListActivity = (CallblockScamAlertListActivity) ((BackgroundTask) target).activity;
                // The activity's own setupRecyclerView is private: the same steps through its
                // public fields rebuild the list from the pruned contacts.
                callblockScamAlertListActivity.dragListView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(com.pelsavio.tmmssuite.service.pmac.PmacSurvey.getContext()));
                // The new adapter replaces the old one in the activity's field, so later code
                // reading adapter sees this instance.
                app.protection.scam.ContactAdapter contactAdapter = new app.protection.scam.ContactAdapter(callblockScamAlertListActivity.contacts);
                callblockScamAlertListActivity.adapter = contactAdapter;
                callblockScamAlertListActivity.dragListView.setAdapter(contactAdapter, true);
                // Only vertical dragging is allowed, so rows can be reordered but not moved
                // sideways.
                callblockScamAlertListActivity.dragListView.setCanDragHorizontally(false);
                callblockScamAlertListActivity.dragListView.setCanDragVertically(true);
                callblockScamAlertListActivity.dragListView.setCustomDragItem(new app.callblock.listeners.ContactItemAdapter(com.pelsavio.tmmssuite.service.pmac.PmacSurvey.getContext()));
            }break;
            // Writes the settings file's state through its save method.
            case 2:{
                ((SettingsFile) target).save();
            }break;
            case 3:{
                // Runs only while the trigger's settings report active; otherwise nothing in this
                // case happens, including the connection status check below.
                if (((AlarmTaskManager) target).settings.isActive()) {
                    // The lock is shared through SettingsLocks, so the Bluetooth check and the
                    // stored flag change together, apart from any other holder of the same lock.
                    synchronized (SettingsLocks.lock) {
                        if (!AutoSaverDbHelper.getInstance(((AlarmTaskManager) target).context).getBoolean("mobile_data_connection_keep_enable", true)) {
                            String tag = SystemUtils.vendorTag;
                        }

                        AlarmTaskManager chargingTrigger = ((AlarmTaskManager) target);

                        String tag = SystemUtils.vendorTag;
                        boolean bluetoothOn = SystemUtils.isBluetoothOn(BluetoothAdapter.getDefaultAdapter());
                        Context context;
                        // Remember whether Bluetooth was on (without audio) so it can be restored later
                        if (bluetoothOn && !SystemUtils.isBluetoothAudioOn(context = chargingTrigger.context)) {
                            chargingTrigger.settings.encodeBool("smart_screen_original_bluetooth" , true);

                            // The toggle task starts only in this branch. When Bluetooth is off or
                            // carrying audio, the flag is stored as false and nothing is toggled.
                            new SettingsToggleTask(context, 0).execute();
                        } else {
                            chargingTrigger.settings.encodeBool("smart_screen_original_bluetooth" , false);
                        }
                    }

                    // Reads the close-all status from the listener's MMKV store, treating a
                    // missing key as 2. Only a stored 0 is moved to 1; 1, 2 or any other value is
                    // left alone.
                    if (((MMKV) ((AlarmTaskManager) target).listener.settings.store).getInt("close_all_connection_status" , 2) == 0) {
                        ((AlarmTaskManager) target).listener.saveConnectionStatus(1);
                    }
                }

            }break;
            case 4:{
                // The final result is split into ten equal steps, each sent to the view's handler
                // so the numbers count upward.
                OptimizeResult optimizeResult = ((BoastResultView) ((AppMessageHandler) target).target).lastResult;
                // Integer division drops the remainder: memory 523 gives a step of 52, so the ten
                // messages carry 52, 104 and so on up to 520.
                long memoryStep = optimizeResult.memory / 10;
                long durationStep = optimizeResult.batteryDuration / 10;
                for (int i = 0; i < 10; i++) {
                    // The manual flag is copied from lastResult unchanged into every step.
                    OptimizeResult stepResult = new OptimizeResult(memoryStep * (i + 1), durationStep * (i + 1), ((BoastResultView) ((AppMessageHandler) target).target).lastResult.manual);
                    Handler handler = ((BoastResultView) ((AppMessageHandler) target).target).onFinishedAction;
                    if (handler != null) {
                        // The handler is reread every step, so a handler cleared midway simply
                        // stops receiving messages while the loop still finishes.
                        handler.obtainMessage(127, stepResult).sendToTarget();
                    }
                    // Ten steps at 50 ms take about half a second before the finish message.
                    AppUtils.sleep(50);
                }
                Handler handler2 = ((BoastResultView) ((AppMessageHandler) target).target).onFinishedAction;
                if (handler2 != null) {
                    // Message 129 follows the last step, after all ten 127 messages.
                    handler2.sendEmptyMessage(129);
                }
            }break;
            case 5:{
                // The countdown runs only when cleaningMargin is set; without it, the finish
                // message is sent at once.
                if (((BoastResultView) target).cleaningMargin != null) {
                    Context context = ((BoastResultView) target).activity;
                    if (context == null) {
                        // With no activity the case ends here, and message 125 is never sent.
                        return;
                    }
                    // The resource value sets how many 20 ms ticks run. A value of 50 would give
                    // one second, with messages carrying 49 down to 0.
                    int intValue = context.getResources().getInteger(R.integer.optimizer_boast_body_weight);
                    while (intValue > 0) {
                        AppUtils.sleep(20);
                        intValue--;
                        Handler handler = ((BoastResultView) target).onFinishedAction;
                        if (handler != null) {
                            handler.obtainMessage(123, Integer.valueOf(intValue)).sendToTarget();
                        }
                    }
                }
                Handler finishHandler = ((BoastResultView) target).onFinishedAction;
                if (finishHandler != null) {
                    // Message 125 is sent after the countdown, or straight away when
                    // cleaningMargin is null.
                    finishHandler.sendEmptyMessage(125);
                }
            }break;
            case 6:{
                // Applies a black status bar style to the listener's activity, passing both
                // boolean flags as false.
                AppUtils.setStatusBarStyle(((RunningAppsOptimizeListener) target).activity, false, com.pelsavio.landedor_sdk.R.color.black, false);
            }break;
            case 7:{
                CircleProgressMemory circleProgressMemory = (CircleProgressMemory) target;
                Handler handler = circleProgressMemory.updateHandler;
                if (handler != null) {
                    // One 2100 message goes out before the loop, so the view redraws at its
                    // starting value.
                    handler.sendEmptyMessage(2100);
                }
                // Per-step delay in milliseconds, chosen so a sweep from zero lasts about the same
                // time whatever the target. Each step adds 2, so a progress of 60 takes 30 steps
                // of 20 ms and a progress of 120 takes 60 steps of 10 ms, both about 600 ms.
                float f = 1200.0f / ((CircleProgressMemory) target).progress;
                // The attached field is both the loop condition and the stop flag. Clearing it
                // elsewhere, or reaching the target below, ends the loop after the current step.
                while (((CircleProgressMemory) target).attached) {
                    Handler handler2 = ((CircleProgressMemory) target).updateHandler;
                    if (handler2 != null) {
                        handler2.sendEmptyMessage(2100);
                    }
                    // The check runs before the increment. Once displayProgress reaches progress,
                    // the case sends 2101, still makes one clamped step and sleep, and then
                    // leaves.
                    if (((CircleProgressMemory) target).displayProgress >= ((CircleProgressMemory) target).progress) {
                        ((CircleProgressMemory) target).attached = false;
                        Handler handler3 = ((CircleProgressMemory) target).updateHandler;
                        if (handler3 != null) {
                            handler3.sendEmptyMessage(2101);
                        }
                    }
                    CircleProgressMemory circleProgressMemory2 = (CircleProgressMemory) target;
                    float f3 = circleProgressMemory2.displayProgress + 2.0f;
                    circleProgressMemory2.displayProgress = f3;
                    // Clamping keeps displayProgress from overshooting: with progress 59 and
                    // display 58, the next step gives 60, which is cut back to 59.
                    if (f3 > circleProgressMemory2.progress) {
                        circleProgressMemory2.displayProgress = circleProgressMemory2.progress;
                    }
                    try {
                        // Casting to long drops the fraction: 1200 divided by 70 is about 17.14,
                        // so each step sleeps 17 ms.
                        Thread.sleep((long) f);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }break;
            case 8:{
                // Message.obtain takes a pooled message. Only its what field is set, and the
                // toast's handler decides what the 1 means.
                Message message = Message.obtain();
                message.what = 1;
                ((PkgInstallerExpireToast) target).handler.sendMessage(message);
            }break;
            case 9:{
                // NetworkUtils.mmkv may be null, and every read below falls back to a default when
                // it is.
                MMKV store = NetworkUtils.mmkv;
                // The SIM comparison runs only when the stored SDK level equals the running one. A
                // missing store or key gives Integer.MAX_VALUE, which never matches, so that run
                // only records the current subscriber id in the else branch.
                if ((store != null ? store.getInt("last_sdk_int", Integer.MAX_VALUE) : Integer.MAX_VALUE) == Build.VERSION.SDK_INT) {
                    TmmsLogger2.warnTagged("TMMSLDP",  "sim check, SIM check task begin to run.");
                    MMKV store2 = NetworkUtils.mmkv;
                    if (store2 != null) {
                        // Clears the stored airplane flag before any comparison.
                        store2.putBoolean("air_plane_mode_on", false);
                    }
                    String oldImsi = null;
                    MMKV store3 = NetworkUtils.mmkv;
                    if (store3 != null) {
                        oldImsi = store3.getString("SimIMSI", null);
                    }
                    String newImsi = com.bumptech.glide.CommonHelpers.subscriberId();
                    // Non-empty subscriber ids pass through TmEncrypt before logging; null or
                    // empty values are logged as they are.
                    TmmsLogger2.debugTagged("TMMSLDP",  "sim check, sim, old = "
                            + (TextUtils.isEmpty(oldImsi) ? oldImsi : TmEncrypt.encryptStr(oldImsi, oldImsi.length()))
                            + ", new = "
                            + (TextUtils.isEmpty(newImsi) ? newImsi : TmEncrypt.encryptStr(newImsi, newImsi.length())));
                    // Outcomes, where the target holds optional runnables and null slots are
                    // skipped. New present and old empty means inserted: save the id, then run f.
                    // Both present and equal: run c if LOCK_SIM is set, then g. Both present and
                    // different means replaced: run d, b, f. Both empty: run g. New empty and old
                    // present means removed: run d, b, e.
                    if (!TextUtils.isEmpty(newImsi)) {
                        if (newImsi == null || newImsi.equals("")) {
                            TmmsLogger2.warnTagged("TMMSLDP",  "sim check, get newIMSI is null");
                        } else {
                            TmmsLogger2.debugTagged("TMMSLDP",  "sim check, get newIMSI = " + TmEncrypt.encryptStr(newImsi, newImsi.length()));
                        }
                        if (TextUtils.isEmpty(oldImsi)) {
                            TmmsLogger2.warnTagged("TMMSLDP",  "sim check, SIM card is inserted");
                            // This is the only branch of this case that calls saveSimImsi with the
                            // new id.
                            NetworkUtils.saveSimImsi(newImsi);
                            Runnable runnable = (Runnable) ((MultiPurposeHolder) target).f;
                            if (runnable != null) {
                                runnable.run();
                            }
                        } else {
                            // Compare only the last 10 digits of the old and new IMSI
                            int length = oldImsi.length();
                            // Start index for the last 10 characters: a 15-character id gives 5,
                            // and an id of 10 or fewer characters is compared whole from 0.
                            int i2 = 0;
                            if (length > 10) {
                                i2 = oldImsi.length() - 10;
                            }
                            String substring = oldImsi.substring(i2);
                            int length2 = newImsi.length();
                            int i3 = 0;
                            if (length2 > 10) {
                                i3 = newImsi.length() - 10;
                            }
                            // Two ids that share their final 10 characters count as the same SIM,
                            // even if earlier characters differ.
                            boolean equals = substring.equals(newImsi.substring(i3));
                            MultiPurposeHolder callbacks = (MultiPurposeHolder) target;
                            if (equals) {
                                MMKV store4 = NetworkUtils.mmkv;
                                // c runs only when LOCK_SIM is stored true; a missing store or key
                                // counts as false.
                                if (store4 != null && store4.getBoolean("LOCK_SIM", false)) {
                                    Runnable runnable2 = (Runnable) ((MultiPurposeHolder) target).c;
                                    if (runnable2 != null) {
                                        runnable2.run();
                                    }
                                }
                                Runnable runnable4 = (Runnable) ((MultiPurposeHolder) target).g;
                                if (runnable4 != null) {
                                    runnable4.run();
                                    return;
                                }
                                return;
                            }
                            // Different trailing characters mean a replaced SIM, and d, b and f
                            // then run in that order.
                            TmmsLogger2.warnTagged("TMMSLDP",  "sim check, SIM card is replaced");
                            Runnable runnable5 = (Runnable) callbacks.d;
                            if (runnable5 != null) {
                                runnable5.run();
                            }
                            Runnable runnable6 = (Runnable) ((MultiPurposeHolder) target).b;
                            if (runnable6 != null) {
                                runnable6.run();
                            }
                            Runnable runnable8 = (Runnable) ((MultiPurposeHolder) target).f;
                            if (runnable8 != null) {
                                runnable8.run();
                            }
                        }
                    } else if (TextUtils.isEmpty(oldImsi)) {
                        // No SIM now and none recorded, so only g runs.
                        Runnable runnable10 = (Runnable) ((MultiPurposeHolder) target).g;
                        if (runnable10 != null) {
                            runnable10.run();
                        }
                    } else {
                        // A recorded id with no current one is treated as removal, and d, b and e
                        // run in that order.
                        TmmsLogger2.warnTagged("TMMSLDP",  "sim check, sim card removed");
                        Runnable runnable11 = (Runnable) ((MultiPurposeHolder) target).d;
                        if (runnable11 != null) {
                            runnable11.run();
                        }
                        Runnable runnable12 = (Runnable) ((MultiPurposeHolder) target).b;
                        if (runnable12 != null) {
                            runnable12.run();
                        }
                        Runnable runnable13 = (Runnable) ((MultiPurposeHolder) target).e;
                        if (runnable13 != null) {
                            runnable13.run();
                        }
                    }
                } else {
                    TmmsLogger2.warnTagged("TMMSLDP",  "sim check, sdk int not consistent, update sim id and sdk int");
                    // Stores the current subscriber id without running any callback.
                    NetworkUtils.saveSimImsi(com.bumptech.glide.CommonHelpers.subscriberId());
                }
            }break;
            case 10:{
                TmmsLogger2.infoMessage("wipe device task begin to run");
                // Acts only when the policy's enabled flag is set; otherwise the case just logs
                // its start and ends.
                if (((WipePolicy) target).enabled) {
                    TmmsLogger2.infoMessage("Device Policy manager is enabled.");
                    // "device_policy" is the DevicePolicyManager service name, and a null manager
                    // skips the wipe.
                    DevicePolicyManager devicePolicyManager = (DevicePolicyManager) AppGlobals.appContext.getSystemService("device_policy");
                    if (devicePolicyManager != null) {
                        try {
                            // Flag 1 also asks for external storage to be wiped. A
                            // SecurityException, which the platform throws when the app lacks the
                            // needed admin rights, is caught and logged.
                            devicePolicyManager.wipeData(1);
                        } catch (SecurityException e) {
                            TmmsLogger2.infoMessage("the admin is active but wipe data failed");
                        }
                    }
                }
            }break;
            case 11:{
                ForegroundTracker tracker = (ForegroundTracker) target;
                // Going to background requires both isForeground and isPaused to be true; any
                // other combination only logs.
                if (!tracker.isForeground || !tracker.isPaused) {
                    TmmsLogger2.infoTagged(ForegroundTracker.TAG, "still foreground");
                } else {
                    // The flag is cleared before notifying, so a second run of this case logs
                    // "still foreground" instead of repeating the telemetry calls.
                    tracker.isForeground = false;
                    TmmsLogger2.infoTagged(ForegroundTracker.TAG, "went background");
                    // Iteration over a CopyOnWriteArrayList works on a snapshot, so listeners
                    // added or removed meanwhile do not disturb it. Each pass calls
                    // enterBackground, and an exception is logged so the remaining passes still
                    // run.
                    for (ForegroundListener listener : (CopyOnWriteArrayList<ForegroundListener>) tracker.listeners) {
                        try {
                            TelemetryCollectionManager.enterBackground();
                        } catch (Exception e) {
                            TmmsLogger2.errorWithThrowable(ForegroundTracker.TAG, "Listener threw exception!", e);
                        }
                    }
                }
            }break;
            case 12:{
                int position = ((BoardView)target).position;
                throw null;
            }
            case 13:{
                MainService mainService = (MainService) target;
                // The result of B with argument 3 is logged as the ldp feature flag and decides
                // the branch below.
                boolean ldpEnabled = com.google.gson.internal.bind.RuntimeHelpers.B(mainService, 3);
                boolean isPhoneDevice = DeviceUtils.isPhoneDevice(mainService);
                TmmsLogger2.debugTagged("TMMSLDP",  "MainService ldp feature enable:" + ldpEnabled);
                TmmsLogger2.debugTagged("TMMSLDP",  "MainService is telephone:" + isPhoneDevice);
                // Devices that are not phones skip the whole case.
                if (isPhoneDevice) {
                    if (!ldpEnabled) {
                        // With the flag off, only the current SIM id is stored and no comparison
                        // runs.
                        NetworkUtils.saveSimImsi(PolicyChecker.getSimId(mainService));
                        return;
                    }
                    String logTag = TmmsBootReceiver.logTag;
                    // Airplane mode is read from the global setting, with 0 as the default when
                    // absent. While it is on, no SIM check starts.
                    if (Settings.Global.getInt(mainService.getContentResolver(), "airplane_mode_on", 0) != 0) {
                        TmmsLogger2.debugTagged("TMMSLDP",  "MainService airplane mode on, do not go to sim watch");
                    } else {
                        long currentTimeMillis = System.currentTimeMillis();
                        long elapsed = currentTimeMillis - MainService.timestamp;
                        // Debounce: with the last accepted trigger at 1000 s, a trigger at 1004 s
                        // gives 4000 ms and is dropped. A negative gap, from the clock moving
                        // backwards, is accepted and resets the timestamp.
                        if (elapsed > 10000 || elapsed < 0) {
                            MainService.timestamp = currentTimeMillis;
                            // "phone" is the TelephonyManager service name.
                            int simState = ((TelephonyManager) mainService.getSystemService("phone")).getSimState();
                            TmmsLogger2.debugTagged("TMMSLDP",  "MainService Sim watch triggered. Sim state:" + simState);
                            // Continues only for SIM states 0 (unknown), 1 (absent) and 5 (ready).
                            // Any other state ends the case after the timestamp has already been
                            // updated.
                            if (simState != 1 && simState != 5 && simState != 0) {
                                return;
                            }
                            // Each slot receives a lazily created SimpleJobs held in a static
                            // field of NotificationScanner, so every sim check reuses the same
                            // callback objects. Slots b, c, d, e, f and g get SimpleJobs 2, 3, 4,
                            // 5, 6 and 7 respectively.
                            MultiPurposeHolder callbacks = new MultiPurposeHolder(3);
                            if (NotificationScanner.compatCallbackA == null) {
                                NotificationScanner.compatCallbackA = new SimpleJobs(2);
                            }
                            callbacks.b = NotificationScanner.compatCallbackA;
                            if (NotificationScanner.compatCallbackB == null) {
                                NotificationScanner.compatCallbackB = new SimpleJobs(3);
                            }
                            callbacks.c = NotificationScanner.compatCallbackB;
                            if (NotificationScanner.compatCallbackE == null) {
                                NotificationScanner.compatCallbackE = new SimpleJobs(6);
                            }
                            callbacks.f = NotificationScanner.compatCallbackE;
                            if (NotificationScanner.compatCallbackC == null) {
                                NotificationScanner.compatCallbackC = new SimpleJobs(4);
                            }
                            callbacks.d = NotificationScanner.compatCallbackC;
                            if (NotificationScanner.compatCallbackF == null) {
                                NotificationScanner.compatCallbackF = new SimpleJobs(7);
                            }
                            callbacks.g = NotificationScanner.compatCallbackF;
                            if (NotificationScanner.compatCallbackD == null) {
                                NotificationScanner.compatCallbackD = new SimpleJobs(5);
                            }
                            callbacks.e = NotificationScanner.compatCallbackD;
                            // The comparison runs on a fresh thread with this holder as target, so
                            // the callbacks run on that thread too.
                            new Thread(new TaskRunner(callbacks,9)).start();
                            return;
                        }
                        TmmsLogger2.debugTagged("TMMSLDP",  "MainService interval to short, return");
                    }
                }
            }break;
            case 14:{
                AudioManager audioManager = CameraActivity.audioManager;
                TmmsLogger2.debugTagged("CameraActivity",  "Before TakePicture");
                // Only pictureCallback is passed, in the last argument; the first two callbacks
                // are null.
                try {
                    ((CameraActivity) target).camera.takePicture(null, null, ((CameraActivity) target).pictureCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    AudioManager manager = CameraActivity.audioManager;
                    TmmsLogger2.debugTagged("CameraActivity",  "Take Picture error!");
                    ((CameraActivity) target).finish();
                }
                TmmsLogger2.debugTagged("CameraActivity",  "After TakePicture");
            }break;
            case 15:{
                // Turns this thread into a looper thread. prepare must come before the handler is
                // created so the handler binds to this thread's queue.
                Looper.prepare();
                ((ImageLoader) target).mainHandler = new AppMessageHandler(TaskRunner.this,14);
                ((ImageLoader) target).loadSignal.release();
                // loop blocks until the looper quits, so this thread stays alive serving
                // mainHandler, and the break is reached only after that.
                Looper.loop();
            }break;
            case 16:{
                FindMyAndroidFragment findMyAndroidFragment = (FindMyAndroidFragment) target;
                // Nothing happens unless the fragment is attached. refreshUI then runs for any
                // attached fragment, even when getActivity is null.
                if (findMyAndroidFragment.isAdded() && !findMyAndroidFragment.isDetached()) {
                    String tag = FindMyAndroidFragment.TAG;
                    TmmsLogger2.debugTagged(FindMyAndroidFragment.TAG,  "updateAfterAdminChanged,mDeviceAdminActivated:" + findMyAndroidFragment.adminActive);
                    if (findMyAndroidFragment.getActivity() != null) {
                        // The branches compare the cached adminActive with the device admin state.
                        // Cached false but active: set the flag and possibly show the popup.
                        // Cached true but inactive: clear the flag. Both true: only mark the popup
                        // shown when a change is pending. Both false: do nothing.
                        if (findMyAndroidFragment.adminActive || !com.google.gson.internal.DeviceAdminHelpers.isDeviceAdminActive(findMyAndroidFragment.getActivity())) {
                            if (!findMyAndroidFragment.adminActive || com.google.gson.internal.DeviceAdminHelpers.isDeviceAdminActive(findMyAndroidFragment.getActivity())) {
                                if (findMyAndroidFragment.adminActive && com.google.gson.internal.DeviceAdminHelpers.isDeviceAdminActive(findMyAndroidFragment.getActivity()) && findMyAndroidFragment.adminPending && !com.pelsavio.tmmssuite.settings.HealthCheckPrefs.isRemoteWipePopupShown()) {
                                    com.pelsavio.tmmssuite.settings.HealthCheckPrefs.setRemoteWipePopupShown(true);
                                    findMyAndroidFragment.adminPending = false;
                                }
                            } else {
                                findMyAndroidFragment.adminActive = false;
                            }
                        } else {
                            findMyAndroidFragment.adminActive = true;
                            // The remote wipe popup appears at most once, since the shown flag is
                            // stored before the dialog opens and is checked in both branches that
                            // could show it.
                            if (findMyAndroidFragment.adminPending && !com.pelsavio.tmmssuite.settings.HealthCheckPrefs.isRemoteWipePopupShown()) {
                                com.pelsavio.tmmssuite.settings.HealthCheckPrefs.setRemoteWipePopupShown(true);
                                com.bumptech.glide.PlatformHelpers.lostDeviceSetupStep = 4;
                                AlertDialogBuilder builder = new AlertDialogBuilder(findMyAndroidFragment.getActivity());
                                builder.setTitle(R.string.remote_wipe_popup_title);
                                builder.setMessage(R.string.remote_wipe_popup_desc);
                                builder.setPositiveButton(R.string.ok,new LdpDialogClickListener2(findMyAndroidFragment,0));
                                builder.create().show();

                                // adminPending is cleared after the dialog is created, so a later
                                // run takes neither popup path.
                                findMyAndroidFragment.adminPending = false;
                            }
                        }
                    }
                    findMyAndroidFragment.refreshUI();
                }
            }break;
            case 17:{
                LockScreenActivity lockScreenActivity = (LockScreenActivity) target;
                // "activity" is the ActivityManager service name.
                ActivityManager activityManager = (ActivityManager) lockScreenActivity.getApplicationContext().getSystemService("activity");
                boolean phoneOnTop = true;
                // Poll the top task until the phone app leaves the foreground or the phone state changes
                do {
                    try {
                        // The loop sleeps first, so at least 100 ms pass before the first check.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    for (ActivityManager.RunningTaskInfo runningTaskInfo : activityManager.getRunningTasks(1)) {
                        String packageName = runningTaskInfo.topActivity.getPackageName();
                        TmmsLogger2.debugTagged(LockScreenActivity.TAG,  "Checking call: " + packageName);
                        // Any top package other than com.android.phone clears
                        // LockPhoneMonitor.lockSent and ends the loop. An empty task list leaves
                        // phoneOnTop true, so polling continues.
                        if (!packageName.equals("com.android.phone")) {
                            LockPhoneMonitor.lockSent = false;
                            phoneOnTop = false;
                            break;
                        }
                    }
                } while (lockScreenActivity.phoneState != 1 && phoneOnTop);

            }break;
            case 18:{
                // The purchase needs the main entry instance; when it is null, the case only logs.
                if (TmmsSuiteComMainEntry.getInstance() != null) {
                    // Product id and type come from the intent extras, and a missing extra passes
                    // null.
                    TmmsSuiteComMainEntry.getInstance().startGcPurchase(
                            ((CreateAccountBaseInfoPageActivity)target).getIntent().getStringExtra("productID")
                            , ((CreateAccountBaseInfoPageActivity)target).getIntent().getStringExtra("productType"));
                    return;
                }
                TmmsLogger2.debugTagged(CreateAccountBaseInfoPageActivity.TAG, "MainUI instance is null");
            }break;
            // The target is the runner built in case 20, so the cast goes through its target, a
            // ScamAlertActionCallback, to reach the InputAKActivity to finish.
            case 19:{
                ((InputAKActivity) ((ScamAlertActionCallback)((TaskRunner)target).target).owner).finish();
            }break;
            case 20:{
                // Nothing happens while sessionFlag is set, or when the welcome mode is FULL or
                // LITE.
                if (!AppAuthHandleActivity.sessionFlag) {
                    Edition mode = ABTest.welcomeIntroMode();
                    if (mode != Edition.FULL && mode != Edition.LITE) {
                        ScamAlertActionCallback callback = ((ScamAlertActionCallback) target);
                        // Opens the main entry screen from the activity held by the callback.
                        Intent intent = new Intent((InputAKActivity) callback.owner,TmmsSuiteComMainEntry.class);

                        ((InputAKActivity) callback.owner).startActivity(intent);

                        // Finishing comes 200 ms later on the main looper, after the new screen
                        // has been requested. This runner is passed as the target so case 19 can
                        // reach the callback.
                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(this, 19),200);
                        return;
                    }
                    return;
                }
                return;
            }
            // Closes the landing page held as the target.
            case 21:{
                ((LandingPage) target).finish();
            }break;
            case 22:{
                // The target is the runner from case 23, whose target holds the activity used as
                // context.
                Context context = ((AboutPageTestNotifyListener)((TaskRunner) target).target).activity;
                String tag = AboutPageActivity.TAG;
                // "notification" is the NotificationManager service name, and a null manager skips
                // the notification.
                NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
                if ( notificationManager != null){
                    // Posted on the badge channel; on Android 8 and later that channel must
                    // already exist for the notification to show.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE");
                    builder.setSmallIcon(2131231383);

                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_deepfake);
                    // Each of the four buttons sends its own broadcast action, with its own
                    // request code from 1 to 4.
                    PendingIntent deepfakeIntent = PendingIntent.getBroadcast(context, 1, new Intent("NOTIFICATION_OPEN_DEEPFAKE_ACTION"), 201326592);
                    remoteViews.setOnClickPendingIntent(R.id.ll_deepfake, deepfakeIntent);
                    PendingIntent stopIntent = PendingIntent.getBroadcast(context, 2, new Intent("NOTIFICATION_STOP_ACTION"), 201326592);
                    remoteViews.setOnClickPendingIntent(R.id.ll_stop, stopIntent);
                    PendingIntent appIntent = PendingIntent.getBroadcast(context, 3, new Intent("NOTIFICATION_APP_ACTION"), 201326592);
                    remoteViews.setOnClickPendingIntent(R.id.ll_app, appIntent);
                    PendingIntent closeIntent = PendingIntent.getBroadcast(context, 4, new Intent("NOTIFICATION_CLOSE_ACTION"), 201326592);
                    remoteViews.setOnClickPendingIntent(R.id.ll_close, closeIntent);

                    // DecoratedCustomViewStyle wraps the custom layout in the system's standard
                    // notification header.
                    builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                    builder.setCustomContentView(remoteViews);
                    Notification built = builder.build();
                    // 16 is FLAG_AUTO_CANCEL, so tapping dismisses the notification. Assignment
                    // replaces any flags the builder had set.
                    built.flags = 16;
                    // The fixed id means each run replaces the previous notification rather than
                    // adding another.
                    notificationManager.notify(26420, built);
                }
            }break;
            case 23:{
                // Runs the notification case on a new single-thread executor, with this runner as
                // its target.
                Executors.newSingleThreadExecutor().submit(new TaskRunner(this,22));
            }break;
            case 24:{
                CustomViewPager customViewPager = (CustomViewPager) target;
                int pageCount = customViewPager.pageCount;
                // Auto-scroll advances only with more than one page and a scrollState of 0.
                // Returning here also stops the cycle, since nothing is reposted.
                if (!(pageCount > 1 && customViewPager.scrollState == 0)) {
                    return;
                }
                // Cycles currentPage through 1 to pageCount + 1: with 3 pages, 1 goes to 2, 2 to
                // 3, 3 to 4, and 4 wraps to 1.
                int nextPage = (customViewPager.currentPage % (pageCount + 1)) + 1;
                customViewPager.currentPage = nextPage;
                // On wrapping to 1, the pager jumps without animation and reposts at once, so the
                // move to page 2 follows without the 4 second wait.
                if (nextPage == 1) {
                    customViewPager.scrollTo(nextPage, false);
                    customViewPager.autoScrollHandler.post(customViewPager.autoScrollRunnable);
                    return;
                }
                customViewPager.setCurrentItem(nextPage);
                // Otherwise the next advance comes 4000 ms later.
                customViewPager.autoScrollHandler.postDelayed(customViewPager.autoScrollRunnable, 4000);
            }break;
            case 25:{
                // Hides binding.a once more than 100 ms have passed since timestamp; until then,
                // this runner reposts itself on the scroll view every 100 ms. Once timestamp is
                // reset to -1, any later run counts as expired and hides at once.
                if (System.currentTimeMillis() - ((ExtendProtection)target).timestamp > 100){
                    ((ExtendProtection)target).timestamp = -1;
                    ((ExtendProtection)target).binding.a.setVisibility(View.GONE);
                }else {
                    ((ScrollView) ((ExtendProtection)target).binding.b).postDelayed(this,100);
                }
            }break;
            // Asks the entry screen to show dialog 1015.
            case 26:{
                ((MainUIHelper) target).entry.showDialog(1015);
            }break;
            case 27:{
                // Same as case 18, but the product id and type come from the intro's pending
                // fields.
                if (TmmsSuiteComMainEntry.getInstance() != null) {
                    TmmsSuiteComMainEntry.getInstance().startGcPurchase(
                            ((PurchasePremSupportIntro)(target)).pendingProductId
                            , ((PurchasePremSupportIntro)(target)).pendingProductType);
                    return;
                }
                TmmsLogger2.debugMessage("MainUI instance is null");
            }break;
            case 28:{
                // The prompt shows only while the entry is running and fromPage is neither 115 nor
                // 4.
                if (((TmmsSuiteComMainEntry)(target)).isRunning()
                        && ((TmmsSuiteComMainEntry)(target)).fromPage != 115 && ((TmmsSuiteComMainEntry)(target)).fromPage != 4) {
                    AppUtils.showEntryPrompt(((TmmsSuiteComMainEntry)(target)));
                }
            }break;
            // Any task id without its own case, including negatives and values above 28, lands
            // here and needs a BlinkingPointClickListener target.
            default:{
                ((BlinkingPointClickListener)(target)).hintLayout.setVisibility(View.VISIBLE);
            }break;
        }
    }
}
