package delegate;

import androidx.room.RoomDatabase;

import app.migration.OpenHelperDelegate;

/**
 * Room's schema delegate of the scan cache (kind 8) and extra scan result (kind 9) databases:
 * the scan databases' one delegate, app.migration.OpenHelperDelegate, under the name these two
 * databases use.
 */
public final class WorkSpecRecord extends OpenHelperDelegate {
    public WorkSpecRecord(RoomDatabase database, int version, int kind) {
        super(database, version, kind);
    }
}
