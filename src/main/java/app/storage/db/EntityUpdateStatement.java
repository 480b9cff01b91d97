/*
 * Supplies Room the update SQL for one of two tables, chosen by tableIndex; SharedSQLiteStatement
 * builds the statement from createQuery and reuses it.
 */
package app.storage.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class EntityUpdateStatement extends SharedSQLiteStatement {
    public final int tableIndex;
    public final Object entity;

    public EntityUpdateStatement(Object entity, RoomDatabase database, int tableIndex) {
        super(database);
        this.tableIndex = tableIndex;
        this.entity = entity;
    }

    @Override
    public final String createQuery() {
        // Index 0 selects local_scan_returns; any other value selects mars_sdk_task_key. Bind
        // arguments take the new column values first and the old key values after, and OR ABORT
        // stops the statement on a constraint conflict.
        switch (this.tableIndex) {
            case 0:
                return "UPDATE OR ABORT `local_scan_returns` SET `package_name` = ?,`version_code` = ?,`file_size` = ?,`last_modified` = ?,`is_malware` = ?,`malware_name` = ?,`pattern_version_code` = ?,`scanned_time` = ? WHERE `package_name` = ? AND `version_code` = ? AND `file_size` = ? AND `last_modified` = ?";
            default:
                return "UPDATE OR ABORT `mars_sdk_task_key` SET `name` = ?,`version_code` = ?,`file_size` = ?,`last_modified` = ?,`task_key` = ? WHERE `name` = ? AND `version_code` = ? AND `file_size` = ? AND `last_modified` = ?";
        }
    }
}
