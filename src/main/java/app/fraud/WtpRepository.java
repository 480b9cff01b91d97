/*
 * Process-wide access point for the Wtp tables, created once through getInstance, that holds a
 * WtpDao and an executor. Writes are wrapped in task objects and sent through runOnExecutor, which
 * moves them off the main thread. getBwListByType reads directly on the calling thread. addBwItem
 * also keeps the in-memory PatternStore in step with the stored list.
 */
package app.fraud;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;

import androidx.room.RoomSQLiteQuery;

import app.cache.entry.BwListEntry;
import app.urlpattern.PatternStore;

import app.core2.TmmsLogger2;

import app.wtp.WtpPresenter;

import dbutil.CursorColumns;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class WtpRepository {
    /**
     * Set only in getInstance, to the application context of the first caller.
     */
    public static Context appContext;
    public static WtpRepository instance;
    public static final Object lock;
    public final WtpDao dao;
    public final Executor executor;

    static {
        lock = new Object();
    }

    public final void runOnExecutor(Runnable runnable) {
        // Compares loopers. On the main thread the task is queued to the executor and this returns
        // at once. On any other thread it runs inline and has finished by the time this returns.
        boolean bl = Looper.getMainLooper() == Looper.myLooper();
        if (bl) {
            this.executor.execute(runnable);
            return;
        }
        runnable.run();
    }

    public final void addBwItem(int n, String string, String string2) {
        // A fresh random UUID serves as both the row id and the pattern's id, which links the two.
        String string3 = UUID.randomUUID().toString();
        BwListEntry bwListEntry = new BwListEntry(n, string3, string, string2);
        // From the main thread this insert is only queued, so the pattern store below may be
        // updated before the row is written.
        this.runOnExecutor(new InsertTask(this, bwListEntry, 0));
        // The in-memory pattern list of this type gets the new item too, so matching sees it at
        // once. Only a non-empty URL is added; parse failures are printed and swallowed, so the
        // stored row stays even if the cache misses it.
        if (!TextUtils.isEmpty(string)) {
            try {
                PatternStore patternStore = WtpPresenter.patternStore();
                // The pattern store is locked because the per-type lists are shared.
                synchronized (patternStore) {
                    List list = patternStore.getPatterns(n);
                    if (list != null) {
                        list.add(PatternStore.parsePattern(string, string3));
                    }
                }
                TmmsLogger2.debugTagged("WtpBWListCache", "BWItem added, id: " + string3 + ", type: " + n + ", url: " + string);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Runs on the calling thread with no executor hop, and binds the type as argument 1.
     */
    public final ArrayList getBwListByType(int n) {
        WtpDaoImpl wtpDaoImpl = (WtpDaoImpl)this.dao;
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM WtpBWList WHERE Type = ?", 1);
        roomQuery.bindLong(1, n);
        wtpDaoImpl.__db.assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query(wtpDaoImpl.__db, roomQuery, false);
        ArrayList arrayList;
        try {
            int n2 = CursorColumns.getColumnIndex(cursor, "_id");
            int n3 = CursorColumns.getColumnIndex(cursor, "URL");
            int n4 = CursorColumns.getColumnIndex(cursor, "Name");
            int n5 = CursorColumns.getColumnIndex(cursor, "Type");
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String string2 = cursor.isNull(n2) ? null : cursor.getString(n2);
                String string3 = cursor.isNull(n3) ? null : cursor.getString(n3);
                String string = cursor.isNull(n4) ? null : cursor.getString(n4);
                int n6 = cursor.getInt(n5);
                BwListEntry bwListEntry = new BwListEntry(n6, string2, string3, string);
                arrayList.add(bwListEntry);
            }
        }
        finally {
            cursor.close();
            // The cursor and the pooled query are freed even if mapping a row throws. A type with
            // no rows yields an empty list.
            roomQuery.release();
        }
        return arrayList;
    }

    public WtpRepository(WtpDao wtpDao, ExecutorService executor) {
        this.dao = wtpDao;
        this.executor = executor;
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance. Only the
     * first call's context, DAO and executor are kept; later calls return that instance and ignore
     * their arguments.
     */
    public static synchronized WtpRepository getInstance(Context context, WtpDao wtpDao, ExecutorService executor) {
        TmmsLogger2.debugTagged("o", "Getting the repository");
        if (instance == null) {
            synchronized (lock) {
                appContext = context.getApplicationContext();
                instance = new WtpRepository(wtpDao, executor);
                TmmsLogger2.debugTagged("o", "Made new repository");
            }
        }
        return instance;
    }
}
