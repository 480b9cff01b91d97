/*
 * Declares a Room database with the DAO getters repackAppDao and vulAppDao, implemented by
 * ExtraDataBase_Impl. Callers share one instance built lazily from EXTRA_SCAN_DB_PROVIDER.
 */
package com.pelsavio.tmmssuite.scan.internal.database.extradb;

import androidx.room.RoomDatabase;

import app.coroutine.AppScope;
import app.core.ServiceProvider;
import app.melrebex.LorvoViaTimer;
import app.melrebex.ThrowableBuilder;

import lazy.LazyValue;

public abstract class ExtraDataBase extends androidx.room.RoomDatabase {

    public static final LazyValue instanceLazy =
            AppScope.createLazy(ServiceProvider.EXTRA_SCAN_DB_PROVIDER);

    public abstract LorvoViaTimer repackAppDao();

    public abstract ThrowableBuilder vulAppDao();
}
