package dbutil;

import android.database.Cursor;

/**
 * Column lookups of the program's database reads (as Room's CursorUtil does them): a column is
 * found by its name, or by its name in backquotes as some queries return it.
 */
public final class CursorColumns {

	private CursorColumns() {
	}

	/** The column's index, or -1 when the cursor has no such column. */
	public static int getColumnIndex(Cursor cursor, String name) {
		int index = cursor.getColumnIndex(name);
		if (index >= 0) {
			return index;
		}
		return cursor.getColumnIndex("`" + name + "`");
	}

	/** The column's index; a missing column is an error of the query. */
	public static int getColumnIndexOrThrow(Cursor cursor, String name) {
		int index = getColumnIndex(cursor, name);
		if (index >= 0) {
			return index;
		}
		String available;
		try {
			available = java.util.Arrays.toString(cursor.getColumnNames());
		} catch (Exception e) {
			available = "unknown";
		}
		throw new IllegalArgumentException("column '" + name + "' does not exist. Available columns: " + available);
	}

	public static int columnIndexOrThrow(Cursor cursor, String name) {
		return getColumnIndexOrThrow(cursor, name);
	}

	public static int columnIndex(Cursor cursor, String name) {
		return getColumnIndexOrThrow(cursor, name);
	}

	public static int indexOf(Cursor cursor, String name) {
		return getColumnIndexOrThrow(cursor, name);
	}

	public static int indexOrThrow(Cursor cursor, String name) {
		return getColumnIndexOrThrow(cursor, name);
	}

	public static int r(Cursor cursor, String name) {
		return getColumnIndexOrThrow(cursor, name);
	}

	/** Throws IllegalArgumentException with message unless the condition holds. */
	public static void checkArgument(boolean condition, String message) {
		if (!condition) {
			throw new IllegalArgumentException(message);
		}
	}
}
