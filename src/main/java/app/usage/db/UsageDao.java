package app.usage.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.scan.entry.BillingAppEntry;
import appdb.BillingAppDao;

/**
 * The Room DAO of the pay guard's billing app table (mars_billing_app): one row per package,
 * whether it takes payments. Made by MarsDataBase_Impl with variant 1.
 */
public final class UsageDao implements BillingAppDao {
    public final RoomDatabase database;
    public final int variant;
    public final EntityInsertionAdapter<BillingAppEntry> insertionAdapter;
    public final SharedSQLiteStatement deleteByPackageStatement;

    public UsageDao(RoomDatabase database, int variant) {
        this.database = database;
        this.variant = variant;
        this.insertionAdapter = new EntityInsertionAdapter<BillingAppEntry>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `mars_billing_app` (`_id`,`PackageName`,`isBilling`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BillingAppEntry entity) {
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.id);
                }
                if (entity.packageName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.packageName);
                }
                statement.bindLong(3, entity.isBilling);
            }
        };
        this.deleteByPackageStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM mars_billing_app WHERE PackageName = ?";
            }
        };
    }

    /** Every row of the table. */
    public final List<BillingAppEntry> getAllBillingApps() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mars_billing_app", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query, null);
        try {
            int idIndex = cursor.getColumnIndex("_id");
            int packageIndex = cursor.getColumnIndex("PackageName");
            int billingIndex = cursor.getColumnIndex("isBilling");
            ArrayList<BillingAppEntry> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = idIndex < 0 || cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String pkg = packageIndex < 0 || cursor.isNull(packageIndex) ? null : cursor.getString(packageIndex);
                int billing = billingIndex < 0 ? 0 : cursor.getInt(billingIndex);
                list.add(new BillingAppEntry(id, pkg, billing));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
