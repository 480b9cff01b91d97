/*
 * Supplies the SQL for one of four deletes on mdm_approved_list, picked by the variant given at
 * construction. Room's SharedSQLiteStatement calls createQuery when it compiles the statement it
 * then shares through acquire and release.
 */
package app.lock.gateway;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MdmApprovedDeleteStatement extends SharedSQLiteStatement {
    // Selects which delete statement this instance produces.
    public final int variant;

    @Override
    public final String createQuery() {
        switch (variant) {
            case 0:
                return "DELETE from mdm_approved_list where PackageName = ?";
            case 1:
                return "DELETE from mdm_approved_list where CertHash = ?";
            case 2:
                // Callers bind three values, in this order.
                return "DELETE from mdm_approved_list where PackageName = ? and CertHash = ? and VersionCode = ?";
            // Variant 3, and any unmatched value including negatives, deletes every row.
            default:
                return "DELETE FROM mdm_approved_list";
        }
    }

    public MdmApprovedDeleteStatement(RoomDatabase database, int variant) {
        super(database);
        this.variant = variant;
    }
}
