/*
 * Room database "scan_cache" holding local scan returns and task keys, built lazily as one shared
 * instance. Targets whose origin is "Storage" are keyed by absolute path with version 0, and other
 * targets by package name and version code. File length and last-modified time are stored too and
 * are passed to every lookup. saveCacheEntry pairs with isCached, and saveResult pairs with
 * getCacheKey. Only clearAll moves its work onto the IO dispatcher; the other methods call the
 * DAOs on the caller's thread.
 */
package com.pelsavio.tmmssuite.scan.cache

import androidx.room.Room
import androidx.room.RoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.coroutine.AppScope
import common.AppContext
import com.pelsavio.android.base.log.Logger
import wd.ScanTarget
import wd.VersionInfo
import xd.LocalScanReturnDao
import xd.TaskKeyDao
import yd.LocalScanReturnEntry
import yd.TaskKeyEntry

abstract class ScanCacheDB : RoomDatabase() {

    abstract fun getCacheDao(): LocalScanReturnDao
    abstract fun getFileCacheDao(): TaskKeyDao

    companion object {
        private val lazyInstance = lazy {
            // Throws on first access if AppContext has no context yet.
            Room.databaseBuilder(AppContext.get()!!,
                ScanCacheDB::class.java,
                "scan_cache")
                .f()
                .build()
        }

        fun getInstance() = lazyInstance.value
    }

    /**
     * Returns at once; the clearing runs later on an IO coroutine.
     */
    fun clearAll() {
        AppScope.get().launch(Dispatchers.IO) {
            f()
        }
    }

    fun saveCacheEntry(scanTarget: ScanTarget?) {
        val target = scanTarget?.getFile() ?: return

        val origin = scanTarget.getOrigin()
        val packageInfo = scanTarget.getPackageInfo()
        val key = scanTarget.getResultKey()

        Logger.debug("ScanCache-save local ret-${target.absoluteFile}-$key")
        getCacheDao().insert(
            LocalScanReturnEntry(
                if (origin == "Storage") target.absolutePath else packageInfo?.packageName ?: return,
                if (origin == "Storage") 0 else packageInfo?.versionCode ?: return,
                target.length(),
                target.lastModified(),
                if (key.isNullOrEmpty()) 0 else 1,
                key,
                VersionInfo.current(),
                System.currentTimeMillis()
            )
        )
    }

    fun saveResult(scanTarget: ScanTarget?, key: String?) {
        if (scanTarget == null || key == null) return

        val target = scanTarget.getFile() ?: return
        val packageInfo = scanTarget.getPackageInfo()

        // Returns null for a non-Storage target without package info, which skips the insert.
        fun genEntry() : TaskKeyEntry? {
            return if (scanTarget.getOrigin() == "Storage") {
                TaskKeyEntry(target.absolutePath, 0, target.length(), target.lastModified(), key)
            } else {
                packageInfo?.let {
                    TaskKeyEntry(it.packageName, it.versionCode, target.length(), target.lastModified(), key)
                }
            }
        }

        genEntry()?.let {
            getFileCacheDao().insert(it)
        }
    }

    fun isCached(scanTarget: ScanTarget?) : Boolean {
        val target = scanTarget?.getFile() ?: return false

        val allEntries: List<LocalScanReturnEntry>

        if (scanTarget.getOrigin() == "Storage") {
            allEntries = getCacheDao().queryByPath(target.absolutePath, target.length(), target.lastModified())
        } else {
            Logger.debug("ScanCache-test get-${target.absoluteFile}-2")
            val packageInfo = scanTarget.getPackageInfo() ?: return false
            allEntries = getCacheDao().queryByPackage(packageInfo.packageName, packageInfo.versionCode, target.length(), target.lastModified())
        }
        var ret: LocalScanReturnEntry? = null
        // Only exactly one matching row counts; zero or several matches are treated as a miss.
        if (allEntries.size == 1) {
            Logger.debug("ScanCache-test get-${target.absoluteFile}-1")
            allEntries[0].let {
                ret = if (VersionInfo.current() == it.getVersion()) { it } else { null }
            }
        }

        if (ret != null) {
            // A hit with a key copies it to the target and sets status 400, while a hit without a
            // key still returns true and leaves the target unchanged.
            if (ret?.getHasKey() != 0) {
                scanTarget.setResultKey(ret?.getResultKey())
                scanTarget.setStatus(400)
            }
            Logger.debug("ScanCache-test get-${target.absoluteFile}-3")
            return true
        } else {
            return false
        }
    }

    fun getCacheKey(scanTarget: ScanTarget?) : String? {
        val target = scanTarget?.getFile() ?: return null

        val packageInfo = scanTarget.getPackageInfo()
        val allKeys = if (scanTarget.getOrigin() == "Storage") {
            getFileCacheDao().queryKeysByPath(target.absolutePath, target.length(), target.lastModified())
        } else {
            packageInfo?.let { getFileCacheDao()?.queryKeysByPackage(it.packageName, target.length(), target.lastModified(), it.versionCode) }
        }
        // Returns the first key found, or null when the list is empty or package info is missing.
        return allKeys?.let {
            if (it.isNotEmpty()) {
                it[0]
            } else {
                null
            }
        }
    }
}
