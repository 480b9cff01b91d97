/*
 * Gives static access to the call history table through one shared repository, set up when the
 * class loads. Reads (getHistoryByUri, getLatestHistory) query on the calling thread and turn the
 * first row into a HistoryEntry, or return null. Writes (insertHistory, updateHistory) are queued
 * on the repository's executor and return before they run. Because of that split, a read made
 * right after a write may not see it yet.
 */
package app.callblock2;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.BoundQuery;

import app.calldb.CallHistoryDao;
import app.calldb.MainThreadExecutor;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.history.HistoryEntry;
import app.migration.CallHistoryDaoImpl;
import app.runner.TaskRunnable;

import com.pelsavio.callblock.database.CallDataBase;

import java.util.concurrent.ExecutorService;

import dbutil.CursorColumns;

public final class CallHistoryStore {
    public static final CallHistoryStore INSTANCE = new CallHistoryStore();
    /**
     * Set once in the static block below and shared with any other code that reads
     * MainThreadExecutor.instance.
     */
    public static final MainThreadExecutor repository;

    static {
        // Takes the call DAO and the shared single-thread executor; if a repository already
        // exists, that one is kept and these two values go unused. The null check is made under
        // the MainThreadExecutor class lock, so code that also takes that lock sees at most one
        // instance.
        Context context = AppGlobals.appContext;
        CallHistoryDao callDao = CallDataBase.getInstance(context).getCallDao();
        ExecutorService executor = CallBlockThreads.executor;
        MainThreadExecutor instance;
        // Create the shared repository only once
        synchronized (MainThreadExecutor.class) {
            TmmsLogger2.debugTagged("c", "Getting the repository");
            if (MainThreadExecutor.instance == null) {
                synchronized (MainThreadExecutor.instanceLock) {
                    context.getApplicationContext();
                    MainThreadExecutor.instance = new MainThreadExecutor(callDao, executor);
                    TmmsLogger2.debugTagged("c", "Made new repository");
                }
            }
            instance = MainThreadExecutor.instance;
        }
        repository = instance;
    }

    /**
     * Returns the row whose URI equals the argument as a HistoryEntry, or null when none matches.
     * The query runs synchronously on the calling thread. Columns are looked up by name, so the
     * mapping does not depend on column order.
     */
    public static HistoryEntry getHistoryByUri(String uri) {
        CallHistoryDaoImpl dao = (CallHistoryDaoImpl) repository.ids;
        // acquire(1, ...) reserves one argument, matching the single "?" bound at index 1 below.
        BoundQuery query = BoundQuery.acquire(1, "SELECT * FROM CallHistory WHERE URI = ?");
        query.bindString(1, uri);
        ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query((RoomDatabase) dao.database, query, false);
        HistoryEntry entry;
        try {
            int uriIndex = CursorColumns.indexOf(cursor, "URI");
            int nameIndex = CursorColumns.indexOf(cursor, "Name");
            int numberIndex = CursorColumns.indexOf(cursor, "Number");
            int stateIndex = CursorColumns.indexOf(cursor, "State");
            int dateIndex = CursorColumns.indexOf(cursor, "Date");
            int resultIndex = CursorColumns.indexOf(cursor, "Result");
            int displayTagIndex = CursorColumns.indexOf(cursor, "DisplayTag");
            int typeIndex = CursorColumns.indexOf(cursor, "Type");
            int purgedIndex = CursorColumns.indexOf(cursor, "Purged");
            entry = null;
            if (cursor.moveToFirst()) {
                // Text columns stay null when stored as NULL; the numeric columns are read
                // directly.
                String entryUri = cursor.isNull(uriIndex) ? null : cursor.getString(uriIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String number = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                String state = cursor.isNull(stateIndex) ? null : cursor.getString(stateIndex);
                long date = cursor.getLong(dateIndex);
                int result = cursor.getInt(resultIndex);
                int displayTag = cursor.getInt(displayTagIndex);
                int type = cursor.getInt(typeIndex);
                int purged = cursor.getInt(purgedIndex);
                entry = new HistoryEntry(entryUri, name, number, state, date, result, displayTag, type, purged);
            }
        } finally {
            // The cursor is closed and the query released even when reading the row throws.
            cursor.close();
            query.release();
        }
        return entry;
    }

    /**
     * Queues two separate jobs for the row with this URI, one writing the type and one writing the
     * date; the method returns before either has run.
     */
    public static void updateHistory(int type, long date, String uri) {
        TmmsLogger2.debugTagged("c", "updateHistory : " + uri + " type : " + type + " date : " + date);
        repository.executor.execute(new androidx.biometric.CallHistoryJob(repository, uri, type, 3));
        repository.executor.execute(new com.google.android.exoplayer2.video.CallHistoryDateUpdate(repository, uri, date, 2));
    }

    /**
     * Builds the entry with the eight-argument constructor and queues its insert; the write
     * happens later on the executor, not before this method returns.
     */
    public static void insertHistory(String uri, String name, String number, String description, int type, int category, int callResult, long date) {
        HistoryEntry entry = new HistoryEntry(uri, name, number, description, type, category, callResult, date);
        TmmsLogger2.debugTagged("c", "insertHistory : " + entry);
        repository.executor.execute(new TaskRunnable(1, repository, entry));
    }

    /**
     * Returns the row with the greatest Date, or null when the table is empty. acquire(0, ...)
     * binds no arguments because the statement has no placeholders.
     */
    public static HistoryEntry getLatestHistory() {
        CallHistoryDaoImpl dao = (CallHistoryDaoImpl) repository.ids;
        BoundQuery query = BoundQuery.acquire(0, "SELECT * FROM CallHistory ORDER BY Date DESC LIMIT 1");
        ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query((RoomDatabase) dao.database, query, false);
        HistoryEntry entry;
        try {
            int uriIndex = CursorColumns.indexOf(cursor, "URI");
            int nameIndex = CursorColumns.indexOf(cursor, "Name");
            int numberIndex = CursorColumns.indexOf(cursor, "Number");
            int stateIndex = CursorColumns.indexOf(cursor, "State");
            int dateIndex = CursorColumns.indexOf(cursor, "Date");
            int resultIndex = CursorColumns.indexOf(cursor, "Result");
            int displayTagIndex = CursorColumns.indexOf(cursor, "DisplayTag");
            int typeIndex = CursorColumns.indexOf(cursor, "Type");
            int purgedIndex = CursorColumns.indexOf(cursor, "Purged");
            entry = null;
            if (cursor.moveToFirst()) {
                String entryUri = cursor.isNull(uriIndex) ? null : cursor.getString(uriIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String number = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                String state = cursor.isNull(stateIndex) ? null : cursor.getString(stateIndex);
                long date = cursor.getLong(dateIndex);
                int result = cursor.getInt(resultIndex);
                int displayTag = cursor.getInt(displayTagIndex);
                int type = cursor.getInt(typeIndex);
                int purged = cursor.getInt(purgedIndex);
                entry = new HistoryEntry(entryUri, name, number, state, date, result, displayTag, type, purged);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return entry;
    }
}
