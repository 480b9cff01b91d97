package jd.usage;

import androidx.room.SharedSQLiteStatement;

import com.pelsavio.tmmssuite.consumer.util.usagedata.UsageDataBase;

/**
 * Shared delete statement for the scan_usage table; kind selects which SQL it prepares.
 */
public final class DeleteScanUsageQuery extends SharedSQLiteStatement {
    public final int kind;

    public DeleteScanUsageQuery(UsageDataBase usageDataBase, int kind) {
        super(usageDataBase);
        this.kind = kind;
    }

    // Kind 0 clears the whole table; any other kind deletes rows older than the bound time.
    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM scan_usage";
            default:
                // The bound time is compared with ScanTime directly, so it must be in the same
                // units as the stored column.
                return "DELETE FROM scan_usage where ScanTime < ?";
        }
    }
}
