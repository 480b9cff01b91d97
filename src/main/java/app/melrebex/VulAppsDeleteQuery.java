/*
 * Room shared statement on vulApps. Type 0 deletes every row, type 1 deletes rows by pkg_name, and
 * any other type deletes rows by file_path, bound to the ? placeholder.
 */
package app.melrebex;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class VulAppsDeleteQuery extends SharedSQLiteStatement {
    public final  int queryType;

    public VulAppsDeleteQuery( RoomDatabase database, int queryType) {
        super(database);
        this.queryType = queryType;
    }

    @Override
    public final   String createQuery() {
        String query;
        switch (queryType) {
            case 0:
                query = "DELETE FROM vulApps";
                break;
            case 1:
                query = "DELETE FROM vulApps where pkg_name = ?";
                break;
            default:
                query = "DELETE FROM vulApps where file_path = ?";
        }
        return query;
    }
}
