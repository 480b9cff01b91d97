package androidx.room;

/**
 * This program's base of its reusable Room update statements: a SharedSQLiteStatement over a
 * database, whose SQL the subclass gives in createQuery (values bound by the caller).
 */
public abstract class g_2 extends SharedSQLiteStatement {
	public g_2(RoomDatabase database) {
		super(database);
	}
}
