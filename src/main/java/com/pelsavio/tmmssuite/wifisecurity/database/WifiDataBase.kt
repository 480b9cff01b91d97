/*
 * Room database that hands out the Wi-Fi history DAO through one lazily built instance shared by
 * the process.
 */
package com.pelsavio.tmmssuite.wifisecurity.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import wifihistory.WifiHistoryDao

abstract class WifiDataBase : RoomDatabase() {
    abstract fun getWifiDao(): WifiHistoryDao

    companion object {
        private const val TAG = "ScanDataBase"

        @Volatile
        private var instance: WifiDataBase? = null

        fun getDatabase(context: Context): WifiDataBase {
            // Double-checked locking: once the instance is built, the read skips the lock, and the
            // second check inside the lock stops two threads from each building one.
            return instance ?: synchronized(this) {
                // Using applicationContext keeps the singleton from holding an Activity, and apply
                // stores the instance before returning it.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    WifiDataBase::class.java,
                    "wifi.db"
                ).build().apply { instance = this }
            }
        }
    }
}
