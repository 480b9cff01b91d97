/*
 * Repository over UsageDataStore that writes usage rows and reads them back as maps keyed by time.
 * Inserts log and swallow SQLiteException. Queries append 000 to each row's time to form the key
 * and map it to the row's block count or check count. purgeBefore runs the delete-older statement
 * in a transaction, and getInstance keeps one shared instance.
 */
package app.usage;

import android.database.sqlite.SQLiteException;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.core2.TmmsLogger2;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.HashMap;
import java.util.Iterator;

import usagedata.UsageDataSource;

public final class UsageRepository implements UsageDataSource {
    public static UsageRepository instance;
    public static final Object lock = new Object();
    public final UsageDataStore usageDao;

    public UsageRepository(UsageDataStore usageDataStore) {
        usageDao = usageDataStore;
    }

    /**
     * The first call's store wins; later calls return the same instance and ignore their argument.
     */
    public static synchronized UsageRepository getInstance(UsageDataStore usageDataStore) {
        UsageRepository usageRepository;
        synchronized (UsageRepository.class) {
            TmmsLogger2.debugTagged("d", "Getting the repository");
            if (instance == null) {
                synchronized (lock) {
                    instance = new UsageRepository(usageDataStore);
                    TmmsLogger2.debugTagged("d", "Made new repository");
                }
            }
            usageRepository = instance;
        }
        return usageRepository;
    }

    public final void addUsageInSeconds(int checkCount, int blockCount, long time, String packageName) {
        try {
            // Integer division turns milliseconds into seconds, dropping the remainder: 12345
            // becomes 12, which the queries later read back as key 12000.
            long newTime = time / 1000;
            WrsUsageEntry usageEntry = new WrsUsageEntry(checkCount, blockCount, newTime, packageName);
            usageDao.insertUsage(usageEntry);
            TmmsLogger2.debugTagged("d", "addItem insert info:" + checkCount + ";" + blockCount + ";" + packageName);
        } catch (SQLiteException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void insertUsage(int checkCount, int blockCount, int fingerPrintCount, int webShieldCount, long time, String packageName) {
        try {
            WrsUsageEntry usageEntry = new WrsUsageEntry(checkCount, blockCount, time, packageName);
            usageDao.insertUsage(usageEntry);
            TmmsLogger2.debugTagged("d", "insert info:" + checkCount + ";" + blockCount + ";" + packageName);
        } catch (SQLiteException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final HashMap<String, Integer> queryUsage(long fromTime, long toTime) {
        // Rows with the same checkTime share a key, so only the last one read is kept.
        HashMap<String, Integer> usageMap = new HashMap<String, Integer>();
        Iterator iterator = this.usageDao.getUsageBetween(fromTime, toTime).iterator();
        while (iterator.hasNext()) {
            WrsUsageEntry usage = (WrsUsageEntry) iterator.next();
            StringBuilder sb = new StringBuilder();
            sb.append(usage.checkTime);
            // Appending 000 turns a seconds value into a millisecond string; for example, 12
            // becomes 12000.
            sb.append("000");
            usageMap.put(sb.toString(), Integer.valueOf(usage.blockCount));
        }
        return usageMap;
    }

    @Override
    public final HashMap<String, Integer> queryUsageCounts(long fromTime, long toTime) {
        return null;
    }

    @Override
    public final HashMap<String, Integer> queryUsageRange(long fromTime, long toTime) {
        // Same keys as queryUsage, but each key maps to the check count, and every row is logged.
        HashMap<String, Integer> usageMap = new HashMap<String, Integer>();
        Iterator iterator = this.usageDao.getUsageBetween(fromTime, toTime).iterator();
        while (iterator.hasNext()) {
            WrsUsageEntry usage = (WrsUsageEntry) iterator.next();
            StringBuilder sb = new StringBuilder();
            sb.append(usage.checkTime);
            sb.append("000");
            usageMap.put(sb.toString(), Integer.valueOf(usage.checkCount));
            TmmsLogger2.debugTagged("d", "wrsUsageEntry: " + usage);
        }
        return usageMap;
    }

    @Override
    public final void purgeBefore(long time) {
        UsageDataStore dao = this.usageDao;
        RoomDatabase database = (RoomDatabase) dao.database;
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired once, bound to time, and released in finally so Room
        // can reuse it.
        SupportSQLiteStatement acquire = ((SharedSQLiteStatement) dao.deleteOlderQuery).acquire();
        acquire.bindLong(1, time);
        database.beginTransaction();
        try {
            // Removes rows whose CheckTime is strictly below time, compared in whatever unit the
            // rows were stored in.
            acquire.execute();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            ((SharedSQLiteStatement) dao.deleteOlderQuery).release(acquire);
        }
    }

    @Override
    public final HashMap<String, Integer> getAllUsage() {
        return null;
    }

}
