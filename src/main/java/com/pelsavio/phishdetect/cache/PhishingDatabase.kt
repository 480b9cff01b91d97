/*
 * Caches phishing check results in a Room database that is opened once, on first access to the
 * shared instance. getCached reads on the IO dispatcher, deletes and hides expired rows, and hands
 * the result to the callback on the main dispatcher. insert writes in the background without
 * reporting back to the caller.
 */
package com.pelsavio.phishdetect.cache

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.coroutine.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import phishcache.PhishingDao
import phishcache.PhishingResult
import app.core2.Global
import com.pelsavio.android.base.log.Logger

@Database(
    entities = [PhishingResult::class],
    version = 2,
    exportSchema = false
)
abstract class PhishingDatabase : RoomDatabase() {

    abstract val phishDao: PhishingDao

    /**
     * The result arrives only through the callback, never as a return value. When useCache is
     * false, the callback gets null without the database being queried, and any exception during
     * query or delete also produces null.
     */
    fun getCached(url: String, useCache: Boolean, callback: (PhishingResult?) -> Unit) {
        AppScope.get().launch(Dispatchers.IO) {
            val async = async(Dispatchers.IO) {
                var element: PhishingResult? = null
                if (useCache) {
                    try {
                        element = this@PhishingDatabase.phishDao.query(url)
                        // cached entries older than seven days are dropped
                        if (element != null && System.currentTimeMillis() - element!!.timestamp > 604800000) {
                            // Deleting by url keeps the expired row from being returned by later
                            // lookups. For example, an entry eight days old is 691200000 ms old,
                            // which is above the limit, so the callback receives null.
                            this@PhishingDatabase.phishDao.delete(url)
                            element = null
                        }
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                        element = null
                    }
                }
                element
            }
            // The main-dispatcher coroutine waits for the IO lookup, so the log and the callback
            // both run on the main thread.
            AppScope.get().launch(Dispatchers.Main) {
                val result = async.await()
                Logger.log("PD__cache db:$result")
                callback(result)
            }
        }
    }

    /**
     * A null item is ignored, and insert errors are printed and swallowed, so the caller gets no
     * signal of failure.
     */
    fun insert(item: PhishingResult?) {
        AppScope.get().launch {
            try {
                item?.let {
                    this@PhishingDatabase.phishDao.insert(item)
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * The database is built once, on first access. Global.appContext must already be set or
         * the !! throws. A schema version change without a migration drops and recreates the
         * tables, losing all cached rows.
         */
        private val lazyInstance: Lazy<PhishingDatabase> = lazy {
            Room.databaseBuilder<PhishingDatabase>(
                Global.appContext!!,
                PhishingDatabase::class.java, "phishing.db"
            ).fallbackToDestructiveMigration().build()
        }

        val instance: PhishingDatabase
            get() = lazyInstance.value
    }
}
