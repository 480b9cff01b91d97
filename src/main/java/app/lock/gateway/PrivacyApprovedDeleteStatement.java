/*
 * Supplies the SQL for one of three deletes on privacy_approved_list, chosen by the variant.
 * PermissionAlertBinding's database constructor builds variants 0, 1 and 2, and the gateway
 * coroutines acquire, bind and run them.
 */
package app.lock.gateway;

import androidx.room.SharedSQLiteStatement;

import com.pelsavio.tmmssuite.scan.internal.database.scandb.ScanDataBase;

public final class PrivacyApprovedDeleteStatement extends SharedSQLiteStatement {
    // Selects which delete statement this instance produces.
    public final int variant;

    @Override
    public final String createQuery() {
        switch (variant) {
            case 0:
                // Two placeholders: PackageName first, then Type.
                return "DELETE from privacy_approved_list where PackageName = ? and Type = ?";
            case 1:
                return "DELETE from privacy_approved_list where FileLocate = ?";
            // Variant 2, and any other value, deletes every row.
            default:
                return "DELETE FROM privacy_approved_list";
        }
    }

    public PrivacyApprovedDeleteStatement(ScanDataBase database, int variant) {
        super(database);
        this.variant = variant;
    }
}
