/*
 * Serves as a validating builder for ThrowableModel, or, when constructed from a RoomDatabase, as
 * a holder of vulApps delete statements. In that role clearAll empties the table inside a
 * transaction. The five slots mean different things in each role, and each method fits only its
 * matching constructor.
 */
package app.melrebex;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.util.LogHelper;

import app.background.BackgroundTask;

import report.ErrorInfo;
import report.ItemList;
import report.ThrowableModel;

public final class ThrowableBuilder {
    public Object type;
    public  Object reason;
    public  Object frames;
    public  Object cause;
    public    Object overflowCount;

    public ThrowableBuilder() {
    }

    /**
     * type, frames and overflowCount are required; reason and cause may stay null. With type and
     * frames unset, missing becomes " type frames", and the exception reads "Missing required
     * properties: type frames".
     */
    public   ThrowableModel build() {
        String missing = "";
        if ((String) this.type == null) {
            missing = " type";
        }
        if ((ItemList) this.frames == null) {
            missing = missing + " frames";
        }
        if ((Integer) this.overflowCount == null) {
            missing = LogHelper.concat(missing, " overflowCount");
        }
        if (missing.isEmpty()) {
            return new ThrowableModel((String) this.type, (String) this.reason, (ItemList) this.frames, (ErrorInfo) this.cause, (Integer) this.overflowCount);
        }
        throw new IllegalStateException("Missing required properties:" + missing);
    }

    public ThrowableBuilder( RoomDatabase database) {
        this.type = database;
        this.reason = new BackgroundTask(this, database, 19);
        // In the database role, frames holds the delete-all statement (type 0), cause the
        // by-pkg_name one and overflowCount the by-file_path one.
        this.frames = new VulAppsDeleteQuery(database, 0);
        this.cause = new VulAppsDeleteQuery(database, 1);
        this.overflowCount = new VulAppsDeleteQuery(database, 2);
    }

    public ThrowableBuilder( Object type,  Object reason,  Object frames,  Object cause,  Object overflowCount) {
        this.type = type;
        this.reason = reason;
        this.frames = frames;
        this.cause = cause;
        this.overflowCount = overflowCount;
    }

    public void clearAll() {
        ((RoomDatabase) this.type).assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally, so it is
        // returned even when the delete fails; a failed delete skips setTransactionSuccessful and
        // is rolled back.
        SupportSQLiteStatement acquire = ((SharedSQLiteStatement) this.frames).acquire();
        ((RoomDatabase) this.type).beginTransaction();
        try {
            acquire.executeUpdateDelete();
            ((RoomDatabase) this.type).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.type).endTransaction();
            ((SharedSQLiteStatement) this.frames).release(acquire);
        }
    }
}
