/*
 * Builds scanlog.db for ScanDataBase's lazy holder with the 81→83, 82→83 and 83→84 migrations; any
 * other version path drops and recreates the database empty.
 */
package com.pelsavio.tmmssuite.scan.database.scandb

import androidx.room.Room
import app.core2.Global

internal class ScanDataBaseFactory: () -> ScanDataBase{
    override fun invoke(): ScanDataBase {
        return Room.databaseBuilder(Global.context!!, ScanDataBase::class.java, "scanlog.db")
        .fallbackToDestructiveMigration()
        .addMigrations(ScanDataBase.getMigration81To83(), ScanDataBase.getMigration82To83(), ScanDataBase.getMigration83To84())
        .build()
    }
}
