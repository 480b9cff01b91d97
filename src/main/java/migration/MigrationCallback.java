package migration;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.migration.OpenHelperDelegate;

import com.pelsavio.tmmssuite.consumer.util.usagedata.UsageDataBase_Impl;

/**
 * Room's schema delegate of the usage counter database (usage_counter.db, kind 4): the scan,
 * web-check and social-scan counter tables; on open it hands the connection to the database.
 */
public class MigrationCallback extends OpenHelperDelegate {

    public MigrationCallback(RoomDatabase database, int version, int kind) {
        super(database, version, kind);
    }

    @Override
    protected String[] tables() {
        return new String[]{"scan_usage", "wrs_usage", "social_usage"};
    }

    @Override
    protected String[] createStatements() {
        return new String[]{
                "CREATE TABLE IF NOT EXISTS `scan_usage` (`_id` TEXT NOT NULL, `ScanCount` INTEGER NOT NULL, `Concerns` INTEGER NOT NULL, `HighRiskConcerns` INTEGER NOT NULL, `Fixed` INTEGER NOT NULL, `ScanTime` INTEGER NOT NULL, `Type` TEXT, PRIMARY KEY(`_id`))",
                "CREATE TABLE IF NOT EXISTS `wrs_usage` (`_id` TEXT NOT NULL, `CheckCount` INTEGER NOT NULL, `BlockCount` INTEGER NOT NULL, `CheckTime` INTEGER NOT NULL, `PackageName` TEXT, PRIMARY KEY(`_id`))",
                "CREATE TABLE IF NOT EXISTS `social_usage` (`_id` TEXT NOT NULL, `ScanCount` INTEGER NOT NULL, `Concerns` INTEGER NOT NULL, `Fixed` INTEGER NOT NULL, `ScanTime` INTEGER NOT NULL, PRIMARY KEY(`_id`))"};
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        UsageDataBase_Impl.setDatabase((UsageDataBase_Impl) database, db);
    }
}
