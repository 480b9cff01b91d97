/*
 * Holds one numbered schema-migration step for one of several SQLite databases and runs it when
 * migrate is called with an open connection. Each constructor passes a start and end schema
 * version to BaseMigration and stores the step number. migrate then switches on that number and
 * issues only that step's DDL and data-copy statements. Several steps rebuild a table by
 * copy-then-swap: create a new table, copy rows across, drop the old table and rename the new one.
 * Steps 18 to 20 also set a static flag on VirusDataBase, and step 21 reads rows from a second
 * database opened through SsoTokenDbHelper.
 */
package app.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.google.gson.internal.bind.ObjectsUtil;
import com.pelsavio.tmmssuite.scan.internal.database.marsdb.MarsDataBase;
import com.pelsavio.tmmssuite.scan.internal.database.scandb.ScanDataBase;
import com.pelsavio.tmmssuite.scan.internal.database.virusdb.VirusDataBase;
import com.pelsavio.tmmssuite.wifisecurity.internel.database.WifiDataBase;
import com.pelsavio.tmmssuite.wtp.database.WtpDataBase;

import app.constants.PaymentStatusHelper;
import app.core2.AppLogger;
import androidx.sqlite.db.SupportSQLiteDatabase;
import lazy.LazyValue;
import migration.BaseMigration;
import app.sso.SsoTokenDbHelper;
import app.callbacks3.SqlDatabase;
import text.StringFormatter;

/**
 * Instances differ only in migrationStep and the version pair given to BaseMigration. The same
 * class serves unrelated databases, so the step number, not the versions, decides which SQL runs.
 */
public final class AppDatabaseMigrations extends BaseMigration {
    /**
     * Selects the branch of migrate. Every constructor sets it once and nothing changes it, so an
     * instance always runs the same statements. A value with no case, such as 28 or -1, falls to
     * the default branch.
     */
    public final int migrationStep;

    // Schema versions used by the single-argument constructor.
    private static int startVersion(int step) {
        // Maps a step to its start version: step 15 gives 83 and step 25 gives 4. Any step without
        // a case, including 0 through 13 and 17, yields 81.
        switch (step) {
            case 14:
                return 82;
            case 15:
                return 83;
            case 16:
                return 84;
            case 18:
                return 1;
            case 25:
                return 4;
            default:
                return 81;
        }
    }

    private static int endVersion(int step) {
        // Pairs with startVersion. Each listed step ends one version above its start except step
        // 18, which goes 1→3 in a single migration. Unlisted steps get 83, so their default range
        // is 81→83.
        switch (step) {
            case 14:
                return 83;
            case 15:
                return 84;
            case 16:
                return 85;
            case 18:
                return 3;
            case 25:
                return 5;
            default:
                return 83;
        }
    }

    /**
     * Derives both versions from the step. For example, new AppDatabaseMigrations(16) migrates
     * 84→85 and runs the case 16 branch.
     */
    public AppDatabaseMigrations(int step) {
        super(startVersion(step), endVersion(step));
        this.migrationStep = step;
    }

    /**
     * Always migrates 1→2. The second argument only selects this overload, and its value is not
     * stored.
     */
    public AppDatabaseMigrations(int step, int variant) {
        super(1, 2);
        this.migrationStep = step;
    }

    /**
     * Lets the caller give both versions directly. Nothing here checks that the pair matches the
     * SQL the step runs.
     */
    public AppDatabaseMigrations(int startVersion, int endVersion, int step) {
        super(startVersion, endVersion);
        this.migrationStep = step;
    }

    /**
     * Fixed 2→3 range. owner only selects this overload and is not kept.
     */
    public AppDatabaseMigrations(int step, Object owner) {
        super(2, 3);
        this.migrationStep = step;
    }

    /**
     * Fixed 3→4 range. The formatter argument only selects this overload and is not kept.
     */
    public AppDatabaseMigrations(int step, StringFormatter formatter) {
        super(3, 4);
        this.migrationStep = step;
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String escapeSqlLiteral(String value) {
        // String.valueOf turns a null column into the text null, so such a value is stored as
        // those four characters, not as SQL NULL. Example: O'Hare becomes O''Hare, which reads
        // back as O'Hare inside quotes.
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public final void migrate(SupportSQLiteDatabase connection) {
        String str;

        // Exactly one branch runs per call. Every branch casts the connection to SqlDatabase, so a
        // connection that does not implement it throws ClassCastException before any SQL runs.
        switch (migrationStep) {
            case 0:
                // Copies alarm ids into SystemIdInfo, keyed by work_spec_id, before alarmInfo is
                // dropped; the copy must come first or the ids are lost. The last insert uses OR
                // IGNORE, so a row that would break a constraint on worktag is skipped and does
                // not abort the step.
                StringFormatter.executeAll((SqlDatabase) connection,
                        "CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )",
                        "INSERT INTO SystemIdInfo(work_spec_id, system_id) SELECT work_spec_id, alarm_id AS system_id FROM alarmInfo",
                        "DROP TABLE IF EXISTS alarmInfo",
                        "INSERT OR IGNORE INTO worktag(tag, work_spec_id) SELECT worker_class_name AS tag, id AS work_spec_id FROM workspec");
                break;
            case 1:
                // On API levels below 23 this step does nothing. Otherwise it resets
                // schedule_requested_at from -1 to 0, but only for rows with a non-zero
                // interval_duration and a state other than 2, 3 or 5.
                if (Build.VERSION.SDK_INT >= 23) {
                    ((SqlDatabase) connection).execSql("UPDATE workspec SET schedule_requested_at=0 WHERE state NOT IN (2, 3, 5) AND schedule_requested_at=-1 AND interval_duration<>0");
                }
                break;
            // Uses two ALTER statements because SQLite adds one column per ALTER TABLE. Existing
            // rows get -1 in both new columns through the NOT NULL DEFAULT.
            case 2:
                ((SqlDatabase) connection).execSql("ALTER TABLE workspec ADD COLUMN `trigger_content_update_delay` INTEGER NOT NULL DEFAULT -1");
                ((SqlDatabase) connection).execSql("ALTER TABLE workspec ADD COLUMN `trigger_max_content_delay` INTEGER NOT NULL DEFAULT -1");
                break;
            // IF NOT EXISTS lets the step run when the table already exists. Its rows follow their
            // WorkSpec row through ON UPDATE and ON DELETE CASCADE.
            case 3:
                ((SqlDatabase) connection).execSql("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                break;
            // Adds an index on period_start_time. IF NOT EXISTS keeps a repeat run from failing.
            case 4:
                ((SqlDatabase) connection).execSql("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `workspec` (`period_start_time`)");
                break;
            // Existing rows get 0 in the new column through NOT NULL DEFAULT 0.
            case 5:
                ((SqlDatabase) connection).execSql("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0");
                break;
            // As in step 5, existing rows take the default 0 for the new column.
            case 6:
                ((SqlDatabase) connection).execSql("ALTER TABLE workspec ADD COLUMN `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0");
                break;
            case 7:
                AppLogger.infoTagged("EvriVoDataBase", "EvriVo db upgrade...");
                // The copy-then-swap order matters: the new tables are filled before the old ones
                // are dropped and the new ones renamed. PackageName in EvriVoHistory is not
                // copied, so every migrated history row has NULL there.
                StringFormatter.executeAll((SqlDatabase) connection,
                        "CREATE TABLE IF NOT EXISTS `EvriVoHistory_new` (`_id` TEXT NOT NULL, `PackageName` TEXT, `AppName` TEXT, `WifiStatus` INTEGER NOT NULL, `DeviceStatus` INTEGER NOT NULL, `AppStatus` INTEGER NOT NULL, `OverlayType` INTEGER NOT NULL, `CheckDate` INTEGER NOT NULL, PRIMARY KEY(`_id`))",
                        "CREATE TABLE EvriVoApprovedApp_new (_id TEXT NOT NULL, AppName TEXT, PackageName TEXT, ApprovedDate INTEGER NOT NULL, PRIMARY KEY(_id))",
                        "INSERT INTO EvriVoHistory_new (_id,AppName,WifiStatus,DeviceStatus,AppStatus,OverlayType,CheckDate)SELECT _id,AppName,WifiStatus,DeviceStatus,AppStatus,OverlayType,CheckDate FROM EvriVoHistory",
                        "INSERT INTO EvriVoApprovedApp_new (_id,AppName,PackageName,ApprovedDate)SELECT _id,AppName,PackageName,ApprovedDate FROM EvriVoApprovedApp");
                // Each DROP comes before the matching RENAME because the rename needs the old name
                // to be free.
                StringFormatter.executeAll((SqlDatabase) connection,
                        "DROP TABLE IF EXISTS EvriVoHistory",
                        "ALTER TABLE EvriVoHistory_new RENAME TO EvriVoHistory",
                        "DROP TABLE IF EXISTS EvriVoApprovedApp",
                        "ALTER TABLE EvriVoApprovedApp_new RENAME TO EvriVoApprovedApp");
                break;
            case 8:
                // The call, text and per-feature scan tables are dropped without any copy, so
                // their rows are lost. Only virus_scan, facebook_scan and wrs_block are carried
                // into the new usage tables.
                AppLogger.infoTagged("UsageDataBase", "2 usage data db upgrade...");
                StringFormatter.executeAll((SqlDatabase) connection,
                        "DROP TABLE IF EXISTS block_call",
                        "DROP TABLE IF EXISTS block_text",
                        "DROP TABLE IF EXISTS checked_call",
                        "DROP TABLE IF EXISTS checked_text");
                StringFormatter.executeAll((SqlDatabase) connection,
                        "DROP TABLE IF EXISTS scan_count",
                        "DROP TABLE IF EXISTS privacy_scan",
                        "DROP TABLE IF EXISTS im_security",
                        "CREATE TABLE scan_usage (_id TEXT NOT NULL, ScanCount INTEGER NOT NULL, Concerns INTEGER NOT NULL,HighRiskConcerns INTEGER NOT NULL, Fixed INTEGER NOT NULL, ScanTime INTEGER NOT NULL,Type TEXT, PRIMARY KEY(_id))");
                // Copied scan rows get HighRiskConcerns 0 and a NULL Type, since Type is not in
                // the insert list. The PackageName index is built before wrs_usage is filled.
                StringFormatter.executeAll((SqlDatabase) connection,
                        "CREATE TABLE social_usage (_id TEXT NOT NULL, ScanCount INTEGER NOT NULL, Concerns INTEGER NOT NULL,Fixed INTEGER NOT NULL, ScanTime INTEGER NOT NULL, PRIMARY KEY(_id))",
                        "CREATE TABLE wrs_usage (_id TEXT NOT NULL, CheckCount INTEGER NOT NULL, BlockCount INTEGER NOT NULL, CheckTime INTEGER NOT NULL,PackageName TEXT, PRIMARY KEY(_id))",
                        "CREATE  INDEX `index_wrs_usage_PackageName` ON `wrs_usage` (`PackageName`)",
                        "INSERT INTO scan_usage (_id,ScanCount,Concerns,HighRiskConcerns,Fixed,ScanTime)SELECT _id,ScanCount,Concerns,0,Fixed,ScanTime FROM virus_scan");
                // Each wrs_block BlockTime becomes CheckTime, and PackageName is set to the empty
                // string. The source tables are dropped only after their rows are inserted, the
                // last drop in a separate call.
                StringFormatter.executeAll((SqlDatabase) connection,
                        "INSERT INTO social_usage (_id,ScanCount,Concerns,Fixed,ScanTime)SELECT _id,ScanCount,Concerns,Fixed,ScanTime FROM facebook_scan",
                        "INSERT INTO wrs_usage (_id,CheckCount,BlockCount,CheckTime,PackageName)SELECT _id,CheckCount,BlockCount,BlockTime,''FROM wrs_block",
                        "DROP TABLE IF EXISTS virus_scan",
                        "DROP TABLE IF EXISTS facebook_scan");
                ((SqlDatabase) connection).execSql("DROP TABLE IF EXISTS wrs_block");
                break;
            case 9:
                // Steps 9 to 12 differ only in their log text. Each makes the same
                // MarsDataBase.recreateTables call on the connection.
                AppLogger.infoTagged("MarsDataBase", "7 mars db upgrade...");
                MarsDataBase.recreateTables((SqlDatabase) connection);
                break;
            case 10:
                AppLogger.infoTagged("MarsDataBase", "8 mars db upgrade...");
                MarsDataBase.recreateTables((SqlDatabase) connection);
                break;
            case 11:
                AppLogger.infoTagged("MarsDataBase", "9 mars db upgrade...");
                MarsDataBase.recreateTables((SqlDatabase) connection);
                break;
            case 12:
                AppLogger.infoTagged("MarsDataBase", "103 mars db upgrade...");
                MarsDataBase.recreateTables((SqlDatabase) connection);
                break;
            // Drops scan_history and recreates it empty, so all scan history is discarded at this
            // step. The approved list is copied instead: a NULL VersionCode becomes 0,
            // MarsNewAddPrivacyLevel is set to 0, and MarsNewAddLeak, left out of the insert,
            // becomes NULL.
            case 13:
                {
                    ((SqlDatabase) connection).execSql("DROP TABLE IF EXISTS scan_history");
                    ((SqlDatabase) connection).execSql(" CREATE TABLE scan_history (\n                    _id TEXT NOT NULL, \n                    PackageName TEXT, \n                    AppName TEXT, \n                    FileLocate TEXT, \n                    ScanTime INTEGER NOT NULL, \n                    AppType INTEGER NOT NULL, \n                    ScanType INTEGER NOT NULL, \n                    MarsLeak TEXT, \n                    MarsPrivacyRiskLevel INTEGER NOT NULL, \n                    VirusName TEXT, \n                    MarsNewAddLeak TEXT, \n                    MarsNewAddPrivacyLevel INTEGER NOT NULL, \n                    Purged INTEGER NOT NULL, \n                    PRIMARY KEY(_id))\n                    ");
                    LazyValue lazyValue = ScanDataBase.databaseProvider;
                    StringFormatter.executeAll((SqlDatabase) connection,
                            "CREATE TABLE privacy_approved_list_new (\n            _id TEXT NOT NULL, \n            PackageName TEXT, \n            AppName TEXT, \n            VersionCode INTEGER NOT NULL, \n            VersionName TEXT, \n            FileLocate TEXT, \n            MarsLeak TEXT, \n            MarsPrivacyRiskLevel INTEGER NOT NULL, \n            MarsNewAddLeak TEXT, \n            MarsNewAddPrivacyLevel INTEGER NOT NULL, \n            Type INTEGER NOT NULL, PRIMARY KEY(_id))\n            ",
                            "INSERT INTO privacy_approved_list_new (\n                _id,PackageName,AppName,VersionCode,VersionName,FileLocate,MarsLeak,MarsPrivacyRiskLevel,MarsNewAddPrivacyLevel,Type) \n                SELECT _id,PackageName,AppName,IFNULL(VersionCode,0),VersionName,FileLocate, MarsLeak,MarsPrivacyRiskLevel,0,Type \n                FROM privacy_approved_list",
                            "DROP TABLE IF EXISTS privacy_approved_list",
                            "ALTER TABLE privacy_approved_list_new RENAME TO privacy_approved_list");
                    break;
                }
            case 14:
                {
                    // Rebuilds both tables so that NOT NULL columns hold for old rows. Every
                    // copied history row gets Purged 0. IFNULL turns a NULL MarsNewAddPrivacyLevel
                    // or VersionCode into 0; without it, a single NULL would make the INSERT fail
                    // on the NOT NULL constraint.
                    AppLogger.infoTagged("ScanDataBase", "82 scan history log db upgrade...");
                    LazyValue lazyValue = ScanDataBase.databaseProvider;
                    StringFormatter.executeAll((SqlDatabase) connection,
                            "CREATE TABLE scan_history_new (\n                _id TEXT NOT NULL, \n                PackageName TEXT, \n                AppName TEXT, \n                FileLocate TEXT, \n                ScanTime INTEGER NOT NULL, \n                AppType INTEGER NOT NULL, \n                ScanType INTEGER NOT NULL, \n                MarsLeak TEXT, \n                MarsPrivacyRiskLevel INTEGER NOT NULL, \n                VirusName TEXT, \n                MarsNewAddLeak TEXT, \n                MarsNewAddPrivacyLevel INTEGER NOT NULL, \n                Purged INTEGER NOT NULL, \n                PRIMARY KEY(_id))\n            ",
                            "INSERT INTO scan_history_new (\n                _id,PackageName,AppName,FileLocate,ScanTime,AppType,ScanType,MarsLeak,MarsPrivacyRiskLevel,VirusName,MarsNewAddLeak,MarsNewAddPrivacyLevel,Purged)\n                SELECT _id,PackageName,AppName,FileLocate,ScanTime,AppType,ScanType,MarsLeak,MarsPrivacyRiskLevel,VirusName,MarsNewAddLeak,IFNULL(MarsNewAddPrivacyLevel,0),0 \n                FROM scan_history",
                            "DROP TABLE IF EXISTS scan_history",
                            "ALTER TABLE scan_history_new RENAME TO scan_history");
                    // Unlike step 13, this copy keeps MarsNewAddLeak from the old table.
                    StringFormatter.executeAll((SqlDatabase) connection,
                            "CREATE TABLE privacy_approved_list_new (\n            _id TEXT NOT NULL, \n            PackageName TEXT, \n            AppName TEXT, \n            VersionCode INTEGER NOT NULL, \n            VersionName TEXT, \n            FileLocate TEXT, \n            MarsLeak TEXT, \n            MarsPrivacyRiskLevel INTEGER NOT NULL, \n            MarsNewAddLeak TEXT, \n            MarsNewAddPrivacyLevel INTEGER NOT NULL, \n            Type INTEGER NOT NULL, PRIMARY KEY(_id))\n            ",
                            "INSERT INTO privacy_approved_list_new (\n                _id,PackageName,AppName,VersionCode,VersionName,FileLocate,MarsLeak,MarsPrivacyRiskLevel,MarsNewAddLeak,MarsNewAddPrivacyLevel,Type)\n                SELECT _id,PackageName,AppName,IFNULL(VersionCode,0),VersionName,FileLocate,MarsLeak,MarsPrivacyRiskLevel,MarsNewAddLeak,IFNULL(MarsNewAddPrivacyLevel,0),Type \n                FROM privacy_approved_list",
                            "DROP TABLE IF EXISTS privacy_approved_list",
                            "ALTER TABLE privacy_approved_list_new RENAME TO privacy_approved_list");
                    break;
                }
            case 15:
                {
                    // Only creates mdm_approved_list. IF NOT EXISTS makes the step do nothing when
                    // the table is already there.
                    AppLogger.infoTagged("ScanDataBase", "migration_83_84...");
                    LazyValue lazyValue = ScanDataBase.databaseProvider;
                    ((SqlDatabase) connection).execSql("CREATE TABLE IF NOT EXISTS `mdm_approved_list` (`_id` TEXT NOT NULL, `PackageName` TEXT NOT NULL, `CertHash` TEXT NOT NULL, `VersionCode` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                    break;
                }
            case 16:
                // Adds three nullable TEXT columns. Existing rows read NULL in each.
                AppLogger.infoTagged("ScanDataBase", "migration_84_85...");
                ((SqlDatabase) connection).execSql("ALTER TABLE privacy_approved_list ADD COLUMN MarsBehaviorLeak TEXT");
                ((SqlDatabase) connection).execSql("ALTER TABLE privacy_approved_list ADD COLUMN VirusName TEXT");
                ((SqlDatabase) connection).execSql("ALTER TABLE scan_history ADD COLUMN BehaviorLeak TEXT");
                break;
            case 17:
                // Copy-then-swap rebuild of TMUpdateLog that keeps only the four listed columns.
                // Any other column in the old table is discarded with it.
                AppLogger.infoTagged("UpdateDataBase", "update db upgrade...");
                StringFormatter.executeAll((SqlDatabase) connection,
                        "CREATE TABLE TMUpdateLog_new (_id TEXT NOT NULL, Type INTEGER NOT NULL, Result TEXT, DateCreated INTEGER NOT NULL, PRIMARY KEY(_id))",
                        "INSERT INTO TMUpdateLog_new (_id,Type,Result,DateCreated) SELECT _id,Type,Result,DateCreated FROM TMUpdateLog",
                        "DROP TABLE IF EXISTS TMUpdateLog",
                        "ALTER TABLE TMUpdateLog_new RENAME TO TMUpdateLog");
                break;
            case 18:
                // DROP TABLE has no IF EXISTS here, so detected must exist or execSql fails before
                // the flag is set. Every detected row is discarded, and the table is recreated
                // empty.
                AppLogger.debugTagged("VirusDataBase", "virus db upgrade...1 to 2");
                ((SqlDatabase) connection).execSql("DROP TABLE detected");
                ((SqlDatabase) connection).execSql("CREATE TABLE detected (_id TEXT NOT NULL, malwareInfo TEXT, malwarePackageName TEXT, scanResultType INTEGER NOT NULL, scanResultDetail TEXT, PRIMARY KEY(_id))");
                // Static state shared with VirusDataBase. It is set after each of steps 18 to 20
                // and never cleared in this class.
                VirusDataBase.oldVersionMigrated = true;
                break;
            case 19:
                // Runs the same drop-and-recreate statements as step 18, with the same
                // precondition and data loss.
                AppLogger.debugTagged("VirusDataBase", "virus db upgrade...2 to 3");
                ((SqlDatabase) connection).execSql("DROP TABLE detected");
                ((SqlDatabase) connection).execSql("CREATE TABLE detected (_id TEXT NOT NULL, malwareInfo TEXT, malwarePackageName TEXT, scanResultType INTEGER NOT NULL, scanResultDetail TEXT, PRIMARY KEY(_id))");
                VirusDataBase.oldVersionMigrated = true;
                break;
            case 20:
                // Only adds behaviorBitmap. Existing detected rows keep their data and read NULL
                // in the new column.
                AppLogger.debugTagged("VirusDataBase", "virus db upgrade...3 to 4");
                ((SqlDatabase) connection).execSql("ALTER TABLE detected ADD COLUMN behaviorBitmap TEXT");
                VirusDataBase.oldVersionMigrated = true;
                break;
            case 21:
                {
                    // Creates TrustedWifi and its index on the connection. It then copies rows
                    // from the TrustedWifi table of the database opened through SsoTokenDbHelper,
                    // one INSERT per row, and finally drops that source table there.
                    str = "ScanDataBase";
                    Log.i("ScanDataBase", "upgrade wifi database from 1 to 2 ...");
                    try {
                        String dbIdColumn = "_id";
                        ((SqlDatabase) connection).execSql("CREATE TABLE IF NOT EXISTS `TrustedWifi` (`_id` TEXT NOT NULL, `Bssid` TEXT, `Name` TEXT, `DateCreated` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                        ((SqlDatabase) connection).execSql("CREATE INDEX IF NOT EXISTS `index_TrustedWifi_Bssid` ON `TrustedWifi` (`Bssid`)");
                        // WifiDataBase.appContext must be set before this step runs. When it is
                        // null, requireNonNullField is called and throw null raises a
                        // NullPointerException, which the catch below logs.
                        Context context = WifiDataBase.appContext;
                        if (context != null) {
                            SsoTokenDbHelper ssoTokenDbHelper = new SsoTokenDbHelper(context, 0);
                            SQLiteDatabase db = ssoTokenDbHelper.getWritableDatabase();
                            // Reads every row of the source table in cursor order. Each text value
                            // is quoted through escapeSqlLiteral.
                            Cursor cursor = db.rawQuery("SELECT * FROM TrustedWifi", null);
                            while (cursor.moveToNext()) {
                                String idVal = cursor.getString(cursor.getColumnIndex(dbIdColumn));
                                // DateCreated is appended as a bare long, not quoted. Example: a
                                // row (a1, 00:11, Home, 1000) becomes
                                // VALUES('a1','00:11','Home',1000). A duplicate _id makes execSql
                                // throw, which ends the loop; later rows are not copied and the
                                // source is not dropped.
                                String insertSql = "INSERT INTO TrustedWifi (_id,Bssid,Name,DateCreated) VALUES('" + escapeSqlLiteral(idVal) + "','" + escapeSqlLiteral(cursor.getString(cursor.getColumnIndex("Bssid"))) + "','" + escapeSqlLiteral(cursor.getString(cursor.getColumnIndex("Name"))) + "'," + cursor.getLong(cursor.getColumnIndex("DateCreated")) + ")";
                                ((SqlDatabase) connection).execSql(insertSql);
                            }
                            // This drop runs on the source database, not on the connection, and
                            // only after every row has been copied.
                            db.execSQL("DROP TABLE IF EXISTS TrustedWifi");
                        } else {
                            ObjectsUtil.requireNonNullField("mContext");
                            throw null;
                        }
                    } catch (Exception e) {
                        // Any failure, including a null context, is logged and swallowed. The
                        // migration still completes, keeping whatever rows were copied before the
                        // failure.
                        Log.w(str, "migrate 1-->2: ", e);
                    }
                    break;
                }
            case 22:
                // Builds smsFma_v2 with the extra isDetectedBefore column before anything is
                // copied.
                AppLogger.debugTagged("SymeNixDataBase", "fraud buster database upgrade from version 1 to 2");
                ((SqlDatabase) connection).execSql("\n            CREATE TABLE IF NOT EXISTS smsFma_v2 (\n            _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n            smsSha1 TEXT NOT NULL,\n            batchId INTEGER NOT NULL,\n            senderId TEXT NOT NULL,\n            fmaRes TEXT NOT NULL,\n            source TEXT NOT NULL,\n            expireDate INTEGER NOT NULL,\n            alreadyExposed INTEGER NOT NULL,\n            date INTEGER NOT NULL,\n            isDetectedBefore INTEGER NOT NULL)\n        ");
                // smsFma is created if absent so the copy always has a source. Copied rows get
                // isDetectedBefore 0 and new _id values, because _id is not in the column list. A
                // failure is printed and skipped, and smsFma is dropped either way.
                try {
                    ((SqlDatabase) connection).execSql("\n            CREATE TABLE IF NOT EXISTS smsFma (\n            _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n            smsSha1 TEXT NOT NULL,\n            batchId INTEGER NOT NULL,\n            senderId TEXT NOT NULL,\n            fmaRes TEXT NOT NULL,\n            source TEXT NOT NULL,\n            expireDate INTEGER NOT NULL,\n            alreadyExposed INTEGER NOT NULL,\n            date INTEGER NOT NULL)\n        ");
                    ((SqlDatabase) connection).execSql("INSERT INTO smsFma_v2 (\nsmsSha1, batchId, senderId, fmaRes, source, expireDate, alreadyExposed, date, isDetectedBefore\n)\nSELECT smsSha1, batchId, senderId, fmaRes, source, expireDate, alreadyExposed, date, 0\nFROM smsFma");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                ((SqlDatabase) connection).execSql("DROP TABLE IF EXISTS smsFma");
                break;
            case 23:
                AppLogger.debugTagged("SymeNixDataBase", "fraud buster database upgrade from version 2 to 3");
                ((SqlDatabase) connection).execSql("\n            CREATE TABLE IF NOT EXISTS notiScan_v1 (\n            _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n            url TEXT,\n            pkgName TEXT NOT NULL,\n            category INTEGER NOT NULL,\n            level INTEGER NOT NULL,\n            score INTEGER NOT NULL,\n            risk INTEGER NOT NULL,\n            counted INTEGER NOT NULL,\n            notificationKey TEXT NOT NULL,\n            dateCreated INTEGER NOT NULL)\n        ");
                ((SqlDatabase) connection).execSql("CREATE INDEX IF NOT EXISTS `index_notiScan_v1_notificationKey` ON `notiScan_v1` (`notificationKey`)");
                break;
            case 24:
                // Copies smsFma_v2 into smsFma_v3 with fbnIsSpam 0. fbnArbiter gets the
                // double-quoted word, which SQLite reads as a string literal because no smsFma_v2
                // column has that name. Both older tables are dropped after the copy, whether or
                // not it succeeded.
                AppLogger.debugTagged("SymeNixDataBase", "fraud buster database upgrade from version 3 to 4");
                ((SqlDatabase) connection).execSql("\n            CREATE TABLE IF NOT EXISTS smsFma_v3 (\n            _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n            smsSha1 TEXT NOT NULL,\n            batchId INTEGER NOT NULL,\n            senderId TEXT NOT NULL,\n            fmaRes TEXT NOT NULL,\n            fbnArbiter TEXT,\n            fbnIsSpam INTEGER NOT NULL,\n            source TEXT NOT NULL,\n            expireDate INTEGER NOT NULL,\n            alreadyExposed INTEGER NOT NULL,\n            date INTEGER NOT NULL,\n            isDetectedBefore INTEGER NOT NULL)\n        ");
                try {
                    ((SqlDatabase) connection).execSql("\n            CREATE TABLE IF NOT EXISTS smsFma_v2 (\n            _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n            smsSha1 TEXT NOT NULL,\n            batchId INTEGER NOT NULL,\n            senderId TEXT NOT NULL,\n            fmaRes TEXT NOT NULL,\n            source TEXT NOT NULL,\n            expireDate INTEGER NOT NULL,\n            alreadyExposed INTEGER NOT NULL,\n            date INTEGER NOT NULL,\n            isDetectedBefore INTEGER NOT NULL)\n        ");
                    ((SqlDatabase) connection).execSql("INSERT INTO smsFma_v3 (\nsmsSha1, batchId, senderId, fmaRes, fbnArbiter, fbnIsSpam, source, expireDate, alreadyExposed, date, isDetectedBefore\n)\nSELECT smsSha1, batchId, senderId, fmaRes, \"swift\", 0, source, expireDate, alreadyExposed, date, isDetectedBefore\nFROM smsFma_v2");
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                ((SqlDatabase) connection).execSql("DROP TABLE IF EXISTS smsFma");
                ((SqlDatabase) connection).execSql("DROP TABLE IF EXISTS smsFma_v2");
                break;
            case 25:
                // notiScan_v2 has no pkgName or notificationKey column, so those values are lost
                // in the copy. Creating notiScan_v1 first gives the copy a source when that table
                // is absent.
                AppLogger.debugTagged("SymeNixDataBase", "fraud buster database upgrade from version 4 to 5");
                System.currentTimeMillis();
                ((SqlDatabase) connection).execSql("\n            CREATE TABLE IF NOT EXISTS notiScan_v2 (\n            _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n            url TEXT,\n            category INTEGER NOT NULL,\n            level INTEGER NOT NULL,\n            score INTEGER NOT NULL,\n            risk INTEGER NOT NULL,\n            counted INTEGER NOT NULL,\n            dateCreated INTEGER NOT NULL)\n        ");
                try {
                    ((SqlDatabase) connection).execSql("\n            CREATE TABLE IF NOT EXISTS notiScan_v1 (\n            _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n            url TEXT,\n            pkgName TEXT NOT NULL,\n            category INTEGER NOT NULL,\n            level INTEGER NOT NULL,\n            score INTEGER NOT NULL,\n            risk INTEGER NOT NULL,\n            counted INTEGER NOT NULL,\n            notificationKey TEXT NOT NULL,\n            dateCreated INTEGER NOT NULL)\n        ");
                    ((SqlDatabase) connection).execSql("INSERT INTO notiScan_v2 (\nurl, category, level, score, risk, counted, dateCreated\n)\nSELECT url, category, level, score, risk, counted, dateCreated\nFROM notiScan_v1");
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                ((SqlDatabase) connection).execSql("DROP TABLE IF EXISTS notiScan_v1");
                break;
            case 26:
                // Builds the whole wtp schema in one step: it creates the new tables and indexes,
                // copies rows from the older tables, then drops them. The plain CREATE INDEX
                // statements have no IF NOT EXISTS, so they fail if an index already exists.
                AppLogger.infoTagged("WtpDataBase", "upgrade wtp database from 2 to 11...");
                Object obj = WtpDataBase.DB_LOCK;
                StringFormatter.executeAll((SqlDatabase) connection,
                        "CREATE TABLE IF NOT EXISTS `WtpHistory` (`_id` TEXT NOT NULL, `URL` TEXT, `PkgName` TEXT, `Type` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Level` INTEGER NOT NULL, `DateCreated` INTEGER NOT NULL, `Purged` INTEGER NOT NULL, PRIMARY KEY(`_id`))",
                        "CREATE  INDEX `index_WtpHistory_PkgName` ON `WtpHistory` (`PkgName`)",
                        "CREATE TABLE IF NOT EXISTS `WtpBWList` (`_id` TEXT NOT NULL, `URL` TEXT, `Name` TEXT, `Type` INTEGER NOT NULL, PRIMARY KEY(`_id`))",
                        "CREATE  INDEX `index_WtpBWList_URL` ON `WtpBWList` (`URL`)");
                // This batch also ensures room_master_table exists. The statement after it stores
                // a fixed identity hash under id 42, the row Room reads to compare the stored
                // schema hash with the one it expects.
                StringFormatter.executeAll((SqlDatabase) connection,
                        "CREATE TABLE IF NOT EXISTS `WtpCache` (`_id` TEXT NOT NULL, `URL` TEXT, `Type` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Level` INTEGER NOT NULL, `Score` INTEGER NOT NULL, `DateCreated` INTEGER NOT NULL, PRIMARY KEY(`_id`))",
                        "CREATE TABLE IF NOT EXISTS `TrustedWifi` (`_id` TEXT NOT NULL, `Bssid` TEXT, `Name` TEXT, `DateCreated` INTEGER NOT NULL, PRIMARY KEY(`_id`))",
                        "CREATE  INDEX `index_TrustedWifi_Bssid` ON `TrustedWifi` (`Bssid`)",
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ((SqlDatabase) connection).execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"aa355a3a925f2e7aed3ca24d5ed21d53\")");
                // Every copy and drop goes through execSafely, one statement per call, so each
                // source table is handled on its own. Copied history rows get an empty PkgName and
                // Purged 0.
                WtpDataBase.execSafely((SqlDatabase) connection, "INSERT INTO WtpHistory (_id, URL, PkgName, Type, Category, Level, DateCreated, Purged) SELECT _id, URL, '', Type, Category, Level, DateCreated, 0 FROM TMwtpLog");
                // The prefixes keep ids from the four source lists distinct in WtpBWList, and Type
                // records the source, 0 to 3 in this order. Example: _id 7 in TMpcBlackList
                // becomes PC_B_7 with Type 3.
                WtpDataBase.execSafely((SqlDatabase) connection, "INSERT INTO WtpBWList (_id, URL, Name, Type) SELECT 'SS_W_'||_id, url, name, 0 FROM TMwrsWhiteList");
                WtpDataBase.execSafely((SqlDatabase) connection, "INSERT INTO WtpBWList (_id, URL, Name, Type) SELECT 'PC_W_'||_id, url, name, 1 FROM TMpcWhiteList");
                WtpDataBase.execSafely((SqlDatabase) connection, "INSERT INTO WtpBWList (_id, URL, Name, Type) SELECT 'SS_B_'||_id, url, name, 2 FROM TMwrsBlackList");
                WtpDataBase.execSafely((SqlDatabase) connection, "INSERT INTO WtpBWList (_id, URL, Name, Type) SELECT 'PC_B_'||_id, url, name, 3 FROM TMpcBlackList");
                // Maps the old wifi columns to the new ones: WifiBSSID to Bssid, WifiName to Name,
                // and created to DateCreated.
                WtpDataBase.execSafely((SqlDatabase) connection, "INSERT INTO TrustedWifi (_id, Bssid, Name, DateCreated) SELECT _id, WifiBSSID, WifiName, created FROM TMWifiTrustedList");
                // The drops run only after all copies. TMCacheUrl is dropped without any copy into
                // WtpCache, so its rows are lost.
                WtpDataBase.execSafely((SqlDatabase) connection, "DROP TABLE IF EXISTS TMwtpLog");
                WtpDataBase.execSafely((SqlDatabase) connection, "DROP TABLE IF EXISTS TMWifiTrustedList");
                WtpDataBase.execSafely((SqlDatabase) connection, "DROP TABLE IF EXISTS TMwrsBlackList");
                WtpDataBase.execSafely((SqlDatabase) connection, "DROP TABLE IF EXISTS TMwrsWhiteList");
                WtpDataBase.execSafely((SqlDatabase) connection, "DROP TABLE IF EXISTS TMpcBlackList");
                WtpDataBase.execSafely((SqlDatabase) connection, "DROP TABLE IF EXISTS TMpcWhiteList");
                WtpDataBase.execSafely((SqlDatabase) connection, "DROP TABLE IF EXISTS TMCacheUrl");
                break;
            case 27:
                // Adds the two columns that the 2→11 path creates directly, with defaults '' and
                // 0, and then indexes PkgName.
                AppLogger.infoTagged("WtpDataBase", "upgrade wtp database from 10 to 11 ...");
                WtpDataBase.execSafely((SqlDatabase) connection, "ALTER TABLE WtpHistory ADD PkgName TEXT DEFAULT ''");
                WtpDataBase.execSafely((SqlDatabase) connection, "ALTER TABLE WtpHistory ADD Purged INTEGER NOT NULL DEFAULT 0");
                WtpDataBase.execSafely((SqlDatabase) connection, "CREATE INDEX `index_WtpHistory_PkgName` ON `WtpHistory` (`PkgName`)");
                break;
            default:
                // Reached by any step number not listed above. Existing WtpCache rows get
                // WildcardLevel -1 through the NOT NULL default.
                AppLogger.infoTagged("WtpDataBase", "upgrade wtp database from 11 to 12 ...");
                WtpDataBase.execSafely((SqlDatabase) connection, "ALTER TABLE WtpCache ADD WildcardLevel INTEGER NOT NULL DEFAULT -1");
                break;
        }
    }
}
