package com.pelsavio.landedor_sdk.database;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Override the onCreate method to clear the database
 * every time it is created.
 */
class MsgDataBase$1 extends RoomDatabase.Callback {

                @Override
                public void onCreate(SupportSQLiteDatabase db) {
                    super.onCreate(db);
                    // The delete is posted to the executor. It runs after build() returns and
                    // INSTANCE is assigned, and it cannot run inside onCreate's own transaction.
                    MsgDataBase.databaseWriteExecutor.execute(() -> {
                        MsgDao dao = MsgDataBase.INSTANCE.MsgDao();
                        dao.deleteAll();
                    });
                }
}
