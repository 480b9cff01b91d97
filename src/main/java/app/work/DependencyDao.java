/*
 * Queries the dependency table, which links each work spec to its prerequisites. One method lists
 * the dependents of a prerequisite; the other checks whether a work spec has no prerequisite left
 * in a state other than 2. Both bind a null id as SQL NULL, and both close the cursor and release
 * the query in a finally block.
 */
package app.work;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.BoundQuery;

import background.BillingBase;

import com.bumptech.glide.PlatformHelpers;

import java.util.ArrayList;

public final class DependencyDao {
    public final RoomDatabase __db;
    public final BillingBase __insertionAdapterOfDependency;

    // kind selects which insertion adapter variant is created
    public DependencyDao(RoomDatabase roomDatabase, int kind) {
        // Kind 1 gets adapter variant 0; all other values get variant 14.
        if (kind != 1) {
            this.__db = roomDatabase;
            this.__insertionAdapterOfDependency = new BillingBase(this, roomDatabase, 14);
            return;
        }
        this.__db = roomDatabase;
        this.__insertionAdapterOfDependency = new BillingBase(this, roomDatabase, 0);
    }

    public final ArrayList getDependentIds(String str) {
        BoundQuery acquire = BoundQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        // In SQL, a NULL compared with = matches no row, so a null id yields an empty list.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = PlatformHelpers.query(roomDatabase, acquire, false);
        try {
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(query.getString(0));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    public final boolean areAllPrerequisitesDone(String str) {
        BoundQuery acquire = BoundQuery.acquire(1, "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotSuspendingTransaction();
        boolean z = false;
        Cursor query = PlatformHelpers.query(roomDatabase, acquire, false);
        try {
            // COUNT(*)=0 gives 1 when no blocking prerequisite exists. For example, prerequisites
            // in states 2 and 0 count 1, which gives 0 and so false. A work spec with no
            // dependency rows returns true.
            if (query.moveToFirst()) {
                z = query.getInt(0) != 0;
            }
            return z;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
