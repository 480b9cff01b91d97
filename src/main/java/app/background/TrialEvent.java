package app.background;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Set;

/**
 * The background-job table's DAO: database is the RoomDatabase it reads. Before job records are
 * built, setTags and setOutputs fill the per-id lists (keyed by work spec id) from the WorkTag and
 * WorkProgress tables.
 */
public final class TrialEvent {
    public final Object database;

    public TrialEvent(RoomDatabase database) {
        this.database = database;
    }

    /** Adds each tag of the listed work spec ids to the list kept for that id. */
    public void setTags(ArrayMap<String, ArrayList<String>> map) {
        Set<String> keys = map.keySet();
        if (keys.isEmpty()) {
            return;
        }
        RoomSQLiteQuery query = query("SELECT `tag`,`work_spec_id` FROM `WorkTag` WHERE `work_spec_id` IN (", keys);
        Cursor cursor = ((RoomDatabase) database).query(query, null);
        try {
            while (cursor.moveToNext()) {
                ArrayList<String> tags = map.get(cursor.getString(1));
                if (tags != null) {
                    tags.add(cursor.isNull(0) ? null : cursor.getString(0));
                }
            }
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** Adds each progress value of the listed work spec ids to the list kept for that id. */
    public void setOutputs(ArrayMap<String, ArrayList<Object>> map) {
        Set<String> keys = map.keySet();
        if (keys.isEmpty()) {
            return;
        }
        RoomSQLiteQuery query = query("SELECT `progress`,`work_spec_id` FROM `WorkProgress` WHERE `work_spec_id` IN (", keys);
        Cursor cursor = ((RoomDatabase) database).query(query, null);
        try {
            while (cursor.moveToNext()) {
                ArrayList<Object> outputs = map.get(cursor.getString(1));
                if (outputs != null) {
                    outputs.add(androidx.work.Data.fromByteArray(cursor.getBlob(0)));
                }
            }
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** Builds the query with one bound argument per id; the caller releases it after reading. */
    private static RoomSQLiteQuery query(String prefix, Set<String> ids) {
        StringBuilder sql = new StringBuilder(prefix);
        int size = ids.size();
        for (int i = 0; i < size; i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), size);
        int index = 1;
        for (String id : ids) {
            if (id == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, id);
            }
            index++;
        }
        return query;
    }
}
