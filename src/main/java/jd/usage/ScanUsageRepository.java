/*
 * Serves scan usage history through the UsageDataSource interface on top of ScanUsageDao. Inserts
 * build a ScanUsageRecord for the DAO, reads reshape the DAO's rows, and purges run the DAO's
 * delete-older-than statement directly. The three map-returning query methods share one pattern:
 * each row is keyed by its scan time with "000" appended and stores one of its counts. getAllUsage
 * reads current totals from ScanStats and ScanSettings, not the database.
 */
package jd.usage;

import android.database.sqlite.SQLiteException;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.scan3.ScanSettings;
import app.scan3.ScanStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.util.LogHelper;
import config.Constants;
import config.Defaults;

import app.core2.TmmsLogger2;

import usagedata.UsageDataSource;

public final class ScanUsageRepository implements UsageDataSource {
    public static ScanUsageRepository instance;
    public static final Object lock = new Object();
    public final ScanUsageDao dao;

    public ScanUsageRepository(ScanUsageDao scanUsageDao) {
        this.dao = scanUsageDao;
    }

    /**
     * Converts millisecond bounds to seconds before querying, so 5500 and 9999 become 5 and 9. Any
     * exception is logged and returns null, not an empty list.
     */
    public final ArrayList getScanUsageBetween(long start, long end) {
        try {
            TmmsLogger2.debugTagged("d", "getScanUsageInfoBetweenDate: start:" + (start / 1000) + " ;end:" + (end / 1000));
            return this.dao.getScanUsageInRange(start / 1000, end / 1000);
        } catch (Exception e) {
            TmmsLogger2.errorWithThrowable(TmmsLogger2.currentTag(), "getScanUsageInfoBetweenDate error", e);
            return null;
        }
    }

    @Override
    public HashMap getAllUsage() {
        int defaultValue = Defaults.VALUE;
        int constantValue = Constants.zero;
        // Count = viruses, plus total risks only when app privacy scan is on, minus cleaner PUA
        // items only when PUA cleaner scan is off. With 4 viruses, privacy scan on with 2 risks,
        // and PUA cleaner scan off with 1 item, it is 5.
        String countText = String.valueOf(ScanStats.getVirusCount() + (ScanSettings.isAppPrivacyScan() ? ScanStats.getTotalRiskCount() : 0) - (ScanSettings.isPuaCleanerScan() ? 0 : ScanStats.getCleanerPuaCount()));
        long latestScanTime = ScanStats.getLatestScanTime();
        HashMap map = new HashMap();
        // The map has one entry: the count as key and the latest scan time as value, both as
        // strings.
        map.put(countText, String.valueOf(latestScanTime));
        return map;
    }

    @Override
    public void insertUsage(int scanCount, int concerns, int highRiskConcerns, int fixed, long scanTime, String type) {
        ScanUsageRecord scanUsageRecord = new ScanUsageRecord(scanCount, concerns, highRiskConcerns, fixed, scanTime, type);
        try {
            this.dao.insertScanUsage(scanUsageRecord);
        } catch (SQLiteException e) {
            // A failed insert is only printed, and the debug log below is written whether or not
            // the row was stored.
            e.printStackTrace();
        }
        TmmsLogger2.debugTagged("d", LogHelper.startBuilder("insert info:", scanCount, ";", concerns, ";").append(type).append(";time:").append(scanTime).toString());
    }

    @Override
    public void purgeBefore(long time) {
        ScanUsageDao scanUsageDao = this.dao;
        ((RoomDatabase) scanUsageDao.first).assertNotSuspendingTransaction();
        // fourth is the delete-older-than statement, so rows with ScanTime strictly below time are
        // removed. The statement is released even if the delete throws.
        SupportSQLiteStatement statement = ((SharedSQLiteStatement) scanUsageDao.fourth).acquire();
        statement.bindLong(1, time);
        ((RoomDatabase) scanUsageDao.first).beginTransaction();
        try {
            statement.executeUpdateDelete();
            ((RoomDatabase) scanUsageDao.first).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) scanUsageDao.first).endTransaction();
            ((SharedSQLiteStatement) scanUsageDao.fourth).release(statement);
        }
    }

    @Override
    public HashMap queryUsage(long start, long end) {
        HashMap map = new HashMap();
        // Bounds go to the DAO unchanged, so they must use the unit ScanTime is stored in. Rows
        // with the same scan time get the same key, and the later row overwrites the earlier one.
        Iterator it = this.dao.getScanUsageExcludingPreinstall(start, end).iterator();
        while (it.hasNext()) {
            ScanUsageRecord scanUsageRecord = (ScanUsageRecord) it.next();
            map.put(LogHelper.concat(new StringBuilder(), scanUsageRecord.scanTime, "000"), Integer.valueOf(scanUsageRecord.concerns));
        }
        return map;
    }

    @Override
    public HashMap queryUsageCounts(long start, long end) {
        HashMap map = new HashMap();
        Iterator it = this.dao.getScanUsageExcludingPreinstall(start, end).iterator();
        while (it.hasNext()) {
            ScanUsageRecord scanUsageRecord = (ScanUsageRecord) it.next();
            map.put(LogHelper.concat(new StringBuilder(), scanUsageRecord.scanTime, "000"), Integer.valueOf(scanUsageRecord.fixed));
        }
        return map;
    }

    @Override
    public HashMap queryUsageRange(long start, long end) {
        HashMap map = new HashMap();
        Iterator it = this.dao.getScanUsageExcludingPreinstall(start, end).iterator();
        while (it.hasNext()) {
            ScanUsageRecord scanUsageRecord = (ScanUsageRecord) it.next();
            map.put(LogHelper.concat(new StringBuilder(), scanUsageRecord.scanTime, "000"), Integer.valueOf(scanUsageRecord.scanCount));
        }
        return map;
    }
}
