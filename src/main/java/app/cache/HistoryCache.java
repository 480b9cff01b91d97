/*
 * Holds static caches of history records and loads call, notification-scan and SMS records from
 * Room tables for a time window. Each loader returns the list stored under the window start unless
 * force is set or no entry exists. Otherwise it runs a range query ordered newest first and maps
 * each cursor row to a record object. evictOutsideRange drops cached windows whose start keys fall
 * outside a range. clearAllEntries and clearLists empty the cached lists in place, so a caller
 * still holding a returned list sees it become empty. All state is static and shared by every
 * caller.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.pelsavio.tmmssuite.wtp.database.SymeNixDataBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.callblock2.CallHistoryStore;
import app.constants.PaymentStatusHelper;
import dbutil.CursorColumns;
import app.fraud.NotiScanDao;
import app.fraud.NotiScanRecord;
import app.fraud.SmsFmaDao;
import app.fraud.SmsFmaRecord;
import app.history.HistoryEntry;
import app.migration.CallHistoryDaoImpl;

public abstract class HistoryCache {

    /**
     * Each map holds window start to record list; the loaders look up a long start, which is boxed
     * to Long, and evictOutsideRange reads keys as Number.
     */
    public static final HashMap scanUsageEntryMap = new HashMap();
    public static final HashMap wtpHistoryEntryMap = new HashMap();

    public static final HashMap scanHistoryEntryMap = new HashMap();

    public static final HashMap wifiEntryMap = new HashMap();

    public static final HashMap evriVoHistoryEntryMap = new HashMap();

    public static final HashMap wrsUsageEntryMap = new HashMap();

    public static final HashMap callHistoryEntryMap = new HashMap();

    public static final HashMap smsFmaEntryMap = new HashMap();

    public static final HashMap notificationHistoryEntryMap = new HashMap();

    /**
     * Last freshly queried list per category; loadNotificationHistory and loadSmsFma store their
     * newly built list in their field, and clearLists empties these in place.
     */
    public static ArrayList wtpHistoryList;
    public static ArrayList wifiList;
    public static ArrayList scanHistoryList;
    public static List callHistoryList;
    public static ArrayList evriVoHistoryList;
    public static ArrayList wrsUsageList;
    public static ArrayList smsFmaList;
    public static ArrayList notificationHistoryList;

    /**
     * Returns the call-history rows with Date in (start, end], newest first, either from
     * callHistoryEntryMap under start or from a new query.
     */
    public static List loadCallHistory(Context context, boolean force, long start, long end) {
        com.google.gson.internal.bind.RuntimeHelpers.j(context, "context");
        List entries;
        // A cached entry is used only when force is false; with force true the table is read again
        // even when start is cached. The map is only read here.
        if (callHistoryEntryMap.containsKey(start) && !force) {
            entries = (List) callHistoryEntryMap.get(start);
        } else {
            // The DAO comes from CallHistoryStore.repository.ids, and its database field runs the
            // query.
            CallHistoryDaoImpl dao = (CallHistoryDaoImpl) CallHistoryStore.repository.ids;
            // Lower bound exclusive, upper bound inclusive: with start 1000 and end 2000, a row
            // dated 1000 is skipped and one dated 2000 is kept. The 2 is the number of bind
            // arguments, filled by position below.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CallHistory WHERE Date >? AND Date <=? ORDER BY Date DESC", 2);
            query.bindLong(1, start);
            query.bindLong(2, end);
            ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
            Cursor cursor = com.bumptech.glide.PlatformHelpers.query((RoomDatabase) dao.database, query, false);
            ArrayList list;
            try {
                // Column positions are looked up by name once, before the loop; a missing column
                // throws before any row is read, and the finally block still closes the cursor.
                int uriIndex = CursorColumns.getColumnIndexOrThrow(cursor, "URI");
                int nameIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Name");
                int numberIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Number");
                int stateIndex = CursorColumns.getColumnIndexOrThrow(cursor, "State");
                int dateIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Date");
                int resultIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Result");
                int displayTagIndex = CursorColumns.getColumnIndexOrThrow(cursor, "DisplayTag");
                int typeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Type");
                int purgedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Purged");
                // Sized to the row count, so the list holds exactly one entry per row without
                // growing.
                list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Text columns that hold SQL NULL become Java null; the numeric columns are
                    // read directly.
                    String uri = cursor.isNull(uriIndex) ? null : cursor.getString(uriIndex);
                    String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                    String number = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                    String state = cursor.isNull(stateIndex) ? null : cursor.getString(stateIndex);
                    long date = cursor.getLong(dateIndex);
                    int result = cursor.getInt(resultIndex);
                    int displayTag = cursor.getInt(displayTagIndex);
                    int type = cursor.getInt(typeIndex);
                    int purged = cursor.getInt(purgedIndex);
                    list.add(new HistoryEntry(uri, name, number, state, date, result, displayTag, type, purged));
                }
            } finally {
                // Runs even when row mapping throws. release returns the query object to Room's
                // shared pool, so it must not be touched afterwards.
                cursor.close();
                query.release();
            }
            entries = list;
        }
        return entries;
    }

    /**
     * Same flow as loadCallHistory over notiScan_v2 with dateCreated in (start, end]. A fresh
     * result is also kept in notificationHistoryList.
     */
    public static List loadNotificationHistory(Context context, boolean force, long start, long end) {
        com.google.gson.internal.bind.RuntimeHelpers.j(context, "context");
        List entries;
        if (notificationHistoryEntryMap.containsKey(start) && !force) {
            entries = (List) notificationHistoryEntryMap.get(start);
        } else {
            NotiScanDao dao = PaymentStatusHelper.getDatabase().getNotiScanDao();
            // Same (start, end] rule: a record created exactly at start is left out.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from notiScan_v2 where dateCreated > ? AND dateCreated <= ? ORDER BY dateCreated DESC", 2);
            query.bindLong(1, start);
            query.bindLong(2, end);
            ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
            Cursor cursor = com.bumptech.glide.PlatformHelpers.query((RoomDatabase) dao.database, query, false);
            ArrayList list;
            try {
                int idIndex = CursorColumns.getColumnIndexOrThrow(cursor, "_id");
                int urlIndex = CursorColumns.getColumnIndexOrThrow(cursor, "url");
                int categoryIndex = CursorColumns.getColumnIndexOrThrow(cursor, "category");
                int levelIndex = CursorColumns.getColumnIndexOrThrow(cursor, "level");
                int scoreIndex = CursorColumns.getColumnIndexOrThrow(cursor, "score");
                int riskIndex = CursorColumns.getColumnIndexOrThrow(cursor, "risk");
                int countedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "counted");
                int dateCreatedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "dateCreated");
                list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idIndex);
                    String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                    int category = cursor.getInt(categoryIndex);
                    int level = cursor.getInt(levelIndex);
                    int score = cursor.getInt(scoreIndex);
                    // Integer flags become booleans: any nonzero value, for example 1 or 2, is
                    // true, and only 0 is false.
                    boolean risk = cursor.getInt(riskIndex) != 0;
                    boolean counted = cursor.getInt(countedIndex) != 0;
                    long dateCreated = cursor.getLong(dateCreatedIndex);
                    list.add(new NotiScanRecord(id, url, category, level, score, risk, counted, dateCreated));
                }
            } finally {
                cursor.close();
                query.release();
            }
            // Set only on the query path; a cached hit leaves the field as it was.
            notificationHistoryList = list;
            entries = list;
        }
        return entries;
    }

    /**
     * Same flow over smsFma_v3 with date in (start, end]. A fresh result is also kept in
     * smsFmaList.
     */
    public static List loadSmsFma(Context context, boolean force, long start, long end) {
        com.google.gson.internal.bind.RuntimeHelpers.j(context, "context");
        List entries;
        if (smsFmaEntryMap.containsKey(start) && !force) {
            entries = (List) smsFmaEntryMap.get(start);
        } else {
            SmsFmaDao dao = PaymentStatusHelper.getDatabase().getSmsFmaDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from smsFma_v3 where date > ? AND date <= ? ORDER BY date DESC", 2);
            query.bindLong(1, start);
            query.bindLong(2, end);
            // Kept in a local because it is used both for the transaction check and for the query
            // call.
            RoomDatabase database = (RoomDatabase) dao.database;
            database.assertNotSuspendingTransaction();
            Cursor cursor = com.bumptech.glide.PlatformHelpers.query(database, query, false);
            ArrayList list;
            try {
                int idIndex = CursorColumns.getColumnIndexOrThrow(cursor, "_id");
                int smsSha1Index = CursorColumns.getColumnIndexOrThrow(cursor, "smsSha1");
                int batchIdIndex = CursorColumns.getColumnIndexOrThrow(cursor, "batchId");
                int senderIdIndex = CursorColumns.getColumnIndexOrThrow(cursor, "senderId");
                int fmaResIndex = CursorColumns.getColumnIndexOrThrow(cursor, "fmaRes");
                int fbnArbiterIndex = CursorColumns.getColumnIndexOrThrow(cursor, "fbnArbiter");
                int fbnIsSpamIndex = CursorColumns.getColumnIndexOrThrow(cursor, "fbnIsSpam");
                int sourceIndex = CursorColumns.getColumnIndexOrThrow(cursor, "source");
                int expireDateIndex = CursorColumns.getColumnIndexOrThrow(cursor, "expireDate");
                int alreadyExposedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "alreadyExposed");
                int dateIndex = CursorColumns.getColumnIndexOrThrow(cursor, "date");
                int detectedBeforeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "isDetectedBefore");
                list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idIndex);
                    String smsSha1 = cursor.isNull(smsSha1Index) ? null : cursor.getString(smsSha1Index);
                    long batchId = cursor.getLong(batchIdIndex);
                    String senderId = cursor.isNull(senderIdIndex) ? null : cursor.getString(senderIdIndex);
                    String fmaRes = cursor.isNull(fmaResIndex) ? null : cursor.getString(fmaResIndex);
                    String fbnArbiter = cursor.isNull(fbnArbiterIndex) ? null : cursor.getString(fbnArbiterIndex);
                    int fbnIsSpam = cursor.getInt(fbnIsSpamIndex);
                    String source = cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex);
                    long expireDate = cursor.getLong(expireDateIndex);
                    // Both flags map nonzero to true and 0 to false.
                    boolean alreadyExposed = cursor.getInt(alreadyExposedIndex) != 0;
                    long date = cursor.getLong(dateIndex);
                    boolean detectedBefore = cursor.getInt(detectedBeforeIndex) != 0;
                    list.add(new SmsFmaRecord(id, smsSha1, batchId, senderId, fmaRes, fbnArbiter, fbnIsSpam, source,
                            expireDate, alreadyExposed, date, detectedBefore));
                }
            } finally {
                cursor.close();
                query.release();
            }
            // Like notificationHistoryList, this is assigned only when a query ran.
            smsFmaList = list;
            entries = list;
        }
        return entries;
    }

    /**
     * Removes every cached window whose start key lies outside [start, end]. Example: with start
     * 100 and end 200, keys 50 and 250 are removed, while 100, 150 and 200 stay.
     */
    public static void evictOutsideRange(HashMap dataMap, long start, long end) {
        com.google.gson.internal.bind.RuntimeHelpers.j(dataMap, "dataMap");
        Set<Map.Entry<Long, List<Object>>> entrySet = dataMap.entrySet();
        Iterator it = entrySet.iterator();
        while (it.hasNext()) {
            Map.Entry next = (Map.Entry) it.next();
            Object obj = next.getKey();
            List value = (List) next.getValue();
            // Both bounds are kept, unlike the loaders' queries, which exclude the lower bound.
            if (((Number) obj).longValue() < start || ((Number) obj).longValue() > end) {
                // The list is emptied before its entry is removed, so a caller still holding it
                // sees no stale records.
                value.clear();
                // Removing through the iterator is the way to drop entries from a HashMap while
                // iterating it without a ConcurrentModificationException.
                it.remove();
            }
        }
    }

    /**
     * Empties every cached list in all nine maps and then the maps themselves. Lists a loader
     * already returned are cleared in place, so callers holding them see them empty.
     */
    public static void clearAllEntries() {
        Collection scanUsageValues = scanUsageEntryMap.values();
        com.google.gson.internal.bind.RuntimeHelpers.i(scanUsageValues, "scanUsageEntryMap.values");
        Iterator it = scanUsageValues.iterator();
        while (it.hasNext()) {
            List list = (List) it.next();
            list.clear();
        }
        Collection wtpHistoryValues = wtpHistoryEntryMap.values();
        com.google.gson.internal.bind.RuntimeHelpers.i(wtpHistoryValues, "wtpHistoryEntryMap.values");
        Iterator it2 = wtpHistoryValues.iterator();
        while (it2.hasNext()) {
            List list2 = (List) it2.next();
            list2.clear();
        }
        Collection scanHistoryValues = scanHistoryEntryMap.values();
        com.google.gson.internal.bind.RuntimeHelpers.i(scanHistoryValues, "scanHistoryEntryMap.values");
        Iterator it3 = scanHistoryValues.iterator();
        while (it3.hasNext()) {
            List list3 = (List) it3.next();
            list3.clear();
        }
        Collection wifiValues = wifiEntryMap.values();
        com.google.gson.internal.bind.RuntimeHelpers.i(wifiValues, "wifiEntryMap.values");
        Iterator it4 = wifiValues.iterator();
        while (it4.hasNext()) {
            List list4 = (List) it4.next();
            list4.clear();
        }
        Collection evriVoValues = evriVoHistoryEntryMap.values();
        com.google.gson.internal.bind.RuntimeHelpers.i(evriVoValues, "evriVoHistoryEntryMap.values");
        Iterator it5 = evriVoValues.iterator();
        while (it5.hasNext()) {
            List list5 = (List) it5.next();
            list5.clear();
        }
        Collection wrsUsageValues = wrsUsageEntryMap.values();
        com.google.gson.internal.bind.RuntimeHelpers.i(wrsUsageValues, "wrsUsageEntryMap.values");
        Iterator it6 = wrsUsageValues.iterator();
        while (it6.hasNext()) {
            List list6 = (List) it6.next();
            list6.clear();
        }
        Collection smsFmaValues = smsFmaEntryMap.values();
        com.google.gson.internal.bind.RuntimeHelpers.i(smsFmaValues, "smsFmaEntryMap.values");
        Iterator it7 = smsFmaValues.iterator();
        while (it7.hasNext()) {
            List list7 = (List) it7.next();
            list7.clear();
        }
        Collection notificationHistoryValues = notificationHistoryEntryMap.values();
        com.google.gson.internal.bind.RuntimeHelpers.i(notificationHistoryValues, "notificationHistoryEntryMap.values");
        Iterator it8 = notificationHistoryValues.iterator();
        while (it8.hasNext()) {
            List list8 = (List) it8.next();
            list8.clear();
        }
        Collection callHistoryValues = callHistoryEntryMap.values();
        com.google.gson.internal.bind.RuntimeHelpers.i(callHistoryValues, "callHistoryEntryMap.values");
        Iterator it9 = callHistoryValues.iterator();
        while (it9.hasNext()) {
            List list9 = (List) it9.next();
            list9.clear();
        }
        // The maps are cleared only after their lists are emptied, since the values are
        // unreachable from here once the maps are cleared.
        scanUsageEntryMap.clear();
        wtpHistoryEntryMap.clear();
        scanHistoryEntryMap.clear();
        wifiEntryMap.clear();
        evriVoHistoryEntryMap.clear();
        wrsUsageEntryMap.clear();
        smsFmaEntryMap.clear();
        notificationHistoryEntryMap.clear();
        callHistoryEntryMap.clear();
    }

    /**
     * Empties the last-result lists in place and leaves the fields pointing at them. Null fields
     * are skipped, which covers categories that were never loaded.
     */
    public static void clearLists() {
        if (wifiList != null) {
            wifiList.clear();
        }
        if (wtpHistoryList != null) {
            wtpHistoryList.clear();
        }
        if (scanHistoryList != null) {
            scanHistoryList.clear();
        }
        if (callHistoryList != null) {
            callHistoryList.clear();
        }
        if (evriVoHistoryList != null) {
            evriVoHistoryList.clear();
        }
        if (wrsUsageList != null) {
            wrsUsageList.clear();
        }
        if (smsFmaList != null) {
            smsFmaList.clear();
        }
        if (notificationHistoryList != null) {
            notificationHistoryList.clear();
        }
    }
}
