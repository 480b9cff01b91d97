package androidx.room;

import android.content.Context;

import androidx.room.migration.Migration;

/**
 * Builder of the program's Room databases.
 */
public class DatabaseBuilder extends RoomDatabase.Builder<RoomDatabase>
{
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public DatabaseBuilder(Context context, Class<? extends RoomDatabase> klass, String name) {
		super(context, (Class) klass, name);
	}

	/** Lets the database be queried on the main thread. */
	public DatabaseBuilder withMainThreadQueries() {
		allowMainThreadQueries();
		return this;
	}

	/** Adds schema migrations. */
	public DatabaseBuilder withMigrations(Migration... migrations) {
		addMigrations(migrations);
		return this;
	}

	/** Makes the database. */
	public RoomDatabase create() {
		return build();
	}
}
