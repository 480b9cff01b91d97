package app.callbacks3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A database connection over the platform's SQLiteDatabase, the form the migrations and the
 * databases' helpers work with: plain and parameterised statements, queries with bound arguments,
 * transactions and the schema version.
 */
public class SqlDatabase {
	public final SQLiteDatabase delegate;

	public SqlDatabase(SQLiteDatabase delegate) {
		this.delegate = delegate;
	}

	public void execSql(String sql) {
		delegate.execSQL(sql);
	}

	public void execSql(String sql, Object[] bindArgs) {
		delegate.execSQL(sql, bindArgs);
	}

	public void execSQL(String sql) {
		delegate.execSQL(sql);
	}

	public Cursor query(String sql) {
		return delegate.rawQuery(sql, null);
	}

	/** Runs a query whose values are bound as parameters (strings, numbers, blobs or nulls). */
	public Cursor query(String sql, Object[] bindArgs) {
		if (bindArgs == null || bindArgs.length == 0) {
			return delegate.rawQuery(sql, null);
		}
		String[] args = new String[bindArgs.length];
		for (int i = 0; i < bindArgs.length; i++) {
			args[i] = bindArgs[i] == null ? null : String.valueOf(bindArgs[i]);
		}
		return delegate.rawQuery(sql, args);
	}

	public long insert(String table, int conflictAlgorithm, ContentValues values) {
		return delegate.insertWithOnConflict(table, null, values, conflictAlgorithm);
	}

	public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs) {
		return delegate.updateWithOnConflict(table, values, whereClause, toStrings(whereArgs), conflictAlgorithm);
	}

	public int delete(String table, String whereClause, Object[] whereArgs) {
		return delegate.delete(table, whereClause, toStrings(whereArgs));
	}

	private static String[] toStrings(Object[] args) {
		if (args == null) {
			return null;
		}
		String[] out = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			out[i] = args[i] == null ? null : String.valueOf(args[i]);
		}
		return out;
	}

	public void beginTransaction() {
		delegate.beginTransaction();
	}

	public void beginTransactionNonExclusive() {
		delegate.beginTransactionNonExclusive();
	}

	public void setTransactionSuccessful() {
		delegate.setTransactionSuccessful();
	}

	public void endTransaction() {
		delegate.endTransaction();
	}

	public boolean inTransaction() {
		return delegate.inTransaction();
	}

	public int getVersion() {
		return delegate.getVersion();
	}

	public void setVersion(int version) {
		delegate.setVersion(version);
	}

	public boolean isOpen() {
		return delegate.isOpen();
	}

	public String getPath() {
		return delegate.getPath();
	}

	public void close() {
		delegate.close();
	}
}
