package background;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.Dependency;
import androidx.work.impl.model.Preference;

import app.feedback.HandledUrlEntity;

/**
 * Insertion adapter of the small DAOs built over the work and handled-URL databases, told apart
 * by kind: 0 and 14 a Dependency row (DependencyDao: work_spec_id, prerequisite_id), 1 a
 * handled_url row (HandledUrlDao: HandledUrlEntity), 15 a Preference row (the Preference table
 * HandledUrlDao reads: key, long_value).
 */
public final class BillingBase extends EntityInsertionAdapter<Object> {
    public final Object dao;
    public final int kind;

    public BillingBase(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        switch (kind) {
            case 1:
                return "INSERT OR REPLACE INTO `handled_url` (`encoded_url`,`status`,`time`) VALUES (?,?,?)";
            case 15:
                return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
            default:
                return "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)";
        }
    }

    private static void text(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 1: {
                HandledUrlEntity entry = (HandledUrlEntity) entity;
                text(statement, 1, entry.encodedUrl);
                statement.bindLong(2, entry.status);
                statement.bindLong(3, entry.time);
                return;
            }
            case 15: {
                Preference preference = (Preference) entity;
                text(statement, 1, preference.getKey());
                Long value = preference.getValue();
                if (value == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value);
                }
                return;
            }
            default: {
                Dependency dependency = (Dependency) entity;
                text(statement, 1, dependency.getWorkSpecId());
                text(statement, 2, dependency.getPrerequisiteId());
            }
        }
    }
}
