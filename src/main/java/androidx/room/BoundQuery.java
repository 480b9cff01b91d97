package androidx.room;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Arrays;

/**
 * The program's query with bound arguments for its Room databases: the SQL text and one value a
 * "?", bound before the query runs.
 */
public final class BoundQuery implements SupportSQLiteQuery, SupportSQLiteProgram
{
	private static final int NULL = 1;
	private static final int LONG = 2;
	private static final int DOUBLE = 3;
	private static final int STRING = 4;
	private static final int BLOB = 5;

	public final String sql;
	public final int argCount;
	private final int[] types;
	private final long[] longs;
	private final double[] doubles;
	private final String[] strings;
	private final byte[][] blobs;

	public BoundQuery(int argCount, String sql) {
		this.sql = sql;
		this.argCount = argCount;
		int size = argCount + 1;
		types = new int[size];
		longs = new long[size];
		doubles = new double[size];
		strings = new String[size];
		blobs = new byte[size][];
		Arrays.fill(types, NULL);
	}

	/** A query of the SQL text taking {@code argCount} arguments (numbered from 1). */
	public static BoundQuery acquire(int argCount, String sql) {
		return new BoundQuery(argCount, sql);
	}

	/** Drops the bound values once the query is done. */
	public void release() {
		clearBindings();
	}

	@Override
	public String getSql() {
		return sql;
	}

	@Override
	public int getArgCount() {
		return argCount;
	}

	@Override
	public void bindTo(SupportSQLiteProgram statement) {
		for (int k = 1; k <= argCount; k++) {
			switch (types[k]) {
				case LONG: statement.bindLong(k, longs[k]); break;
				case DOUBLE: statement.bindDouble(k, doubles[k]); break;
				case STRING: statement.bindString(k, strings[k]); break;
				case BLOB: statement.bindBlob(k, blobs[k]); break;
				default: statement.bindNull(k); break;
			}
		}
	}

	@Override
	public void bindNull(int index) {
		types[index] = NULL;
	}

	@Override
	public void bindLong(int index, long value) {
		types[index] = LONG;
		longs[index] = value;
	}

	@Override
	public void bindDouble(int index, double value) {
		types[index] = DOUBLE;
		doubles[index] = value;
	}

	@Override
	public void bindString(int index, String value) {
		types[index] = STRING;
		strings[index] = value;
	}

	@Override
	public void bindBlob(int index, byte[] value) {
		types[index] = BLOB;
		blobs[index] = value;
	}

	@Override
	public void clearBindings() {
		Arrays.fill(types, NULL);
		Arrays.fill(strings, null);
		Arrays.fill(blobs, null);
	}

	@Override
	public void close() {
	}
}
