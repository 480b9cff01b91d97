/*
 * Room database exposing two DAOs, built once on first access through a lazy holder fed by
 * DataBaseFactory. deleteAllData clears both DAO tables; a SQLiteDiskIOException is printed and
 * swallowed, so callers never see it, and if the first clear throws the second table is left
 * untouched.
 */
package com.pelsavio.tmmssuite.scan.database.extradb

import android.database.sqlite.SQLiteDiskIOException
import androidx.room.RoomDatabase
import ee.RepackAppDao
import ee.VulAppDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.coroutine.AppScope
import wd.AppConfig

abstract class ExtraDataBase : RoomDatabase() {
    abstract fun getExtraDao(): RepackAppDao

    abstract fun getExtraItemDao(): VulAppDao

    companion object {
        private val databaseHolder = lazy(DataBaseFactory())

        fun getDatabaseHolder(): Lazy<ExtraDataBase> = databaseHolder

        fun getInstance() = databaseHolder.value

        private fun deleteAllRecordsOf(extraDb: ExtraDataBase) {
            extraDb.deleteAllRecords()
        }
    }

    private fun deleteAllRecords() {
        try {
            getExtraDao().clear()
            getExtraItemDao().clear()
        } catch (throwable: SQLiteDiskIOException) {
            throwable.printStackTrace()
        }
    }

    fun deleteAllData() {
        // With the flag on, clearing runs later on the IO dispatcher and this returns at once;
        // otherwise it blocks the calling thread.
        if (AppConfig.instance.isAsyncDeleteEnabled()) {
            AppScope.get().launch(Dispatchers.IO) {
                deleteAllRecordsOf(this@ExtraDataBase)
            }
        } else {
            deleteAllRecords()
        }
    }
}
