package text;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Text joins of the program's messages (prefix + value, and appends of several parts to a
 * builder), the ordinal of its enum values kept as ints, and the checkpoint step of its
 * databases' clear-all.
 */
public final class StringFormatter {

	private StringFormatter() {
	}

	public static String concat(String prefix, Object value) {
		return prefix + value;
	}

	public static String concat2(String prefix, Object value) {
		return prefix + value;
	}

	public static String format(String prefix, Object value) {
		return prefix + value;
	}

	public static String prefixed(String prefix, Object value) {
		return prefix + value;
	}

	public static String n(String prefix, Object value) {
		return prefix + value;
	}

	/** Appends the parts in order and returns the builder to go on with. */
	public static StringBuilder appendAll(StringBuilder sb, Object a, String b, Object c, String d) {
		return sb.append(a).append(b).append(c).append(d);
	}

	public static StringBuilder appendFields(StringBuilder sb, Object a, String b, Object c, String d) {
		return sb.append(a).append(b).append(c).append(d);
	}

	/** The ordinal of an enum value kept as an int (see mapping.GravityMapper). */
	public static int ordinalOf(int value) {
		return mapping.GravityMapper.ordinal(value);
	}

	public static int getLevelIndex(int value) {
		return mapping.GravityMapper.ordinal(value);
	}

	/**
	 * Runs the checkpoint statement (its result rows are not needed) and tells whether a
	 * transaction is still open, in which case the caller must not VACUUM.
	 */
	public static boolean checkpointSucceeded(SupportSQLiteDatabase db, String pragma) {
		db.query(pragma).close();
		return db.inTransaction();
	}

	public static boolean queryInTransaction(app.callbacks3.SqlDatabase db, String pragma) {
		db.query(pragma).close();
		return db.inTransaction();
	}

	/** Runs the statements in order (a migration's steps). */
	public static void executeAll(app.callbacks3.SqlDatabase db, String... statements) {
		for (String sql : statements) {
			db.execSQL(sql);
		}
	}

	public static void execAll(app.callbacks3.SqlDatabase db, String... statements) {
		executeAll(db, statements);
	}

	public static boolean hasRows(SupportSQLiteDatabase db, String pragma) {
		return checkpointSucceeded(db, pragma);
	}

	public static boolean queryAndCheckTransaction(SupportSQLiteDatabase db, String pragma) {
		return checkpointSucceeded(db, pragma);
	}

	public static boolean queryInTransaction(SupportSQLiteDatabase db, String pragma) {
		return checkpointSucceeded(db, pragma);
	}

	/** The name of a scan status (ScanStatus.status) for the log. */
	public static String statusName(int status) {
		switch (status) {
			case 0: return "IDLE";
			case 1: return "STARTED";
			case 2: return "FINISHED";
			case 3: return "STOPPED";
			default: return "STATUS_" + status;
		}
	}

	/** The text of a pattern update's result code for the debug screen: 0 is success. */
	public static String describeCode(int code) {
		return code == 0 ? "SUCCESS (0)" : "ERROR (" + code + ")";
	}

	/** The scan status name, under the names the scan screens use. */
	public static String toLabel(int status) {
		return statusName(status);
	}

	public static String formatStatus(int status) {
		return statusName(status);
	}

	/** The name of a protection level (1 low, 2 normal, 3 high) as stored and logged. */
	public static String protectionLevelName(int level) {
		switch (level) {
			case 1: return "LOW";
			case 3: return "HIGH";
			default: return "NORMAL";
		}
	}

	public static String nameOf(int level) {
		return protectionLevelName(level);
	}

	/**
	 * The case a protection level selects in the privacy info (the switch index of the level, in
	 * level order): 1 for low, 2 for normal, 3 for high; unknown levels read as normal.
	 */
	public static int resolveMode(int level) {
		return level == 1 || level == 3 ? level : 2;
	}

	/** The stored value of an SD-card scan option choice (1 or 2: the option's own value). */
	public static int toOptionValue(int option) {
		return option;
	}

	/** The name of an SD-card scan option for the log. */
	public static String sdCardScanOptionName(int option) {
		return "OPTION_" + option;
	}
}
