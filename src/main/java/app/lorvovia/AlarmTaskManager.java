/*
 * Holds the pending TaskRunner and the alarm-backed LorvoViaTimer that
 * LorvoViaController.scheduleCheck installs, and tears them down in cancelTask. The controller
 * writes both public fields directly and calls cancelTask before each install.
 */
package app.lorvovia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;

import app.core2.AppLogger;
import app.melrebex.LorvoViaTimer;
import app.task2.TaskRunner;

import lorvovia.SettingsLocks;

public final class AlarmTaskManager {
    public final Context context; public final LorvoViaController listener;
    public final SettingsLocks settings; public TaskRunner pendingTask; public LorvoViaTimer alarmScheduler;
    
    public final void cancelTask() { try { if (pendingTask != null) { pendingTask = null; }
        LorvoViaTimer timer = alarmScheduler;
        // The alarm is cancelled before the receiver is unregistered, and the timer's fields are
        // cleared only after both succeed. If either call throws, the exception is just logged and
        // alarmScheduler keeps pointing at the old timer.
        if (timer != null) { ((AlarmManager) timer.alarmManager).cancel((PendingIntent) timer.pendingIntent);
            ((Context) timer.target).unregisterReceiver((BroadcastReceiver) timer.receiver);
            timer.receiver = null; timer.pendingIntent = null; timer.callback = null; timer.alarmManager = null; alarmScheduler = null; }
        } catch (Exception ex) { AppLogger.debugTagged("a", "stopLastUnfinishedTask exception:" + ex.getMessage()); } }
    
    public AlarmTaskManager(Context context, LorvoViaController listener) { this.context = context; this.listener = listener;
        this.settings = SettingsLocks.getInstance(context); }
}
