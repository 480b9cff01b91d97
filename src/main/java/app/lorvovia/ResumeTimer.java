package app.lorvovia;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

import app.monitor.DelayedTask;

import lorvovia.SettingsLocks;

/**
 * Runs the repeating resume task on a java.util.Timer for the controller.
 */
public final class ResumeTimer {
    public final SettingsLocks settings; public final Context context; public final LorvoViaController controller;
    public Timer timer; public DelayedTask task;
    public ResumeTimer(Context context, LorvoViaController controller) { this.context = context;
        this.controller = controller; this.settings = SettingsLocks.getInstance(context); }
    
    /**
     * Cancels the task and purges the timer, then nulls both so scheduleResume can install new
     * ones. Not synchronized, unlike LorvoViaCheckTimer. Exceptions are only logged.
     */
    public final void cancelTimer() { try { TimerTask timerTask = this.task; if (timerTask != null) {
            timerTask.cancel(); this.task = null; }
            Timer timerObj = this.timer; if (timerObj != null) {
            timerObj.purge(); this.timer = null; }
        } catch (Exception ex) { app.core2.AppLogger.debugTagged("d", "stopLastUnfinishedTask exception:" + ex.getMessage()); } }
}
