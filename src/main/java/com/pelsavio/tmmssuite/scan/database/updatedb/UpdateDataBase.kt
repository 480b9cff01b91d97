/*
 * Holds a single lazily built Room database in updatelog.db with one UpdateLog entity. Version 1
 * files are upgraded by migration_1_2, which copies the four columns of TMUpdateLog into a new
 * table keyed on _id and then swaps it in under the old name; version changes with no migration
 * path drop and recreate the database.
 */
package com.pelsavio.tmmssuite.scan.database.updatedb

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import updatelog.UpdateLogDao
import app.core2.Global
import com.pelsavio.android.base.log.Logger

@Database(entities = [UpdateLog::class], version = 2, exportSchema = false)
abstract class UpdateDataBase : RoomDatabase() {
    abstract fun updateLogDao(): UpdateLogDao

    companion object {
        /**
         * Built on the first getInstance call, so the application context must be set by then or
         * the non-null assertion throws; migration_1_2 is a plain companion field, already set
         * before this block can run.
         */
        private val instance by lazy {
            Room.databaseBuilder(
                Global.getApplicationContext()!!,
                UpdateDataBase::class.java, "updatelog.db"
            ).fallbackToDestructiveMigration()
                .addMigrations(migration_1_2)
                .build()
        }
        private val migration_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Logger.i("UpdateDataBase", "update db upgrade...")
                database.execSQL(
                    "CREATE TABLE TMUpdateLog_new (_id TEXT NOT NULL, Type INTEGER NOT NULL, " +
                            "Result TEXT, DateCreated INTEGER NOT NULL, PRIMARY KEY(_id))"
                )
                database.execSQL(
                    "INSERT INTO TMUpdateLog_new (_id,Type,Result,DateCreated) " +
                            "SELECT _id,Type,Result,DateCreated FROM TMUpdateLog"
                )
                database.execSQL("DROP TABLE IF EXISTS TMUpdateLog")
                database.execSQL("ALTER TABLE TMUpdateLog_new RENAME TO TMUpdateLog")
            }
        }

        fun getInstance(): UpdateDataBase {
            return instance
        }
    }

}
