/*
 * Supplies Room with one of two DELETE statements on mars_billing_app, chosen by variant.
 * SharedSQLiteStatement compiles the returned text and reuses it between acquire and release.
 */
package appdb;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBillingAppStatement extends SharedSQLiteStatement {
    // 0 deletes every row, any other value deletes by package name
    public final int variant;

    public DeleteBillingAppStatement(RoomDatabase database, int variant) {
        super(database);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        // Variant 0 yields the query that deletes every row. Any other value, such as the 1 passed
        // for deleteByPackageStatement, yields the query with one PackageName parameter.
        switch (this.variant) {
            case 0:
                return "DELETE FROM mars_billing_app";
            default:
                return "DELETE FROM mars_billing_app where PackageName = ?";
        }
    }
}
