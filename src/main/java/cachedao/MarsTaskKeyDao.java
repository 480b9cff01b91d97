package cachedao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.MarsTaskKeyEntity;

/**
 * The Room DAO of ScanCacheDB's mars_sdk_task_key table: the engine's task key of one scanned
 * file, reused while its name, size, modification time and version stay the same. Queries are
 * built by the caller (ScanExecutor) against database; rows are written through insertionAdapter.
 */
public final class MarsTaskKeyDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<MarsTaskKeyEntity> insertionAdapter;

    public MarsTaskKeyDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<MarsTaskKeyEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `mars_sdk_task_key` (`name`,`version_code`,`file_size`,`last_modified`,`task_key`) "
                        + "VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MarsTaskKeyEntity entity) {
                if (entity.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.name);
                }
                statement.bindLong(2, entity.versionCode);
                statement.bindLong(3, entity.fileSize);
                statement.bindLong(4, entity.lastModified);
                if (entity.key == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.key);
                }
            }
        };
    }
}
