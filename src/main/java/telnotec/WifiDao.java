/*
 * Reads and writes Wi-Fi history and trusted networks through Room. getAllTrusted maps every
 * TrustedWifi row to an Entry. The two insert methods each wrap one adapter insert in its own
 * transaction. The delete statements are built here but run by callers.
 */
package telnotec;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import dbutil.CursorColumns;

import java.util.ArrayList;

import app.wifi3.Entry;
import app.wifi3.WifiEntry;

/**
 * The Room DAO of the Wi-Fi database (WifiDataBase): the wifi_history rows of past checks and the
 * TrustedWifi list. The Object fields keep the adapters and statements under the names other code
 * reads them by: uploadStream/rawUriStream insert history/trusted rows, tlsFacade, freeText,
 * reusedArray and extraArray are the delete statements of kinds 0 to 3.
 */
public final class WifiDao {

    public Object generalOptions;
    public Object uploadStream;
    public Object freeText;
    public Object rawUriStream;
    public Object tlsFacade;
    public Object reusedArray;
    public Object extraArray;

    /** The database (the same object as generalOptions) and the delete of one trusted BSSID (extraArray), typed. */
    public RoomDatabase database;
    public WifiDeleteQuery deleteStatement;

    /**
     * Both database fields hold the one object, and deleteStatement is the kind 3 statement that
     * deletes by Bssid, so either name gives the same statement.
     */
    public WifiDao(RoomDatabase database) {
        this.generalOptions = database;
        this.database = database;

        this.uploadStream = new WifiInsertAdapter(database, 0);
        this.rawUriStream = new WifiInsertAdapter(database, 1);

        this.tlsFacade = new WifiDeleteQuery(database, 0);
        this.freeText = new WifiDeleteQuery(database, 1);

        this.reusedArray = new WifiDeleteQuery(database, 2);
        this.extraArray = new WifiDeleteQuery(database, 3);
        this.deleteStatement = (WifiDeleteQuery) this.extraArray;
    }

    public final ArrayList getAllTrusted() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM TrustedWifi", 0);
        ((RoomDatabase) this.generalOptions).assertNotSuspendingTransaction();
        Cursor query = com.bumptech.glide.PlatformHelpers.query((RoomDatabase) this.generalOptions, statement, false);

        try {
            // Columns are found by name once before the loop, so the column order of SELECT * does
            // not matter.
            int column_id = CursorColumns.columnIndex(query, "_id");
            int column_bssid = CursorColumns.columnIndex(query, "Bssid");
            int column_name = CursorColumns.columnIndex(query, "Name");
            int column_dateCreated = CursorColumns.columnIndex(query, "DateCreated");
            // Sized to the row count, so adding never grows the list.
            ArrayList entries = new ArrayList(query.getCount());

            while (query.moveToNext()) {
                String idValue = query.isNull(column_id) ? null : query.getString(column_id);
                String bssidValue = query.isNull(column_bssid) ? null : query.getString(column_bssid);
                String nameValue = query.isNull(column_name) ? null : query.getString(column_name);
                long dateCreatedValue = query.getLong(column_dateCreated);
                // Entry takes the date first, then id, bssid and name, not the column order.
                entries.add(new Entry(dateCreatedValue, idValue, bssidValue, nameValue));
            }


            return entries;
        } finally {
            // Runs even when reading fails: the cursor is closed, then the statement goes back to
            // Room's pool.
            query.close();
            statement.release();
        }
    }

    /**
     * The insert commits only if it does not throw; otherwise endTransaction rolls it back.
     */
    public final void insertHistory(WifiEntry wifiEntry) {

        ((RoomDatabase) this.generalOptions).assertNotSuspendingTransaction();
        ((RoomDatabase) this.generalOptions).beginTransaction();

        try {
            ((EntityInsertionAdapter) this.uploadStream).insert(wifiEntry);
            ((RoomDatabase) this.generalOptions).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.generalOptions).endTransaction();
        }
    }

    /**
     * INSERT OR REPLACE, so a trusted row with an existing _id is overwritten.
     */
    public final void insertTrusted(Entry entry) {
        ((RoomDatabase) this.generalOptions).assertNotSuspendingTransaction();
        ((RoomDatabase) this.generalOptions).beginTransaction();

        try {
            ((EntityInsertionAdapter) this.rawUriStream).insert(entry);
            ((RoomDatabase) this.generalOptions).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.generalOptions).endTransaction();
        }
    }
}
