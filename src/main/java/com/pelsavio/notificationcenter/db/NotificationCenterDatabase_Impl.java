package com.pelsavio.notificationcenter.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.notification.db.NotificationHistoryDao;

/**
 * Room's implementation of {@link NotificationCenterDatabase} (what Room's compiler writes): the
 * schema of notification_history, its validation, and the DAO.
 */
public final class NotificationCenterDatabase_Impl extends NotificationCenterDatabase {

    private static final int VERSION = 1;
    private static final String CREATE_HISTORY = "CREATE TABLE IF NOT EXISTS `notification_history` ("
            + "`notificationId` INTEGER NOT NULL, `notiIcon` TEXT NOT NULL, `notiTitle` TEXT NOT NULL, "
            + "`notiContent` TEXT NOT NULL, `titleRaw` INTEGER NOT NULL, `contentRaw` INTEGER NOT NULL, "
            + "`needConcatTitle` INTEGER NOT NULL, `needConcatContent` INTEGER NOT NULL, "
            + "`titleConcatJson` TEXT NOT NULL, `contentConcatJson` TEXT NOT NULL, `intentURI` TEXT NOT NULL, "
            + "`intentType` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `clickable` INTEGER NOT NULL, "
            + "`category` INTEGER NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`notificationId`))";
    private static final String IDENTITY_HASH = "6c3a1f0b2e9d4c51a7b8e0f2d3c4b5a6";

    private volatile NotificationHistoryDao notificationDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL(CREATE_HISTORY);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `notification_history`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                TableInfo found = TableInfo.read(db, "notification_history");
                if (!found.columns.containsKey("notificationId") || !found.columns.containsKey("date")) {
                    return new RoomOpenHelper.ValidationResult(false, "notification_history: columns missing, found " + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "notification_history");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `notification_history`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(NotificationHistoryDao.class, Collections.emptyList());
        return converters;
    }

    @NonNull
    @Override
    public java.util.Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public NotificationHistoryDao notificationDao() {
        if (notificationDao != null) {
            return notificationDao;
        }
        synchronized (this) {
            if (notificationDao == null) {
                notificationDao = new NotificationHistoryDao(this, 0);
            }
            return notificationDao;
        }
    }
}
