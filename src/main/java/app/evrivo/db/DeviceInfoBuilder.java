/*
 * Creates, for one database, an INSERT OR REPLACE adapter and two shared delete statements. Each
 * is stored as Object, so EvriVoHistoryDao must cast every slot back to the right Room type before
 * use.
 */
package app.evrivo.db;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelsavio.billingsecurity.database.EvriVoDataBase;

/**
 * The pieces of the Pay Guard history table (EvriVoHistory) that EvriVoHistoryDao works with:
 * platform holds the database, version the inserter, buildVersion the clear-all delete and
 * jailbroken the dated delete (the slot names are the ones EvriVoHistoryDao reads).
 */
public final class DeviceInfoBuilder {
    public Object buildVersion;
    public Object jailbroken;
    public Object platform;
    public Object version;

    public DeviceInfoBuilder(final EvriVoDataBase evriVoDataBase) {
        this.platform = evriVoDataBase;
        // Because the query uses INSERT OR REPLACE, a row with an existing _id replaces the old
        // row instead of failing.
        this.version = new EntityInsertionAdapter<EvriVoHistory>(evriVoDataBase) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `EvriVoHistory` (`_id`,`PackageName`,`AppName`,`WifiStatus`,`DeviceStatus`,`AppStatus`,`OverlayType`,`CheckDate`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, EvriVoHistory entity) {
                // The three string columns bind NULL for null fields. The five numeric fields bind
                // as longs in column order, with checkDate in slot 8.
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.id);
                }
                if (entity.packageName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.packageName);
                }
                if (entity.appName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.appName);
                }
                statement.bindLong(4, entity.wifiStatus);
                statement.bindLong(5, entity.deviceStatus);
                statement.bindLong(6, entity.appStatus);
                statement.bindLong(7, entity.overlayType);
                statement.bindLong(8, entity.checkDate);
            }
        };
        // Variant 0 is the unconditional delete, and variant 1 is the delete bounded by CheckDate
        // that deleteBefore runs through the jailbroken slot.
        this.buildVersion = new HistoryDeleteStatement(evriVoDataBase, 0);
        this.jailbroken = new HistoryDeleteStatement(evriVoDataBase, 1);
    }
}
