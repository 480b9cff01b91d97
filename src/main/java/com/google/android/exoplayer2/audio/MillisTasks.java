/*
 * Runnable that pairs a target object with a long millisecond value, with an int type selecting
 * the action. The actions are an audio position-advancing event, a countdown start, a cache
 * deletion through Room, and nothing for kind 1. The target must be of the class its case casts
 * to, or run() throws ClassCastException.
 */
package com.google.android.exoplayer2.audio;

import android.os.CountDownTimer;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelsavio.socialprivacyscanner.view.PrivacyResultFragment;

import countdown.TypedCountDownTimer;

import app.fraud.WtpDaoImpl;
import app.fraud.WtpRepository;

import timer.CountdownController;

public final class MillisTasks implements Runnable {
    public final int type;
    public final Object target;
    /**
     * Passed to positionAdvancing for type 0, used as the countdown length for 2, and bound as the
     * delete cutoff for the default case.
     */
    public final long millis;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((AudioRendererEventListener.EventDispatcher) this.target).positionAdvancing(millis);
                return;
            case 1:
                // Kind 1 was PrivacyResultFragment's not-responding timeout (millis = the timeout in
                // ms); the fragment now posts that check itself in readyForNotResponding, so no
                // caller builds this kind any more and it does nothing.
                return;
            case 2:
                {
                    CountdownController controller = (CountdownController) this.target;
                    long durationMillis = millis;
                    // running is tested and set under the lock, so a second run while it is true
                    // returns without touching the timer; nothing in this class sets it back to
                    // false.
                    synchronized (controller.lock) {
                        if (controller.running) {
                            return;
                        }
                        controller.running = true;
                    }
                    // Any earlier timer is cancelled and cleared before the new one is stored and
                    // started, so this path leaves at most one live timer on the controller.
                    CountDownTimer previous = controller.timer;
                    if (previous != null) {
                        previous.cancel();
                        controller.timer = null;
                    }
                    (controller.timer = new TypedCountDownTimer(controller, durationMillis, 7, 1000L)).start();
                    return;
                }
            default:
                {
                    WtpRepository repository = (WtpRepository) this.target;
                    long timestamp = millis;
                    repository.getClass();
                    try {
                        WtpDaoImpl dao = (WtpDaoImpl) repository.dao;
                        RoomDatabase db = dao.__db;
                        // Room throws IllegalStateException here when called inside a suspending
                        // transaction; that exception, or any other IllegalStateException in this
                        // block, is printed and the delete is skipped.
                        db.assertNotSuspendingTransaction();
                        // Statement 11 deletes the rows created before the bound time.
                        SharedSQLiteStatement sharedStatement = dao.__preparedStmtOfClearCache;
                        // The shared statement is bound to the cutoff at index 1 and released in
                        // finally after endTransaction, so it is returned even when the update
                        // throws.
                        SupportSQLiteStatement statement = sharedStatement.acquire();
                        statement.bindLong(1, timestamp);
                        db.beginTransaction();
                        try {
                            // setTransactionSuccessful is reached only if the update returns
                            // normally; otherwise endTransaction rolls the delete back.
                            statement.executeUpdateDelete();
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                            sharedStatement.release(statement);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    return;
                }
        }
    }

    /**
     * Arguments come in the order target, millis, type, unlike FlagTasks, where type comes first.
     */
    public MillisTasks(Object target, long millis, int type) {
        this.type = type;
        this.target = target;
        this.millis = millis;
    }
}
