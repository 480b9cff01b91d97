/*
 * Shared Room delete statement for wrs_usage; its SQL is picked by mode when Room creates the
 * statement.
 */
package app.usage;

import androidx.room.SharedSQLiteStatement;

import com.pelsavio.tmmssuite.consumer.util.usagedata.UsageDataBase;

public final class WrsUsageDeleteQuery extends SharedSQLiteStatement {

    // 0 deletes every row; any other value deletes rows older than the bound time.
    public final int mode;

    @Override
    public final String createQuery() {
        switch (mode) {
            case 0: {
                return "DELETE FROM wrs_usage";
            }
            default: {
                return "DELETE FROM wrs_usage where CheckTime < ?";
            }
        }
    }

    /**
     * UsageDataStore builds only modes 0 and 1.
     */
    public WrsUsageDeleteQuery(UsageDataBase database, int mode) {
        super(database);
        this.mode = mode;
    }
}
