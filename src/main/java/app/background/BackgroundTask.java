package app.background;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.scan.entry.VulEntry;

/**
 * The insert adapter of the extra scan database's DAOs; kind picks the table and the entity
 * written (each row replaces the one with the same primary key):
 * 19 = vulApps (VulEntry), the vulnerable-app rows keyed by file path.
 */
public final class BackgroundTask extends EntityInsertionAdapter<Object> {
    public final Object dao;
    public final int kind;

    public BackgroundTask(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 19:
                return "INSERT OR REPLACE INTO `vulApps` (`file_path`,`pkg_name`,`app_name`,`app_file_type`,`risk`,`bitmap`,`high_list`,`medium_list`,`low_list`,`mars_result_code`,`mars_privacy_risk_level`,`mars_leak_bitmap`,`mars_timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                throw new IllegalStateException("no insert for kind " + kind);
        }
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 19: {
                VulEntry v = (VulEntry) entity;
                text(statement, 1, v.filePath);
                text(statement, 2, v.pkgName);
                text(statement, 3, v.appName);
                statement.bindLong(4, v.appFileType);
                statement.bindLong(5, v.risk);
                text(statement, 6, v.bitmap);
                text(statement, 7, v.highList);
                text(statement, 8, v.mediumList);
                text(statement, 9, v.lowList);
                statement.bindLong(10, v.marsResultCode);
                statement.bindLong(11, v.marsPrivacyRiskLevel);
                text(statement, 12, v.marsLeakBitmap);
                statement.bindLong(13, v.marsTimestamp);
                break;
            }
            default:
                throw new IllegalStateException("no insert for kind " + kind);
        }
    }

    private static void text(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
