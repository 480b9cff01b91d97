/*
 * Room database for scan logging, with DAOs for privacy-approved apps, scan history and
 * MDM-approved apps, plus its lazily built single instance and the schema migrations
 * ScanDataBaseFactory registers. The 81 and 82 migrations end at 83 and the 83 migration ends at
 * 84, so Room chains 81→83→84 or 82→83→84. Each table rebuild runs in one order: create a _new
 * table, copy rows with IFNULL defaults for NOT NULL columns, drop the old table, then rename,
 * since SQLite cannot change a column's nullability in place.
 */
package com.pelsavio.tmmssuite.scan.database.scandb

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import he.ScanHistoryDao
import ie.MdmTrustDao
import ie.PrivacyTrustDao
import com.pelsavio.android.base.log.Logger

abstract class ScanDataBase : RoomDatabase() {
    abstract fun getPrivacyApprovedDao(): PrivacyTrustDao

    abstract fun getScanHistoryDao(): ScanHistoryDao

    abstract fun getMdmApprovedDao(): MdmTrustDao

    companion object {
        private val databaseHolder = lazy(ScanDataBaseFactory())

        /**
         * From 81, scan_history is dropped and recreated empty rather than copied, so every old
         * scan record is lost; only the privacy list keeps its rows.
         */
        private val MIGRATION_81_83 = object : Migration(81, 83) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """DROP TABLE IF EXISTS scan_history"""
                )
                db.execSQL(
                    """ CREATE TABLE scan_history (
                    _id TEXT NOT NULL, 
                    PackageName TEXT, 
                    AppName TEXT, 
                    FileLocate TEXT, 
                    ScanTime INTEGER NOT NULL, 
                    AppType INTEGER NOT NULL, 
                    ScanType INTEGER NOT NULL, 
                    MarsLeak TEXT, 
                    MarsPrivacyRiskLevel INTEGER NOT NULL, 
                    VirusName TEXT, 
                    MarsNewAddLeak TEXT, 
                    MarsNewAddPrivacyLevel INTEGER NOT NULL, 
                    Purged INTEGER NOT NULL, 
                    PRIMARY KEY(_id))
                    """
                )
                migrate81To83(db)
            }

        }

        /**
         * From 82, both tables keep their rows: scan history is rebuilt first, then the privacy
         * list, each by copy-and-rename.
         */
        private val MIGRATION_82_83 = object : Migration(82, 83) {
            override fun migrate(db: SupportSQLiteDatabase) {
                Logger.info("ScanDataBase", "82 scan history log db upgrade...")
                migrateScanHistory(db)
                migratePrivacyApprovedList(db)
            }

        }

        // add MDM white list
        private val MIGRATION_83_84 = object : Migration(83, 84) {
            // Only adds a table; IF NOT EXISTS lets this step run without error on a database that
            // already has it.
            override fun migrate(db: SupportSQLiteDatabase) {
                Logger.info("ScanDataBase", "migration_83_84...")
                migrate83To84(db)
            }
        }
        fun getDatabaseHolder(): Lazy<ScanDataBase> {
            return databaseHolder
        }

        /**
         * The first call runs ScanDataBaseFactory and opens the database; later calls return the
         * same object.
         */
        fun getInstance(): ScanDataBase = databaseHolder.value

        fun getMigration81To83(): Migration {
            return MIGRATION_81_83
        }

        fun getMigration82To83(): Migration {
            return MIGRATION_82_83
        }

        fun getMigration83To84(): Migration {
            return MIGRATION_83_84
        }

        fun migrate83To84(db: SupportSQLiteDatabase) {
            createMdmApprovedList(db)
        }

        fun migrate81To83(db: SupportSQLiteDatabase) {
            rebuildPrivacyApprovedListV1(db)
        }

        fun migratePrivacyApprovedList(db: SupportSQLiteDatabase) {
            rebuildPrivacyApprovedListV2(db)
        }

        fun migrateScanHistory(db: SupportSQLiteDatabase) {
            rebuildScanHistory(db)
        }

        /**
         * Every column is NOT NULL, so any insert into this table must supply all four values.
         */
        private fun createMdmApprovedList(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `mdm_approved_list` " +
                    "(`_id` TEXT NOT NULL, " +
                    "`PackageName` TEXT NOT NULL, " +
                    "`CertHash` TEXT NOT NULL, " +
                    "`VersionCode` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`_id`))")
        }

        /**
         * Rebuild used from 81: MarsNewAddLeak is not copied and stays NULL, and
         * MarsNewAddPrivacyLevel is written as 0 for every row. A row whose VersionCode was NULL
         * lands with VersionCode 0, because the new column is NOT NULL.
         */
        private fun rebuildPrivacyApprovedListV1(db: SupportSQLiteDatabase) {
            db.execSQL(
                """CREATE TABLE privacy_approved_list_new (
            _id TEXT NOT NULL, 
            PackageName TEXT, 
            AppName TEXT, 
            VersionCode INTEGER NOT NULL, 
            VersionName TEXT, 
            FileLocate TEXT, 
            MarsLeak TEXT, 
            MarsPrivacyRiskLevel INTEGER NOT NULL, 
            MarsNewAddLeak TEXT, 
            MarsNewAddPrivacyLevel INTEGER NOT NULL, 
            Type INTEGER NOT NULL, PRIMARY KEY(_id))
            """
            )

            // The insert and select column lists pair by position, so adding a column means
            // editing both lists at the same place.
            db.execSQL(
                """INSERT INTO privacy_approved_list_new (
                _id,PackageName,AppName,VersionCode,VersionName,FileLocate,MarsLeak,MarsPrivacyRiskLevel,MarsNewAddPrivacyLevel,Type) 
                SELECT _id,PackageName,AppName,IFNULL(VersionCode,0),VersionName,FileLocate, MarsLeak,MarsPrivacyRiskLevel,0,Type 
                FROM privacy_approved_list"""
            )

            // The old table must be dropped before the rename, because the rename fails while the
            // target name is still taken.
            db.execSQL("""DROP TABLE IF EXISTS privacy_approved_list""")

            db.execSQL("""ALTER TABLE privacy_approved_list_new RENAME TO privacy_approved_list""")

        }

        /**
         * Rebuild used from 82, with the same target schema as V1, but MarsNewAddLeak is carried
         * over and a NULL MarsNewAddPrivacyLevel becomes 0; for example, a row with VersionCode
         * NULL and MarsNewAddPrivacyLevel 3 lands as 0 and 3.
         */
        private fun rebuildPrivacyApprovedListV2(db: SupportSQLiteDatabase) {
            db.execSQL(
                """CREATE TABLE privacy_approved_list_new (
            _id TEXT NOT NULL, 
            PackageName TEXT, 
            AppName TEXT, 
            VersionCode INTEGER NOT NULL, 
            VersionName TEXT, 
            FileLocate TEXT, 
            MarsLeak TEXT, 
            MarsPrivacyRiskLevel INTEGER NOT NULL, 
            MarsNewAddLeak TEXT, 
            MarsNewAddPrivacyLevel INTEGER NOT NULL, 
            Type INTEGER NOT NULL, PRIMARY KEY(_id))
            """
            )

            db.execSQL(
                """INSERT INTO privacy_approved_list_new (
                _id,PackageName,AppName,VersionCode,VersionName,FileLocate,MarsLeak,MarsPrivacyRiskLevel,MarsNewAddLeak,MarsNewAddPrivacyLevel,Type)
                SELECT _id,PackageName,AppName,IFNULL(VersionCode,0),VersionName,FileLocate,MarsLeak,MarsPrivacyRiskLevel,MarsNewAddLeak,IFNULL(MarsNewAddPrivacyLevel,0),Type 
                FROM privacy_approved_list"""
            )

            db.execSQL("""DROP TABLE IF EXISTS privacy_approved_list""")

            db.execSQL("""ALTER TABLE privacy_approved_list_new RENAME TO privacy_approved_list""")
        }

        /**
         * Copies every history row into the new layout, with Purged set to 0 and a NULL
         * MarsNewAddPrivacyLevel turned into 0. ScanTime, AppType, ScanType and
         * MarsPrivacyRiskLevel are copied without IFNULL, so a NULL in any of them breaks the NOT
         * NULL column and aborts the insert, failing the migration.
         */
        private fun rebuildScanHistory(db: SupportSQLiteDatabase) {
            db.execSQL(
                """CREATE TABLE scan_history_new (
                _id TEXT NOT NULL, 
                PackageName TEXT, 
                AppName TEXT, 
                FileLocate TEXT, 
                ScanTime INTEGER NOT NULL, 
                AppType INTEGER NOT NULL, 
                ScanType INTEGER NOT NULL, 
                MarsLeak TEXT, 
                MarsPrivacyRiskLevel INTEGER NOT NULL, 
                VirusName TEXT, 
                MarsNewAddLeak TEXT, 
                MarsNewAddPrivacyLevel INTEGER NOT NULL, 
                Purged INTEGER NOT NULL, 
                PRIMARY KEY(_id))
            """
            )

            db.execSQL(
                """INSERT INTO scan_history_new (
                _id,PackageName,AppName,FileLocate,ScanTime,AppType,ScanType,MarsLeak,MarsPrivacyRiskLevel,VirusName,MarsNewAddLeak,MarsNewAddPrivacyLevel,Purged)
                SELECT _id,PackageName,AppName,FileLocate,ScanTime,AppType,ScanType,MarsLeak,MarsPrivacyRiskLevel,VirusName,MarsNewAddLeak,IFNULL(MarsNewAddPrivacyLevel,0),0 
                FROM scan_history"""
            )

            db.execSQL("""DROP TABLE IF EXISTS scan_history""")

            db.execSQL("""ALTER TABLE scan_history_new RENAME TO scan_history""")
        }
    }
}
