package schema;

import androidx.room.RoomDatabase;

import app.migration.OpenHelperDelegate;

/**
 * Room's schema delegate of the key database (kind 6, encrypt_key): the scan databases' one
 * delegate, app.migration.OpenHelperDelegate, under the name the key database uses.
 */
public final class SchemaCallback extends OpenHelperDelegate {
    public SchemaCallback(RoomDatabase database, int version, int kind) {
        super(database, version, kind);
    }
}
