package app.wtp;

import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

import app.cache.entry.HistoryEntry;
import app.core2.TmmsLogger2;
import app.fraud.WtpDaoImpl;
import app.fraud.WtpRepository;
import wtp.WhitelistStore;

/**
 * The model of the block history screen (WtpHistoryActivity): type 0 lists the pages web threat
 * protection blocked (WtpHistory Type 0 and 2), type 1 those parental control blocked (Type 1 and
 * 3); purged rows are left out, newest first.
 */
public final class HistoryListModel {
    public final int type;
    public final MutableLiveData<List<HistoryEntry>> data = new MutableLiveData<>();

    public HistoryListModel(int type) {
        this.type = type;
    }

    /** Reads the rows on the repository executor (after any queued change). */
    public void load() {
        final WtpRepository repository = WhitelistStore.repository;
        repository.runOnExecutor(() -> {
            try {
                data.postValue(query(repository));
            } catch (RuntimeException e) {
                TmmsLogger2.errorTagged("WtpHistoryActivity", "load failed: " + e);
            }
        });
    }

    private List<HistoryEntry> query(WtpRepository repository) {
        WtpDaoImpl dao = (WtpDaoImpl) repository.dao;
        RoomDatabase db = dao.__db;
        String types = type == 1 ? "1, 3" : "0, 2";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM WtpHistory WHERE Purged = 0 AND Type IN (" + types + ") ORDER BY DateCreated DESC", 0);
        db.assertNotSuspendingTransaction();
        Cursor cursor = db.query(query);
        ArrayList<HistoryEntry> list = new ArrayList<>();
        try {
            int id = cursor.getColumnIndexOrThrow("_id");
            int url = cursor.getColumnIndexOrThrow("URL");
            int pkg = cursor.getColumnIndexOrThrow("PkgName");
            int rowType = cursor.getColumnIndexOrThrow("Type");
            int category = cursor.getColumnIndexOrThrow("Category");
            int level = cursor.getColumnIndexOrThrow("Level");
            int date = cursor.getColumnIndexOrThrow("DateCreated");
            int purged = cursor.getColumnIndexOrThrow("Purged");
            while (cursor.moveToNext()) {
                list.add(new HistoryEntry(cursor.getInt(rowType), cursor.getInt(category), cursor.getInt(level),
                        cursor.getInt(purged), cursor.getLong(date),
                        cursor.isNull(id) ? null : cursor.getString(id),
                        cursor.isNull(url) ? null : cursor.getString(url),
                        cursor.isNull(pkg) ? null : cursor.getString(pkg)));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }
}
