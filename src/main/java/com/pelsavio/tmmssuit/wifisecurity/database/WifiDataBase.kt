/*
 * Room database over WifiState rows at schema version 2, with its DAO exposed as wifiDao and one
 * shared instance built lazily by getDatabase.
 */
package com.pelsavio.tmmssuit.wifisecurity.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [WifiState::class], version = 2)
abstract class WifiDataBase : RoomDatabase() {

    abstract val wifiDao: WifiDao

    companion object {

        private const val databaseName = "ScanDataBase"

        @Volatile
        private var instance: WifiDataBase? = null

        fun getDatabase(context: Context): WifiDataBase {
            // Fast path without locking; @Volatile ensures every thread sees a published instance.
            instance?.let { return it }
            synchronized(this) {
                // Checks again under the lock, so two threads that both missed the fast path build
                // only one database.
                this.instance?.let { return it }
                // Uses the application context so the singleton never holds a short-lived context
                // such as an Activity.
                val instance = Room.databaseBuilder(context.applicationContext,
                    WifiDataBase::class.java, "wifi.db").build()
                this.instance = instance
                return instance
            }
        }
    }
}
