package androidx.room;

/**
 * Base of the program's Room databases (merged by the compiler under a library package name).
 */
public abstract class c0_2 extends RoomDatabase
{
	public c0_2() {
	}
}
