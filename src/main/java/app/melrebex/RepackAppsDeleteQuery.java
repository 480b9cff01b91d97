/*
 * Room shared statement on repackApps. Type 0 deletes every row, type 1 deletes rows by pkg_name,
 * and any other type deletes rows by file_path, with the value bound to the ? placeholder.
 */
package app.melrebex;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class RepackAppsDeleteQuery extends SharedSQLiteStatement {

    public final  int queryType;

    public RepackAppsDeleteQuery( RoomDatabase database, int queryType) {
        super(database);
        this.queryType = queryType;
    }

    @Override
    public final   String createQuery() {
        String query;
        switch (queryType) {
            case 0:
                query = "DELETE FROM repackApps";
                break;
            case 1:
                query = "DELETE FROM repackApps where pkg_name = ?";
                break;
            default:
                query = "DELETE FROM repackApps where file_path = ?";
        }
        return query;
    }
}
