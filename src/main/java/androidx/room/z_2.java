package androidx.room;

import android.content.Context;

import androidx.room.migration.Migration;

/**
 * Builder of the program's Room databases.
 */
public class z_2 extends RoomDatabase.Builder<RoomDatabase>
{
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public z_2(Context context, Class<? extends RoomDatabase> klass, String name) {
		super(context, (Class) klass, name);
	}

	/** Lets the database be queried on the main thread. */
	public z_2 c() {
		allowMainThreadQueries();
		return this;
	}

	/** Adds schema migrations. */
	public z_2 a(Migration... migrations) {
		addMigrations(migrations);
		return this;
	}

	/** Makes the database. */
	public RoomDatabase b() {
		return build();
	}
}
