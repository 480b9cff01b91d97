package database;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.DatabaseBuilder;

/** Starts the builder of one of the program's Room databases, stored in the app's database folder under [name]. */
public final class DatabaseBuilders {

    private DatabaseBuilders() {
    }

    public static DatabaseBuilder create(Context context, Class<? extends RoomDatabase> klass, String name) {
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        return new DatabaseBuilder(context, klass, name);
    }
}
