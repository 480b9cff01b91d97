package phishcache;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/** The Room implementation of {@link PhishingDao}, in the form Room's compiler gives. */
public final class PhishingDao_Impl implements PhishingDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PhishingResult> __insertionAdapterOfPhishingResult;
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public PhishingDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPhishingResult = new EntityInsertionAdapter<PhishingResult>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `phishing_data` (`url`,`final_url`,`target`,`has_favicon`,`favicon_similarity`,`dom_risk_score`,`phish_similarity_score`,`is_phishing`,`duration`,`record_timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, PhishingResult value) {
                stmt.bindString(1, value.url);
                if (value.finalUrl == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.finalUrl);
                }
                if (value.target == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.target);
                }
                stmt.bindLong(4, value.hasFavicon ? 1 : 0);
                stmt.bindDouble(5, value.faviconSimilarity);
                stmt.bindLong(6, value.domRiskScore);
                stmt.bindLong(7, value.phishSimilarityScore);
                stmt.bindLong(8, value.isPhishing ? 1 : 0);
                stmt.bindLong(9, value.duration);
                stmt.bindLong(10, value.timestamp);
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM phishing_data WHERE url = ?";
            }
        };
    }

    @Override
    public PhishingResult query(String url) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM phishing_data WHERE url = ? LIMIT 1", 1);
        if (url == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, url);
        }
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            int iUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int iFinalUrl = CursorUtil.getColumnIndexOrThrow(cursor, "final_url");
            int iTarget = CursorUtil.getColumnIndexOrThrow(cursor, "target");
            int iHasFavicon = CursorUtil.getColumnIndexOrThrow(cursor, "has_favicon");
            int iFaviconSimilarity = CursorUtil.getColumnIndexOrThrow(cursor, "favicon_similarity");
            int iDomRiskScore = CursorUtil.getColumnIndexOrThrow(cursor, "dom_risk_score");
            int iPhishSimilarityScore = CursorUtil.getColumnIndexOrThrow(cursor, "phish_similarity_score");
            int iIsPhishing = CursorUtil.getColumnIndexOrThrow(cursor, "is_phishing");
            int iDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int iTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "record_timestamp");
            PhishingResult result = new PhishingResult(cursor.getString(iUrl));
            result.finalUrl = cursor.isNull(iFinalUrl) ? null : cursor.getString(iFinalUrl);
            result.target = cursor.isNull(iTarget) ? null : cursor.getString(iTarget);
            result.hasFavicon = cursor.getInt(iHasFavicon) != 0;
            result.faviconSimilarity = cursor.getDouble(iFaviconSimilarity);
            result.domRiskScore = cursor.getInt(iDomRiskScore);
            result.phishSimilarityScore = cursor.getInt(iPhishSimilarityScore);
            result.isPhishing = cursor.getInt(iIsPhishing) != 0;
            result.duration = cursor.getLong(iDuration);
            result.timestamp = cursor.getLong(iTimestamp);
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insert(PhishingResult item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPhishingResult.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(String url) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = __preparedStmtOfDelete.acquire();
        if (url == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, url);
        }
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(stmt);
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
