/*
 * Room database for the vpn_state table, reached through VpnStateDao; lazyInstance supplies one
 * shared instance created on first use.
 */
package com.pelsavio.tmmssuite.consumer.vpn.provider;

import androidx.room.RoomDatabase;

import lazy.LazyValue;

import app.core.ServiceProvider;

import app.coroutine.AppScope;

public abstract class VpnDataBase extends RoomDatabase {
    public abstract VpnStateDao vpnStateDao();

    public static final LazyValue lazyInstance =
        AppScope.lazySynchronized(ServiceProvider.VPN_DB_PROVIDER);
}
