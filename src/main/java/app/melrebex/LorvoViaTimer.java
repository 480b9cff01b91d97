package app.melrebex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.h0_2;
import androidx.appcompat.widget.i_2;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.g0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.background.BackgroundTask;
import app.constants.ShortcutActionListener;
import app.fraud.NotiScanDao;

import report.ErrorInfo;
import report.ItemList;
import report.LibraryInfo;
import report.ScanModel;
import report.SignalInfo;

import dao.DaoProvider;

import java.util.Calendar;

/**
 * Its fields are untyped slots, and their meaning depends on which constructor filled them; each
 * method only works for the matching constructor.
 */
public final class LorvoViaTimer implements g0_2 {

    public Object target;

    public Object receiver;
    public Object callback;

    public Object alarmManager;

    public Object pendingIntent;

    public LorvoViaTimer() {
    }

    public LorvoViaTimer(Context target) {
        this.target = target;
        receiver = new h0_2(this, 8);
        callback = null;


        PendingIntent timerPi;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the PendingIntent is immutable; request code 0 with the same action
            // means every timer shares one PendingIntent.
            timerPi = PendingIntent.getBroadcast((Context) this.target, 0, new Intent("com.pelsavio.tmmssuite.optimizer.lorvovia.timerfromalarm"), PendingIntent.FLAG_IMMUTABLE);
        } else {
            timerPi = PendingIntent.getBroadcast((Context) this.target, 0, new Intent("com.pelsavio.tmmssuite.optimizer.lorvovia.timerfromalarm"), 0);
        }
        pendingIntent = timerPi;

        alarmManager = (AlarmManager) ((Context) this.target).getSystemService("alarm");
        // From API 33 the receiver is registered through a helper rather than the plain
        // registerReceiver call.
        if (Build.VERSION.SDK_INT >= 33) {
            com.google.android.exoplayer2.a_2.u((Context) this.target, (BroadcastReceiver) receiver, new IntentFilter("com.pelsavio.tmmssuite.optimizer.lorvovia.timerfromalarm"));
        } else {
            ((Context) this.target).registerReceiver((BroadcastReceiver) receiver, new IntentFilter("com.pelsavio.tmmssuite.optimizer.lorvovia.timerfromalarm"));
        }
    }

    public LorvoViaTimer(RelativeLayout target, RecyclerView callback, RelativeLayout alarmManager, TextView pendingIntent, TextView receiver) {
        this.target = target;
        this.callback = callback;
        this.alarmManager = alarmManager;
        this.pendingIntent = pendingIntent;
        this.receiver = receiver;
    }

    /**
     * In this form, alarmManager holds the delete-all statement and pendingIntent and receiver
     * hold the by-package and by-path deletes.
     */
    public LorvoViaTimer(RoomDatabase database) {
        this.target = database;
        this.callback = new BackgroundTask(this, database, 18);
        this.alarmManager = new RepackAppsDeleteQuery(database, 0);
        this.pendingIntent = new RepackAppsDeleteQuery(database, 1);
        this.receiver = new RepackAppsDeleteQuery(database, 2);
    }

    public LorvoViaTimer(DaoProvider target, Object callback, ShortcutActionListener alarmManager, d0_2 pendingIntent) {
        this.callback = target;
        this.alarmManager = callback;
        this.pendingIntent = alarmManager;
        this.receiver = pendingIntent;
        this.target = null;
    }

    @Override
    public final void A(  Object event) {
        ((NotiScanDao)this.callback).submit(new i_2(9, this, event));
    }

    public ScanModel build() {
        String missing = "";
        // Signal and binaries are required; target, callback and alarmManager may be null.
        if ((SignalInfo) pendingIntent == null) {
            missing = " signal";
        }
        if ((ItemList) receiver == null) {
            missing = missing + " binaries";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new ScanModel((ItemList) target, (ErrorInfo) callback, (LibraryInfo) alarmManager, (SignalInfo) pendingIntent, (ItemList) receiver);
    }

    public void clearAll() {
        ((RoomDatabase) target).assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction starts and released in finally, so
        // it is returned even when the delete throws.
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
        callback = mTimerRunnable;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Field 13 is Calendar.SECOND, so the value named milli is added as seconds; for example,
        // 5 schedules the alarm 5 seconds from now.
        calendar.add(13, milli);
        ((AlarmManager) alarmManager).set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (PendingIntent) pendingIntent);
    }
}
