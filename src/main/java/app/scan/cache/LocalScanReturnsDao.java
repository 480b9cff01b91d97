package app.scan.cache;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.LocalScanRetEntity;

/**
 * The Room DAO of ScanCacheDB's local_scan_returns table: the result of scanning one file, kept
 * until its name, size, modification time or version changes. Queries are built by the caller
 * (ScanExecutor) against database; rows are written through insertionAdapter.
 */
public final class LocalScanReturnsDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<LocalScanRetEntity> insertionAdapter;

    public LocalScanReturnsDao(RoomDatabase database, int variant) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<LocalScanRetEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `local_scan_returns` (`package_name`,`version_code`,`file_size`,"
                        + "`last_modified`,`is_malware`,`malware_name`,`pattern_version_code`,`scanned_time`) "
                        + "VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LocalScanRetEntity entity) {
                if (entity.packageName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.packageName);
                }
                statement.bindLong(2, entity.versionCode);
                statement.bindLong(3, entity.fileSize);
                statement.bindLong(4, entity.lastModified);
                statement.bindLong(5, entity.isMalware);
                if (entity.malwareName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.malwareName);
                }
                if (entity.patternVersionCode == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.patternVersionCode);
                }
                statement.bindLong(8, entity.scannedTime);
            }
        };
    }
}
