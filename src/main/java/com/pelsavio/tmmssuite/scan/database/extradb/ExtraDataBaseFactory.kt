/*
 * Builds extrascan.db for the lazy holder; Global.context must already be set, and any version
 * change without a migration recreates the database empty.
 */
package com.pelsavio.tmmssuite.scan.database.extradb

import androidx.room.Room
import app.core2.Global

internal class DataBaseFactory: () -> ExtraDataBase {
    override fun invoke(): ExtraDataBase {
        return Room.databaseBuilder(Global.context!!, ExtraDataBase::class.java, "extrascan.db")
            .fallbackToDestructiveMigration()
            .build()
    }
}
