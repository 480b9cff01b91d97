/*
 * Reads wifi check history through the repository's Room DAO and exposes a stored wifi check name.
 * getRecentWifiHistory runs a blocking query for rows whose CheckDate is strictly greater than the
 * argument. Results are sorted by WifiIssues ascending, then CheckDate newest first, and each row
 * is mapped to a WifiEntry with its id, SSID, suspicious, password and issues values and check
 * date.
 */
package wifi;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;

import dbutil.CursorColumns;

import app.wifi3.WifiEntry;

import app.wifi2.FeatureGate;

import telnotec.WifiDao;
import telnotec.WifiRepository;

public final class WifiHistoryStore {
    public final WifiRepository wifiRepository;

    public WifiHistoryStore(WifiRepository wifiRepository) {
        com.google.gson.internal.bind.RuntimeHelpers.j(wifiRepository, "wifiRepository");
        this.wifiRepository = wifiRepository;
    }

    public final ArrayList<WifiEntry> getRecentWifiHistory(long duration) {
        WifiDao dao = this.wifiRepository.cache;
        // DESC applies only to CheckDate, so WifiIssues uses SQL's default ascending order. The
        // argument is compared directly with CheckDate, so callers pass a cutoff on CheckDate's
        // scale.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from wifi_history where CheckDate > ? ORDER BY WifiIssues,CheckDate DESC", 1);
        query.bindLong(1, duration);
        ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query((RoomDatabase) dao.database, query, false);
        ArrayList<WifiEntry> list;
        try {
            int idIndex = CursorColumns.getColumnIndexOrThrow(cursor, "_id");
            int ssidIndex = CursorColumns.getColumnIndexOrThrow(cursor, "WifiSSID");
            int suspiciousIndex = CursorColumns.getColumnIndexOrThrow(cursor, "WifiSuspicious");
            int passwordIndex = CursorColumns.getColumnIndexOrThrow(cursor, "WifiPassword");
            int issuesIndex = CursorColumns.getColumnIndexOrThrow(cursor, "WifiIssues");
            int checkDateIndex = CursorColumns.getColumnIndexOrThrow(cursor, "CheckDate");
            // Sized from the row count. An empty result returns an empty list, never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                boolean idIsNull = cursor.isNull(idIndex);
                String ssid = null;
                String id = idIsNull ? null : cursor.getString(idIndex);
                if (!cursor.isNull(ssidIndex)) {
                    ssid = cursor.getString(ssidIndex);
                }
                int suspicious = cursor.getInt(suspiciousIndex);
                int password = cursor.getInt(passwordIndex);
                int issues = cursor.getInt(issuesIndex);
                long checkDate = cursor.getLong(checkDateIndex);
                list.add(new WifiEntry(id, ssid, suspicious, password, issues, checkDate));
            }
        } finally {
            // Closed and released in finally, so a read error does not leave the cursor open or
            // the query unreleased.
            cursor.close();
            query.release();
        }
        return list;
    }

    public static String getWifiCheckName2() {
        // The empty string is passed as the fallback argument for the key.
        String name = FeatureGate.instance.getString("wifi_check_current_name", "");
        com.google.gson.internal.bind.RuntimeHelpers.i(name, "getWifiCheckName()");
        return name;
    }
}
