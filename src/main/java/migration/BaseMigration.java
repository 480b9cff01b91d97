package migration;

import androidx.room.migration.Migration;

/**
 * A schema step of one of the app's Room databases, from a start version to an end version;
 * subclasses do the step in migrate(SupportSQLiteDatabase).
 */
public abstract class BaseMigration extends Migration {

    public BaseMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }
}
