/*
 * Holds a single lazily built Room database in scanresult.db for scan results. Upgrades from
 * version 1 or 2 both drop and recreate the detected table, losing its rows, and raise a
 * process-wide flag that other code can read through isResetDone. Other version changes fall back
 * to a destructive rebuild that leaves the flag unchanged.
 */
package com.pelsavio.tmmssuite.scan.database.virusdb

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import scanresult.ScanResultDao
import app.core2.Global
import com.pelsavio.android.base.log.Logger

@Database(entities = [ScanResultEntity::class], version = 3, exportSchema = false)
abstract class VirusDataBase : RoomDatabase() {
    abstract fun getScanResultDao(): ScanResultDao

    companion object {
        // set once a migration has dropped and recreated the detected table
        private var resetDone = false
        /**
         * Room runs the migrations when the database is first opened, not at build, so isResetDone
         * can still read false after getInstance until the first query in this process.
         */
        private val instance by lazy {
            Room.databaseBuilder(
                Global.getApplicationContext()!!,
                VirusDataBase::class.java, "scanresult.db"
            ).addMigrations(migration_1_3, migration_2_3)
                .fallbackToDestructiveMigration().build()
        }
        private val migration_1_3 = object : Migration(1, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Logger.d("VirusDataBase", "virus db upgrade...1")
                database.execSQL("DROP TABLE detected")
                database.execSQL(
                    "CREATE TABLE detected (_id TEXT NOT NULL, " +
                            "malwareInfo TEXT, malwarePackageName TEXT, " +
                            "scanResultType INTEGER NOT NULL, scanResultDetail TEXT, " +
                            "PRIMARY KEY(_id))"
                )
                setResetDone(true)
            }
        }
        private val migration_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Logger.d("VirusDataBase", "virus db upgrade...2")
                database.execSQL("DROP TABLE detected")
                database.execSQL(
                    "CREATE TABLE detected (_id TEXT NOT NULL, " +
                            "malwareInfo TEXT, malwarePackageName TEXT, " +
                            "scanResultType INTEGER NOT NULL, scanResultDetail TEXT, " +
                            "PRIMARY KEY(_id))"
                )
                setResetDone(true)
            }
        }

        /**
         * Reads in-memory state only: it starts false in each new process and turns true only when
         * a migration ran in this one or a caller sets it.
         */
        fun isResetDone(): Boolean {
            return resetDone
        }

        fun setResetDone(done: Boolean) {
            resetDone = done
        }

        fun getInstance(): VirusDataBase {
            return instance
        }
    }
}
