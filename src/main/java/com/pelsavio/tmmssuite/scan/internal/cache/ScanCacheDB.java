/*
 * Declares a Room database with two DAO getters, implemented by ScanCacheDB_Impl. Callers share
 * one instance built lazily from SCAN_CACHE_DB_PROVIDER through AppScope.createLazy.
 */
package com.pelsavio.tmmssuite.scan.internal.cache;

import androidx.room.RoomDatabase;

import app.coroutine.AppScope;
import app.core.ServiceProvider;
import app.scan.cache.LocalScanReturnsDao;
import cachedao.MarsTaskKeyDao;

import lazy.LazyValue;

public abstract class ScanCacheDB extends RoomDatabase {

    public static final LazyValue instanceLazy =
            AppScope.createLazy(ServiceProvider.SCAN_CACHE_DB_PROVIDER);

    public abstract MarsTaskKeyDao marsTaskKeyDao();

    public abstract LocalScanReturnsDao localScanReturnsDao();
}
