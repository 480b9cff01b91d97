package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

/**
 * The key database's DAO (Room's generated form): reads the stored value of a key from the
 * encrypt_key table, as stored; nothing is decoded here.
 */
public final class EncryptKeyDao {
    private final RoomDatabase database;
    /** The DAO's kind as the database hands it (0: the key table). */
    private final int kind;

    public EncryptKeyDao(RoomDatabase database, int kind) {
        this.database = database;
        this.kind = kind;
    }

    /** Only the first row is used. No row, or a NULL column, gives null. */
    public String getKeyValue(String key) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query("SELECT EncryptValue FROM encrypt_key where EncryptKey = ?", new Object[]{key});
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
