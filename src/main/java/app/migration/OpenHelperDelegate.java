package app.migration;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pelsavio.tmmssuite.database.EncryptKeyDatabase_Impl;
import com.pelsavio.tmmssuite.scan.internal.cache.ScanCacheDB_Impl;
import com.pelsavio.tmmssuite.scan.internal.database.extradb.ExtraDataBase_Impl;
import com.pelsavio.tmmssuite.scan.internal.database.marsdb.MarsDataBase_Impl;
import com.pelsavio.tmmssuite.scan.internal.database.scandb.ScanDataBase_Impl;
import com.pelsavio.tmmssuite.scan.internal.database.updatedb.UpdateDataBase_Impl;
import com.pelsavio.tmmssuite.scan.internal.database.virusdb.VirusDataBase_Impl;

/**
 * Room's schema delegate of the scan databases (one class for several, chosen by kind): it makes
 * and drops their tables, checks that they are there, and hands the opened connection to the
 * database. Kinds: 6 key database (encrypt_key), 8 scan cache (mars_sdk_task_key,
 * local_scan_returns), 9 extra scan results (repackApps, vulApps), 10 mars results (mars_record,
 * mars_billing_app, mars_unknown_app), 11 scan log (scan_history, privacy_approved_list,
 * mdm_approved_list), 12 update log (TMUpdateLog), 13 detected viruses (detected).
 */
public class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    public final RoomDatabase database;
    public final int kind;

    public OpenHelperDelegate(RoomDatabase database, int version, int kind) {
        super(version);
        this.database = database;
        this.kind = kind;
    }

    protected String[] tables() {
        switch (kind) {
            case 6:
                return new String[]{"encrypt_key"};
            case 8:
                return new String[]{"mars_sdk_task_key", "local_scan_returns"};
            case 9:
                return new String[]{"repackApps", "vulApps"};
            case 10:
                return new String[]{"mars_record", "mars_billing_app", "mars_unknown_app"};
            case 11:
                return new String[]{"scan_history", "privacy_approved_list", "mdm_approved_list"};
            case 12:
                return new String[]{"TMUpdateLog"};
            case 13:
                return new String[]{"detected"};
            default:
                throw new IllegalArgumentException("no schema for database kind " + kind);
        }
    }

    protected String[] createStatements() {
        switch (kind) {
            case 6:
                return new String[]{
                        "CREATE TABLE IF NOT EXISTS `encrypt_key` (`EncryptKey` TEXT NOT NULL, `EncryptValue` TEXT, PRIMARY KEY(`EncryptKey`))"};
            case 8:
                return new String[]{
                        "CREATE TABLE IF NOT EXISTS `mars_sdk_task_key` (`name` TEXT NOT NULL, `version_code` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `last_modified` INTEGER NOT NULL, `task_key` TEXT NOT NULL, PRIMARY KEY(`name`, `version_code`, `file_size`, `last_modified`))",
                        "CREATE TABLE IF NOT EXISTS `local_scan_returns` (`package_name` TEXT NOT NULL, `version_code` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `last_modified` INTEGER NOT NULL, `is_malware` INTEGER NOT NULL, `malware_name` TEXT, `pattern_version_code` TEXT, `scanned_time` INTEGER NOT NULL, PRIMARY KEY(`package_name`, `version_code`, `file_size`, `last_modified`))"};
            case 9:
                return new String[]{
                        "CREATE TABLE IF NOT EXISTS `repackApps` (`file_path` TEXT NOT NULL, `pkg_name` TEXT, `app_name` TEXT, `app_file_type` INTEGER NOT NULL, `ori_sha1` TEXT NOT NULL, `ori_label` TEXT NOT NULL, `ori_url` TEXT NOT NULL, `ori_website` TEXT NOT NULL, `ori_pkg_name` TEXT NOT NULL, `ori_category` INTEGER NOT NULL, `is_original` INTEGER NOT NULL, `mars_result_code` INTEGER NOT NULL, `mars_privacy_risk_level` INTEGER NOT NULL, `mars_leak_bitmap` TEXT, `mars_timestamp` INTEGER NOT NULL, PRIMARY KEY(`file_path`))",
                        "CREATE TABLE IF NOT EXISTS `vulApps` (`file_path` TEXT NOT NULL, `pkg_name` TEXT NOT NULL, `app_name` TEXT NOT NULL, `app_file_type` INTEGER NOT NULL, `risk` INTEGER NOT NULL, `bitmap` TEXT NOT NULL, `high_list` TEXT NOT NULL, `medium_list` TEXT NOT NULL, `low_list` TEXT NOT NULL, `mars_result_code` INTEGER NOT NULL, `mars_privacy_risk_level` INTEGER NOT NULL, `mars_leak_bitmap` TEXT, `mars_timestamp` INTEGER NOT NULL, PRIMARY KEY(`file_path`))"};
            case 10:
                return new String[]{
                        "CREATE TABLE IF NOT EXISTS `mars_record` (`_id` TEXT NOT NULL, `PackageName` TEXT, `AppName` TEXT, `FilePath` TEXT, `IsInstalled` INTEGER NOT NULL, `MarsResultCode` INTEGER NOT NULL, `MarsLeak` TEXT, `MarsPrivacyRiskLevel` INTEGER NOT NULL, `VirusName` TEXT, `MarsNewAddLeak` TEXT, `MarsNewAddPrivacyLevel` INTEGER NOT NULL, PRIMARY KEY(`_id`))",
                        "CREATE TABLE IF NOT EXISTS `mars_billing_app` (`_id` TEXT NOT NULL, `PackageName` TEXT, `isBilling` INTEGER NOT NULL, PRIMARY KEY(`_id`))",
                        "CREATE TABLE IF NOT EXISTS `mars_unknown_app` (`_id` TEXT NOT NULL, `PackageName` TEXT, `isUnkown` INTEGER NOT NULL, `isEverTrust` INTEGER NOT NULL, PRIMARY KEY(`_id`))"};
            case 11:
                return new String[]{
                        "CREATE TABLE IF NOT EXISTS `scan_history` (`_id` TEXT NOT NULL, `PackageName` TEXT, `AppName` TEXT, `FileLocate` TEXT, `ScanTime` INTEGER NOT NULL, `AppType` INTEGER NOT NULL, `ScanType` INTEGER NOT NULL, `MarsLeak` TEXT, `MarsPrivacyRiskLevel` INTEGER NOT NULL, `VirusName` TEXT, `MarsNewAddLeak` TEXT, `MarsNewAddPrivacyLevel` INTEGER NOT NULL, `Purged` INTEGER NOT NULL, `BehaviorLeak` TEXT, PRIMARY KEY(`_id`))",
                        "CREATE TABLE IF NOT EXISTS `privacy_approved_list` (`_id` TEXT NOT NULL, `PackageName` TEXT, `AppName` TEXT, `VersionCode` INTEGER NOT NULL, `VersionName` TEXT, `FileLocate` TEXT, `MarsLeak` TEXT, `MarsPrivacyRiskLevel` INTEGER NOT NULL, `MarsNewAddLeak` TEXT, `MarsNewAddPrivacyLevel` INTEGER NOT NULL, `Type` INTEGER NOT NULL, `MarsBehaviorLeak` TEXT, `VirusName` TEXT, PRIMARY KEY(`_id`))",
                        "CREATE TABLE IF NOT EXISTS `mdm_approved_list` (`_id` TEXT NOT NULL, `PackageName` TEXT NOT NULL, `CertHash` TEXT NOT NULL, `VersionCode` INTEGER NOT NULL, PRIMARY KEY(`_id`))"};
            case 12:
                return new String[]{
                        "CREATE TABLE IF NOT EXISTS `TMUpdateLog` (`_id` TEXT NOT NULL, `Type` INTEGER NOT NULL, `Result` TEXT, `DateCreated` INTEGER NOT NULL, PRIMARY KEY(`_id`))"};
            case 13:
                return new String[]{
                        "CREATE TABLE IF NOT EXISTS `detected` (`_id` TEXT NOT NULL, `malwareInfo` TEXT, `malwarePackageName` TEXT, `scanResultType` INTEGER NOT NULL, `scanResultDetail` TEXT, `behaviorBitmap` TEXT, PRIMARY KEY(`_id`))"};
            default:
                throw new IllegalArgumentException("no schema for database kind " + kind);
        }
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        for (String sql : createStatements()) {
            db.execSQL(sql);
        }
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        for (String table : tables()) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    /** Each of the kind's tables must be there after a migration. */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        for (String table : tables()) {
            Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new Object[]{table});
            try {
                if (!cursor.moveToFirst()) {
                    return new RoomOpenHelper.ValidationResult(false, table + " is missing after migration");
                }
            } finally {
                cursor.close();
            }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /** Hands the opened connection to the database (which also starts its invalidation tracker). */
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        switch (kind) {
            case 6:
                EncryptKeyDatabase_Impl.setDatabase((EncryptKeyDatabase_Impl) database, db);
                break;
            case 8:
                ScanCacheDB_Impl.setDatabase((ScanCacheDB_Impl) database, db);
                break;
            case 9:
                ExtraDataBase_Impl.setDatabase((ExtraDataBase_Impl) database, db);
                break;
            case 10:
                MarsDataBase_Impl.setDatabase((MarsDataBase_Impl) database, db);
                break;
            case 11:
                ScanDataBase_Impl.setDatabase((ScanDataBase_Impl) database, db);
                break;
            case 12:
                UpdateDataBase_Impl.setDatabase((UpdateDataBase_Impl) database, db);
                break;
            case 13:
                VirusDataBase_Impl.setDatabase((VirusDataBase_Impl) database, db);
                break;
            default:
                throw new IllegalArgumentException("no schema for database kind " + kind);
        }
    }
}
