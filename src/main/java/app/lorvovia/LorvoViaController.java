/*
 * Drives a screen-off mode whose progress is stored under close_all_connection_status in the MMKV
 * store shared through SettingsLocks. start runs only when the feature is enabled and the screen
 * is off. It then records 0, arms an alarm check through AlarmTaskManager and, with schedule sync
 * on, a repeating ResumeTimer. stop cancels the helpers, restores saved connection state and
 * records 2. A stored 1 makes start and resetConnections call restoreOriginalSettings. Each helper
 * is created lazily on first use and reused until stop clears it.
 */
package app.lorvovia;

import android.content.Context;
import android.os.PowerManager;

import androidx.emoji2.text.AppAuthService;

import com.tencent.mmkv.MMKV;
import com.pelsavio.optimizer.lorvovia.business.LorvoViaReceiver;

import java.util.Timer;

import app.monitor.DelayedTask;
import app.monitor.ModeItem;
import app.monitor.SettingsStore;
import app.power.SystemUtils;
import app.power.WifiCloser;
import app.melrebex.LorvoViaTimer;
import app.settings2.SettingsToggleTask;
import app.task2.TaskRunner;

import lorvovia.SettingsLocks;

public final class LorvoViaController {
    public final Context context; public LorvoViaReceiver receiver;
    public final SettingsLocks settings; public ResumeTimer timerManager;
    public LorvoViaCheckTimer scheduler; public ModeItem status; public AlarmTaskManager alarmTaskManager;
    /**
     * running makes start a no-op until stop runs, and stop a no-op until start has set it.
     * wasEnabled decides which branch restoreOriginalSettings takes.
     */
    public AppAuthService handler; public boolean wasEnabled; public boolean running;
    
    public static LorvoViaController instance;
    public final void scheduleCheck() { if (alarmTaskManager == null) { alarmTaskManager = new AlarmTaskManager(context, this); }
        AlarmTaskManager manager = alarmTaskManager;
        manager.cancelTask();
        // cancelTask runs first so the old alarm is cancelled and its receiver unregistered before
        // alarmScheduler is replaced; otherwise the old alarm would stay armed with no reference
        // left.
        manager.pendingTask = new TaskRunner(manager, 3);
        manager.alarmScheduler = new LorvoViaTimer(manager.context);
        // Defaults to 1 when the key is absent, so scheduleTimer receives 1 * 60 = 60.
        int minutes = ((MMKV) SettingsLocks.getInstance(manager.context).mmkvStore).getInt("time_when_smart_screen_check", 1);
        manager.alarmScheduler.scheduleTimer(manager.pendingTask, minutes * 60); }
    
    /**
     * Does nothing unless the feature is enabled, and does its work under SettingsLocks.lock.
     */
    public final void restoreOriginalSettings() { if (handler == null) { handler = new AppAuthService(context, this); }
        AppAuthService resumeHandler = handler;
        if (((SettingsLocks) resumeHandler.settings).isLorvoViaEnabled()) {
        synchronized (SettingsLocks.lock) {
            LorvoViaController controller = (LorvoViaController) resumeHandler.controller;
            restore: {
            if (controller.wasEnabled) { ModeItem modeStatus = controller.status;
                // Wi-Fi is restored with toggle code 6 only on a legacy SDK and only if
                // orginal_wifi was saved true. In addition, either the turn-off-Wi-Fi item is not
                // set or WifiCloser is disabled. For example, a null status satisfies the first
                // clause on its own.
                if (((modeStatus == null ? true : !modeStatus.isTurnOffWifi()) || !WifiCloser.getInstance().enabled)
                        && SystemUtils.isLegacySdk()
                        && ((SettingsLocks) resumeHandler.settings).getBoolean("orginal_wifi", false)) {
                        SettingsToggleTask wifi = new SettingsToggleTask((Context) resumeHandler.context, 6);
                        wifi.execute();
                }
                
                String vendor = SystemUtils.vendorTag; SettingsStore store;
                // Bluetooth is left untouched while the Bluetooth item is on
                if ((store = ((LorvoViaController) resumeHandler.controller).status) == null ? false : store.getBoolean("ITEM_TURN_OFF_BLUETOOTH", true)) {
                        // The item defaults to true, so a non-null status lacking the key also
                        // skips the Bluetooth restore; a null status falls through to it.
                        break restore;
                    }
            } else {
                String vendor = SystemUtils.vendorTag;
            }
                // Reached when wasEnabled is false or the Bluetooth item test failed; toggle code
                // 4 runs only if smart_screen_original_bluetooth was saved true.
                if (((SettingsLocks) resumeHandler.settings).getBoolean("smart_screen_original_bluetooth", false)) {
                            SettingsToggleTask bluetooth = new SettingsToggleTask((Context) resumeHandler.context, 4);
                            bluetooth.execute();
                        }
            }
                }
        // Set only in the enabled case, after the lock is released.
        resumeHandler.settingsRestored = true; } }
    
    public final void startPeriodicCheck() { if (this.scheduler == null) { this.scheduler = new LorvoViaCheckTimer(this.context); }
        LorvoViaCheckTimer checkTimer = this.scheduler;
        synchronized (checkTimer) { checkTimer.cancelTimer();
            checkTimer.task = new DelayedTask(checkTimer, 1); checkTimer.timer = new Timer();
        // Holding the timer's monitor matches cancelTimer's lock. The first run comes after 120000
        // ms, that is two minutes, then every 60000 ms.
        checkTimer.timer.schedule(checkTimer.task, 120000L, 60000L); } }
    
    public final void scheduleResume() { if (this.timerManager == null) { this.timerManager = new ResumeTimer(this.context, this); }
        ResumeTimer resumeTimer = this.timerManager;
        resumeTimer.cancelTimer();
        resumeTimer.task = new DelayedTask(resumeTimer, 2);
        resumeTimer.timer = new Timer();
        // The default is 15 minutes, so both the first delay and the period are 15 * 60 * 1000 =
        // 900000 ms.
        int minutes = ((MMKV) SettingsLocks.getInstance(resumeTimer.context).mmkvStore).getInt("time_when_smart_screen_resume", 15);
        DelayedTask task;
        Timer timer; if ((task = resumeTimer.task) != null) { timer = resumeTimer.timer;
            timer.schedule(task, minutes * 60 * 1000, minutes * 60 * 1000); } }
    
    public final void resetConnections() {
        SettingsLocks settingsLocks = this.settings;
        // Restores only while a status of 1 is stored. The four saved flags are then cleared, so a
        // later restore finds nothing to put back.
        if (((MMKV) settingsLocks.mmkvStore).getInt("close_all_connection_status", 2) == 1) { this.restoreOriginalSettings(); }
        settingsLocks.encodeBool("orginal_wifi", false); settingsLocks.encodeBool("mobile_data_connection", false);
            settingsLocks.encodeBool("smart_screen_original_bluetooth", false); settingsLocks.encodeBool("smart_screen_original_autosync",
             false); }
    
    public final void start() { if (!this.running) {
        SettingsLocks settingsLocks = this.settings;
        if (settingsLocks.isLorvoViaEnabled()) {
            this.running = true;
        if (!settingsLocks.isScheduleSyncEnabled()) {
                settingsLocks.encodeBool("schedule_sync", true); } int status = ((MMKV) settingsLocks.mmkvStore).getInt("close_all_connection_status", 2);
        // A 1 left from an earlier run is acted on before anything new is scheduled.
        if (status == 1) { this.restoreOriginalSettings(); }
        // running is already true here even if the screen is on, so a later start does nothing
        // until stop.
        if (!((PowerManager) this.context.getSystemService("power")).isScreenOn()) {
            this.saveConnectionStatus(0); this.scheduleCheck();
                if (settingsLocks.isScheduleSyncEnabled()) {
                this.scheduleResume(); } } } } }
    
    public final void stop() { if (this.running) { this.running = false;
        AlarmTaskManager manager = this.alarmTaskManager; if (manager != null) {
            manager.cancelTask(); this.alarmTaskManager = null; }
        ResumeTimer resumeTimer = this.timerManager; if (resumeTimer != null) {
            resumeTimer.cancelTimer(); this.timerManager = null; }
        LorvoViaCheckTimer checkTimer = this.scheduler; if (checkTimer != null) {
            checkTimer.cancelTimer(); this.scheduler = null; }
        SettingsLocks settingsLocks = this.settings; settingsLocks.encodeBool("schedule_sync", false);
        // resetConnections must run before status 2 is written, because it restores only while the
        // stored value is still 1.
        this.resetConnections(); this.saveConnectionStatus(2);
        ResumeTimer pendingResume = this.timerManager; if (pendingResume != null) {
            pendingResume.cancelTimer(); this.timerManager = null; }
        LorvoViaCheckTimer pendingCheck = this.scheduler; if (pendingCheck != null) {
            pendingCheck.cancelTimer(); this.scheduler = null; }
        settingsLocks.encodeBool("schedule_sync", false); } }
    
    public LorvoViaController(Context context) {
        this.running = false; this.wasEnabled = false; this.status = null;
        this.context = context; this.settings = SettingsLocks.getInstance(context); }
    
    /**
     * start writes 0 and stop writes 2, which is also the default read elsewhere; the value 1 that
     * triggers a restore is not written here.
     */
    public final void saveConnectionStatus(int connectionStatus) {
        ((MMKV) this.settings.mmkvStore).putInt("close_all_connection_status", connectionStatus); }

    /** Unregisters the screen receiver if it is registered (ModeController registers it anew). */
    public final void unregister() {
        if (this.receiver == null) {
            return;
        }
        try {
            this.context.unregisterReceiver(this.receiver);
        } catch (IllegalArgumentException e) {
            // it was not registered
        }
        // Cleared whether or not unregistering succeeded, so a second call returns early.
        this.receiver = null;
    }
}
