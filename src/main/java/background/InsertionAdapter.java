package background;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.scan.entry.BillingAppEntry;
import app.scan.entry.UnknownAppEntry;

/**
 * Inserts (or replaces) the rows of the mars database's app tables, told apart by kind:
 * 21 a mars_unknown_app row (UnknownAppEntry), 4 a mars_billing_app row (BillingAppEntry).
 */
public final class InsertionAdapter extends EntityInsertionAdapter<Object> {
    public final Object dao;
    public final int kind;

    public InsertionAdapter(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        switch (kind) {
            case 21:
                return "INSERT OR REPLACE INTO `mars_unknown_app` (`_id`,`PackageName`,`isUnkown`,`isEverTrust`) VALUES (?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `mars_billing_app` (`_id`,`PackageName`,`isBilling`) VALUES (?,?,?)";
        }
    }

    private static void text(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 21: {
                UnknownAppEntry entry = (UnknownAppEntry) entity;
                text(statement, 1, entry.id);
                text(statement, 2, entry.packageName);
                statement.bindLong(3, entry.isUnknown);
                statement.bindLong(4, entry.isEverTrust);
                return;
            }
            default: {
                BillingAppEntry entry = (BillingAppEntry) entity;
                text(statement, 1, entry.id);
                text(statement, 2, entry.packageName);
                statement.bindLong(3, entry.isBilling);
            }
        }
    }
}
