package com.pelsavio.tmmssuite.consumer.vpn.provider;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.work.BooleanHolder;

/**
 * Access to the vpn_state table of VpnDataBase: one row (_id 1) holding whether the VPN was
 * connected when last asked (VpnStateProvider writes it before each query).
 */
public final class VpnStateDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<BooleanHolder> insertionAdapter;

    public VpnStateDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<BooleanHolder>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `vpn_state` (`_id`,`connected`) VALUES (1,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, BooleanHolder entity) {
                statement.bindLong(1, entity.value ? 1L : 0L);
            }
        };
    }
}
