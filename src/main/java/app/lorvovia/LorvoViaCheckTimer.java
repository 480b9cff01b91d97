/*
 * Keeps the DelayedTask and Timer behind LorvoViaController.startPeriodicCheck. cancelTimer locks
 * this object, the same monitor startPeriodicCheck holds while it cancels and reinstalls, so the
 * two cannot interleave.
 */
package app.lorvovia;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

import app.monitor.DelayedTask;

import lorvovia.SettingsLocks;

public final class LorvoViaCheckTimer {
    public final SettingsLocks settings; public final Context context;
    public DelayedTask task; public Timer timer;
    public LorvoViaCheckTimer(Context context) { this.context = context;
        this.settings = SettingsLocks.getInstance(context); }
    
    public final synchronized void cancelTimer() { try { TimerTask timerTask = this.task; if (timerTask != null) {
            timerTask.cancel(); this.task = null; }
            // purge removes cancelled tasks from the queue; clearing the field makes the next
            // start create a new Timer.
            Timer timerObj = this.timer; if (timerObj != null) {
            timerObj.purge(); this.timer = null; }
        } catch (Exception ex) { app.core2.AppLogger.debugTagged("c", "stopLastUnfinishedTask exception:" + ex.getMessage()); } }
}
