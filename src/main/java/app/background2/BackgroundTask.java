package app.background2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.SupplicantState;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;


import battery.BatteryModelImp;
import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Consumer;
import androidx.work.WorkerParameters;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkGenerationalId;
import com.google.common.util.concurrent.ListenableFuture;
import android.graphics.Typeface;
import app.image.cache.ImageLoadRequest;
import app.image.cache.ImageLoader;
import app.lifecycle.CrossPromotion;
import lifecycle.ReceiverPolicies;
import app.lifecycle.ReceiverPolicy;
import app.lifecycle.ReceiverRegisterTask;
import app.lifecycle.ReceiverRegistrar;
import app.core2.TmmsLogger;
import manifest.ManifestReceiverParser;
import app.monitor.ModeController;
import app.prefs.AppPrefs;
import lorvovia.SettingsLocks;
import app.lorvovia.AlarmTaskManager;
import app.lorvovia.ResumeTimer;
import app.lorvovia.LorvoViaCheckTimer;
import app.lorvovia.LorvoViaController;
import jalsarel.JalsaRelPrefs;
import snoop.camera.callbacks.MultiModeAsyncTask;
import wificheck2.JalsaRelManager;
import wificheck2.WifiCheckScheduler;
import wificheck2.WifiResumeScheduler;

import com.pelsavio.optimizer.lorvovia.business.LorvoViaReceiver;
import com.pelsavio.optimizer.jalsarel.business.JalsaRelReceiver;
import com.pelsavio.tmmssuite.broadcast.IReceiverParser;
import com.pelsavio.tmmssuite.consumer.antitheft.snoop.camera.CameraActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.MainUIHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.ProtocolJsonParser;
import com.pelsavio.tmmssuite.service.SendEmailOfSnoopCameraRequest;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.trendvpn.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

/** Runs one of several small jobs, chosen by {@code type}, on its three arguments. */
public final class BackgroundTask implements Runnable {
    public int type;
    public final Object input;
    public final Object extra;
    public final Object owner;

    public BackgroundTask(int type, Object owner, Object input, Object extra) {
        this.type  = type;
        this.owner = owner;
        this.input = input;
        this.extra = extra;
    }

    /**
     * Same fields as the first constructor but in a different parameter order. Callers must match
     * the order they use.
     */
    public BackgroundTask(Object input, Object extra, Object owner, int type) {
        this.type  = type;
        this.input = input;
        this.extra = extra;
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        switch (type) {
            case 0: { Typeface typeface = (Typeface) extra;
                      FontsContractCompat.FontRequestCallback callback = (FontsContractCompat.FontRequestCallback) input;
                      if (callback != null) { callback.onTypefaceRetrieved(typeface); }
                      break;
            }
            case 1: ((Consumer) input).accept(extra); break;
            case 2: { Object result = null;
                      try {
                          result = ((Callable) input).call();
                      } catch (Exception e) {}
                      Consumer consumer = (Consumer) extra;
                      // deliver the result on the handler's thread
                      ((Handler) owner).post(new BackgroundTask(1, this, consumer, result));
                      break;
            }
            case 5: { boolean needsReschedule = true;
                      try {
                          needsReschedule = (Boolean) ((ListenableFuture) owner).get();
                      } catch (InterruptedException | ExecutionException e) {}
                      ((ExecutionListener) input).onExecuted((WorkGenerationalId) extra, needsReschedule);
                      break;
            }
            case 9: ((WorkManagerImpl) input).getProcessor().startWork((StartStopToken) extra, (WorkerParameters.RuntimeExtras) owner); break;
            case 13: handleScreenEvent(); break;
            case 14: handleWifiEvent(); break;
            case 15: registerReceivers(); break;
            case 16: { MultiModeAsyncTask task = (MultiModeAsyncTask) owner; String path = (String) input, description = (String) extra;
                       CameraActivity app = ((CameraActivity) task.activity);
                       Class<SendEmailOfSnoopCameraRequest> wrapper = SendEmailOfSnoopCameraRequest.class;
                       String account = NetworkJobManager.getInstance(app).getAccount(), email = AppPrefs.getSnoopCameraEmail(app);
                       // CreatedAt is in whole seconds since the epoch, not milliseconds.
                       String createdAt = String.valueOf(System.currentTimeMillis() / 1000L), product = app.getResources().getString(R.string.app_name), image = null;
                       FileInputStream fis = null;
                       try {
                           fis = new FileInputStream(path);
                           byte[] buf = new byte[8192];
                           ByteArrayOutputStream baos = new ByteArrayOutputStream();
                           int bytesRead;
                           while ((bytesRead = fis.read(buf)) != -1) { baos.write(buf, 0, bytesRead); }
                           byte[] imageByteArray = baos.toByteArray();
                           image = Base64.encodeToString(imageByteArray, Base64.NO_PADDING | Base64.NO_WRAP);
                       } catch (Exception e) {
                       } finally { if (fis != null) { try { fis.close(); } catch (Exception e) {} } }
                       PreferenceHelper pref = PreferenceHelper.getInstance(app.getApplicationContext());
                       HashMap<String, String> info = new HashMap<String, String>();
                       try {
                           info.put("UniqueID", pref.uid());
                           info.put("PID", pref.pid());
                           info.put("Email", email);
                           info.put("ProductName", product);
                           info.put("Account", account);
                           info.put("DeviceName", pref.displayName());
                           info.put("Locale", pref.locale());
                           info.put("Reason", description);
                           info.put("CreatedAt", createdAt);
                           info.put("Image", image);
                           String encryptData = ProtocolJsonParser.genRequest(wrapper, info);
                           TmmsLogger.debugTagged("CameraActivity", "Send Email Of Snoop Camera Request is " + encryptData);
                           CameraActivity.postEmailRequest(ServiceConfig.HTTP_EMAIL_SERVER, encryptData);
                       } catch (JSONException je) { je.printStackTrace(); }
                       break;
            }
            case 17: { ImageLoader loader = (ImageLoader) owner; String filePath = (String) input;
                       int width = loader.imageSize, height = loader.cacheSize;
                       BitmapFactory.Options opt = new BitmapFactory.Options();
                       opt.inJustDecodeBounds = true;
                       BitmapFactory.decodeFile(filePath, opt);
                       opt.inSampleSize = ImageLoader.calculateInSampleSize(opt, width, height);
                       opt.inJustDecodeBounds = false;
                       Bitmap bitmap = BitmapFactory.decodeFile(filePath, opt);
                       // The bitmap is cached only when no entry for this path exists yet, so an
                       // earlier cached bitmap is never replaced. A failed decode (null) is never
                       // cached.
                       if ((loader.memoryCache != null ? (Bitmap) loader.memoryCache.get(filePath) : null) == null && bitmap != null) {
                           loader.memoryCache.put(filePath, bitmap);
                       }
                       ImageView iv = (ImageView) extra;
                       final Message message = Message.obtain();
                       ImageLoadRequest request = new ImageLoadRequest();
                       request.url = filePath; request.imageView = iv;
                       request.bitmap = bitmap; message.obj = request;
                       // The result is handed on even when the bitmap is null, so the receiver
                       // sees every request, including failed ones.
                       loader.diskCache.sendMessage(message);
                       // Releases the permit taken for this load only after the result has been
                       // queued.
                       loader.concurrencySemaphore.release();
                       break;
            }
            // The anchor's left margin is set so both centres line up. Example: an item at x=300
            // and 100 wide has its centre at 350. An anchor at x=20 and 40 wide then gets 350 - 20
            // - 20 = 310. Nothing changes when the menu has no item with that id.
            default: {
                       try {
                           // centre the anchor view horizontally under the menu item
                           if (((Menu) input).findItem(15210) != null) {
                               View anchor = (View) extra;
                               View view = ((MainUIHelper) owner).entry.findViewById(15210);
                               int[] itemLocation = new int[2];
                               int[] anchorLocation = new int[2];
                               view.getLocationOnScreen(itemLocation);
                               anchor.getLocationOnScreen(anchorLocation);
                               int leftMargin = itemLocation[0] + view.getMeasuredWidth() / 2 - anchorLocation[0]
                                       - anchor.getMeasuredWidth() / 2;
                               RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) anchor.getLayoutParams();
                               layoutParams.leftMargin = leftMargin;
                               anchor.setLayoutParams(layoutParams);
                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       break;
            }
        }
    }

    /**
     * Handles screen broadcasts only when context, intent and action are all present and smart
     * screen is enabled.
     */
    @SuppressWarnings("ConstantConditions")
    private void handleScreenEvent() {
        LorvoViaReceiver receiver = (LorvoViaReceiver) owner;
        Context context = (Context) input;
        Intent intent = (Intent) extra;
        if (context != null && intent != null && intent.getAction() != null) {
            final String getAction = intent.getAction();
            final boolean status = com.google.gson.internal.bind.RuntimeHelpers.B(context, 7);
            final ModeController receiveManager = BatteryModelImp.getInstance(context.getApplicationContext()).modelState;
            final LorvoViaController monitor;
            // The controller is read under the model-state lock so a concurrent swap is not
            // half-seen.
            synchronized (receiveManager) { monitor = receiveManager.screenMonitor; }
            if (SettingsLocks.getInstance(
                    BatteryModelImp.getInstance(context.getApplicationContext()).modelState.screenMonitor.context)
                    .isLorvoViaEnabled()) {
                // When the status check fails, the monitor is stopped and the action is ignored.
                if (status) {
                    monitor.start();
                    // Screen on: pending resume, check and alarm tasks are cancelled and the
                    // original connection settings restored. The enabled flag is set so later
                    // events know the screen is on.
                    if (getAction.equals("android.intent.action.SCREEN_ON")) {
                        if (receiver.screenManager.isScheduleSyncEnabled()) {
                            LorvoViaController screenController = receiver.screenController;
                            ResumeTimer resumeScheduler = screenController.timerManager;
                            if (resumeScheduler != null) {
                                resumeScheduler.cancelTimer();
                                screenController.timerManager = null;
                            }
                            LorvoViaController screenController2 = receiver.screenController;
                            LorvoViaCheckTimer connectionScheduler = screenController2.scheduler;
                            if (connectionScheduler != null) {
                                connectionScheduler.cancelTimer();
                                screenController2.scheduler = null;
                            }
                        }
                        LorvoViaController screenController = receiver.screenController;
                        AlarmTaskManager taskScheduler = screenController.alarmTaskManager;
                        if (taskScheduler != null) {
                            taskScheduler.cancelTask();
                            screenController.alarmTaskManager = null;
                        }
                        receiver.screenController.restoreOriginalSettings();
                        receiver.screenController.saveConnectionStatus(2);
                        receiver.screenController.resetConnections();
                        LorvoViaReceiver.enabled = true;
                    } else if (getAction.equals("android.intent.action.SCREEN_OFF")) {
                        receiver.screenController.saveConnectionStatus(0);
                        receiver.screenController.scheduleCheck();
                        if (receiver.screenManager.isScheduleSyncEnabled()) {
                            receiver.screenController.scheduleResume();
                        }
                        LorvoViaReceiver.enabled = false;
                    } else if (getAction.equals("com.pelsavio.mobileutilities.optimizer.lorvovia.OPEN_NETWORK")) {
                        if (receiver.screenManager.isScheduleSyncEnabled()) {
                            LorvoViaController screenController = receiver.screenController;
                            ResumeTimer resumeScheduler = screenController.timerManager;
                            if (resumeScheduler != null) {
                                resumeScheduler.cancelTimer();
                                screenController.timerManager = null;
                            }
                            LorvoViaController screenController2 = receiver.screenController;
                            LorvoViaCheckTimer connectionScheduler = screenController2.scheduler;
                            if (connectionScheduler != null) {
                                connectionScheduler.cancelTimer();
                                screenController2.scheduler = null;
                            }
                        }
                        LorvoViaController screenController = receiver.screenController;
                        AlarmTaskManager taskScheduler = screenController.alarmTaskManager;
                        if (taskScheduler != null) {
                            taskScheduler.cancelTask();
                            screenController.alarmTaskManager = null;
                        }
                        receiver.screenController.restoreOriginalSettings();
                        receiver.screenController.saveConnectionStatus(2);
                        receiver.screenController.resetConnections();
                        if (!LorvoViaReceiver.enabled) {
                            receiver.screenController.saveConnectionStatus(0);
                            receiver.screenController.scheduleCheck();
                            if (receiver.screenManager.isScheduleSyncEnabled()) {
                                receiver.screenController.scheduleResume();
                            }
                        }
                    }
                } else { monitor.stop(); }
            }
        }
    }

    /**
     * The parser is created lazily under the CrossPromotion class lock, so every caller shares one
     * instance.
     */
    private void registerReceivers() { ManifestReceiverParser parser;
        synchronized (CrossPromotion.class) {
            parser = (ManifestReceiverParser) CrossPromotion.receiverParser;
            if (parser == null) { parser = new ManifestReceiverParser(); CrossPromotion.receiverParser = parser; }
        }
        ArrayList receivers;
        try { receivers = parser.parse(new File(((Application) extra).getPackageResourcePath()));
        } catch (IReceiverParser.ParseException parseException) {
            TmmsLogger.infoTagged("MainService", "register receivers error: msg = " + parseException.getMessage());
            return;
        }
        // An empty result is logged like a parse failure and nothing is registered.
        if (receivers.size() == 0) {
            final IReceiverParser.ParseException parseException = new IReceiverParser.ParseException("Can not find receiver in menifest");
            TmmsLogger.infoTagged("MainService", "register receivers error: msg = " + parseException.getMessage());
            return;
        }
        ReceiverRegistrar registrar = new ReceiverRegistrar((ReceiverRegistrar) owner);
        List registeredReceivers = new ArrayList(receivers.size());
        ReceiverPolicy policy = ReceiverPolicies.getDefault();
        final Runnable preloadReceiverRegisterTask = new ReceiverRegisterTask(this, receivers, policy, registrar, registeredReceivers);
        // The actual registration runs on the main looper, not on this thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(preloadReceiverRegisterTask);
    }


    /**
     * Same guard and monitor handling as the screen handler, for Wi-Fi broadcasts.
     */
    private void handleWifiEvent() {
        JalsaRelReceiver registry = (JalsaRelReceiver) owner;
        Context context = (Context) input;
        Intent intent = (Intent) extra;
        if (context != null && intent != null && intent.getAction() != null) {
            final String getAction = intent.getAction();
            TmmsLogger.debugMessage("JalsaRelReceiver onReceiveAsync " + intent.getAction());
            final boolean status = com.google.gson.internal.bind.RuntimeHelpers.B(context, 7);
            final ModeController receiveManager = BatteryModelImp.getInstance(context.getApplicationContext()).modelState;
            final JalsaRelManager monitor;
            synchronized (receiveManager) { monitor = receiveManager.wifiMonitor; }
            if (JalsaRelPrefs.getInstance(
                    BatteryModelImp.getInstance(context.getApplicationContext()).modelState.wifiMonitor.context)
                    .getBoolean("fun_is_smart_wifi_check", false)) {
                if (status) {
                    monitor.start();
                    if (getAction.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
                        // 1 is WIFI_STATE_DISABLED and 2 is WIFI_STATE_ENABLING. Without the
                        // extra, the value defaults to 4, unknown, and neither branch runs.
                        int wifiState = intent.getIntExtra("wifi_state", 4);
                        if (wifiState == 1) {
                            JalsaRelManager manager = registry.wifiController;
                            // When a resume was already notified, a resume is scheduled once and
                            // the flag is cleared. Otherwise all pending check and resume tasks
                            // are dropped.
                            if (manager.resumeNotified) {
                                manager.scheduleResume();
                                registry.wifiController.resumeNotified = false;
                            } else {
                                WifiCheckScheduler checkScheduler = manager.checkScheduler;
                                if (checkScheduler != null) {
                                    checkScheduler.cancelPendingTasks();
                                    manager.checkScheduler = null;
                                }
                                JalsaRelManager manager2 = registry.wifiController;
                                WifiResumeScheduler resumeScheduler = manager2.resumeScheduler;
                                if (resumeScheduler != null) {
                                    resumeScheduler.cancelPendingTasks();
                                    manager2.resumeScheduler = null;
                                }
                            }
                        } else if (wifiState == 2) {
                            JalsaRelManager manager = registry.wifiController;
                            WifiResumeScheduler resumeScheduler = manager.resumeScheduler;
                            if (resumeScheduler != null) {
                                resumeScheduler.cancelPendingTasks();
                                manager.resumeScheduler = null;
                            }
                            registry.wifiController.scheduleWifiCheck();
                        }
                    } else if (getAction.equals("android.net.wifi.supplicant.STATE_CHANGE")) {
                        registry.supplicantState = (SupplicantState) intent.getParcelableExtra("newState");
                        // While associating, a resume check replaces any pending resume. While
                        // scanning, a Wi-Fi check replaces it.
                        if (registry.supplicantState.equals(SupplicantState.ASSOCIATING)) {
                            JalsaRelManager manager = registry.wifiController;
                            WifiResumeScheduler resumeScheduler = manager.resumeScheduler;
                            if (resumeScheduler != null) {
                                resumeScheduler.cancelPendingTasks();
                                manager.resumeScheduler = null;
                            }
                            registry.wifiController.scheduleResumeCheck();
                        }
                        if (registry.supplicantState.equals(SupplicantState.SCANNING)) {
                            JalsaRelManager manager = registry.wifiController;
                            WifiResumeScheduler resumeScheduler = manager.resumeScheduler;
                            if (resumeScheduler != null) {
                                resumeScheduler.cancelPendingTasks();
                                manager.resumeScheduler = null;
                            }
                            registry.wifiController.scheduleWifiCheck();
                        }
                    } else if (getAction.equals("android.intent.action.SCREEN_ON")) {
                        TmmsLogger.debugTagged("JalsaRelReceiver", "Action: Screen ON");
                        TmmsLogger.debugTagged("JalsaRelReceiver", "JP build must not do anything here.");
                    }
                } else { monitor.stop(); }
            }
        }
    }
}
