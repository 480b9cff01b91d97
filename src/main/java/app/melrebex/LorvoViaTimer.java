/*
 * Serves either as a one-shot alarm timer or as a Room delete helper, depending on the
 * constructor. The timer path builds a broadcast PendingIntent for a fixed action and registers a
 * receiver for the same action. scheduleTimer then stores the Runnable and sets an RTC_WAKEUP
 * alarm that fires that broadcast. The database path fills the slots with three
 * RepackAppsDeleteQuery statements, and clearAll runs the delete-all one.
 */
package app.melrebex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.appcompat.app.h0_2;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;




import java.util.Calendar;

/**
 * Its fields are untyped slots, and their meaning depends on which constructor filled them; each
 * method only works for the matching constructor: (Context) is the optimizer's screen-off alarm
 * timer (scheduleTimer; the receiver h0_2 kind 8 runs the scheduled Runnable), (RoomDatabase) is
 * the extra database's repack-apps DAO (clearAll).
 */
public final class LorvoViaTimer {

    /**
     * Holds a Context for the timer or a RoomDatabase for the DAO; the other slots are cast
     * relative to it.
     */
    public Object target;

    public Object receiver;
    public Object callback;

    /**
     * Timer: the system AlarmManager. DAO: the delete-all statement (query type 0) that clearAll
     * uses.
     */
    public Object alarmManager;

    /**
     * Timer: the broadcast PendingIntent the alarm fires. DAO: the delete-by-pkg_name statement.
     */
    public Object pendingIntent;

    public LorvoViaTimer() {
    }

    public LorvoViaTimer(Context target) {
        this.target = target;
        receiver = new h0_2(this, 8);
        callback = null;


        PendingIntent timerPi;

        // FLAG_IMMUTABLE exists from API 23; older releases pass flags 0. The request code and
        // action are fixed, so every instance targets the same broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timerPi = PendingIntent.getBroadcast((Context) this.target, 0, new Intent("com.pelsavio.tmmssuite.optimizer.lorvovia.timerfromalarm"), PendingIntent.FLAG_IMMUTABLE);
        } else {
            timerPi = PendingIntent.getBroadcast((Context) this.target, 0, new Intent("com.pelsavio.tmmssuite.optimizer.lorvovia.timerfromalarm"), 0);
        }
        pendingIntent = timerPi;

        alarmManager = (AlarmManager) ((Context) this.target).getSystemService("alarm");
        if (Build.VERSION.SDK_INT >= 33) {
            com.google.android.exoplayer2.ReceiverRegistration.registerReceiver((Context) this.target, (BroadcastReceiver) receiver, new IntentFilter("com.pelsavio.tmmssuite.optimizer.lorvovia.timerfromalarm"));
        } else {
            ((Context) this.target).registerReceiver((BroadcastReceiver) receiver, new IntentFilter("com.pelsavio.tmmssuite.optimizer.lorvovia.timerfromalarm"));
        }
    }

    public LorvoViaTimer(RoomDatabase database) {
        this.target = database;
        this.callback = null;
        this.alarmManager = new RepackAppsDeleteQuery(database, 0);
        this.pendingIntent = new RepackAppsDeleteQuery(database, 1);
        this.receiver = new RepackAppsDeleteQuery(database, 2);
    }

    public void clearAll() {
        ((RoomDatabase) target).assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally even if the
        // delete throws. setTransactionSuccessful is skipped on failure, so endTransaction rolls
        // the delete back.
        SupportSQLiteStatement acquire = ((SharedSQLiteStatement) alarmManager).acquire();
        ((RoomDatabase) target).beginTransaction();
        try {
            acquire.executeUpdateDelete();
            ((RoomDatabase) target).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) target).endTransaction();
            ((SharedSQLiteStatement) alarmManager).release(acquire);
        }
    }

    public void scheduleTimer(Runnable mTimerRunnable, int milli){
        // Only the last Runnable is kept. Setting an alarm with the same PendingIntent replaces
        // any earlier pending alarm.
        callback = mTimerRunnable;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Field 13 is Calendar.SECOND, so the value is added as seconds: a call with 30 at
        // 10:00:00 fires at 10:00:30.
        calendar.add(13, milli);
        ((AlarmManager) alarmManager).set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (PendingIntent) pendingIntent);
    }
}
