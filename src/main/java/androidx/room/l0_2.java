package androidx.room;

/**
 * Base of the program's reusable Room statements (merged by the compiler under a library package
 * name): the SQL comes from {@code createQuery()}; acquire and release share one compiled
 * statement.
 */
public abstract class l0_2 extends SharedSQLiteStatement
{
	public l0_2(RoomDatabase database) {
		super(database);
	}
}
