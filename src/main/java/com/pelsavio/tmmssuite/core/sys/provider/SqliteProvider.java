/*
 * A SQLite-backed content provider whose setup comes from a DataMap that a subclass fills in
 * onInitialize: the database path, version, schema statements, URI-to-table mapping and MIME
 * types. Each of query, insert, update and delete first maps the URI to a table name and runs the
 * plain SQLite call on that table. When no table matches, it looks up a DataAction for the URI. It
 * passes the database and the call arguments to that action through the same DataMap, reads the
 * result back under a return key, then removes those entries. The operations are synchronized
 * because they share that one map as scratch space.
 */
package com.pelsavio.tmmssuite.core.sys.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.pelsavio.tmmssuite.core.base.DataAction;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;

import java.util.HashMap;
import java.util.MissingResourceException;

public class SqliteProvider extends ContentProvider {

	/**
	 * Database file name given to the open helper; onCreate throws when it is missing or empty.
	 */
	public static DataKey<String> dbPathKey = new DataKey<String>("KeyDbPath");

	/**
	 * Maps URIs to indexes into the tableNamesKey array. It must be set, because matchTableId
	 * reads it without a null check.
	 */
	public static DataKey<UriMatcher> tableMatcherKey = new DataKey<UriMatcher>(
			"KeyTableMatcher");

	public static DataKey<String[]> creationSqlsKey = new DataKey<String[]>(
			"KeyCreationSqls");

	public static DataKey<String[]> tableNamesKey = new DataKey<String[]>(
			"KeyTableNames");

	public static DataKey<Integer> dbModeKey = new DataKey<Integer>("KeyDbMode",
			Context.MODE_PRIVATE);

	/**
	 * Has no default, so onInitialize must set it: onCreate unboxes it into an int.
	 */
	public static DataKey<Integer> versionKey = new DataKey<Integer>(
			"KeyVersion");

	public static DataKey<CursorFactory> cursorFactoryKey = new DataKey<CursorFactory>(
			"KeyCursorFactory");

	public static DataKey<Uri> uriKey = new DataKey<Uri>("KeyUri");

	/**
	 * Resolves getType together with typeArrayKey: the match code is the index into the MIME type
	 * array.
	 */
	public static DataKey<UriMatcher> typeMatcherKey = new DataKey<UriMatcher>(
			"KeyTypeMatcher");

	public static DataKey<String[]> typeArrayKey = new DataKey<String[]>(
			"KeyTypeArray");

	public static DataKey<SqliteProvider> providerKey = new DataKey<SqliteProvider>(
			"KeyProvider");

	public static DataKey<SQLiteOpenHelper> tableHelperKey = new DataKey<SQLiteOpenHelper>(
			"KeyTableHelper");

	public static DataKey<SQLiteDatabase> databaseKey = new DataKey<SQLiteDatabase>(
			"KeyDatabase");

	public static DataKey<Integer> oldVersionKey = new DataKey<Integer>(
			"KeyOldVersion");

	public static DataKey<Integer> newVersionKey = new DataKey<Integer>(
			"KeyNewVersion");

	public static DataKey<DataAction> upgradeActionKey = new DataKey<DataAction>(
			"KeyUpgradeAction");

	/**
	 * Each operation's matcher pairs with that operation's action array, and the match code is the
	 * index into that array.
	 */
	public static DataKey<UriMatcher> deleteUriMatcherKey = new DataKey<UriMatcher>(
			"KeyDeleteUriMacher");

	public static DataKey<DataAction[]> deleteActionsKey = new DataKey<DataAction[]>(
			"KeyDeleteActions");

	public static DataKey<UriMatcher> updateUriMatcherKey = new DataKey<UriMatcher>(
			"KeyUpdateUriMatcher");

	public static DataKey<DataAction[]> updateActionsKey = new DataKey<DataAction[]>(
			"KeyUpdateActions");

	public static DataKey<UriMatcher> insertUriMatcherKey = new DataKey<UriMatcher>(
			"KeyInsertUriMatcher");

	public static DataKey<DataAction[]> insertActionsKey = new DataKey<DataAction[]>(
			"KeyInsertActions");

	public static DataKey<UriMatcher> queryUriMatcherKey = new DataKey<UriMatcher>(
			"KeyQueryUriMatcher");

	public static DataKey<DataAction[]> queryActionsKey = new DataKey<DataAction[]>(
			"KeyQueryActions");

	/**
	 * The param keys carry call arguments to a DataAction, and which argument each slot holds
	 * depends on the operation. For example, paramStringArrayKey holds selectionArgs for delete
	 * and update but the projection for query.
	 */
	public static DataKey<Uri> paramUriKey = new DataKey<Uri>("KeyParamUri");

	public static DataKey<ContentValues> paramContentValuesKey = new DataKey<ContentValues>(
			"KeyParamContentValues");

	public static DataKey<String> paramStringKey = new DataKey<String>(
			"KeyParamString");

	public static DataKey<String> paramString2Key = new DataKey<String>(
			"KeyParamString2");

	public static DataKey<String> paramString3Key = new DataKey<String>(
			"KeyParamString3");

	public static DataKey<String[]> paramStringArrayKey = new DataKey<String[]>(
			"KeyParamStringArray");

	public static DataKey<String[]> paramStringArray2Key = new DataKey<String[]>(
			"KeyParamStringArray2");

	/**
	 * An action leaves its result under one of the return keys. delete and update unbox
	 * returnIntegerKey, so actions for those operations must set it.
	 */
	public static DataKey<Integer> returnIntegerKey = new DataKey<Integer>(
			"KeyReturnInteger");

	public static DataKey<Cursor> returnCursorKey = new DataKey<Cursor>(
			"KeyReturnCursor");

	public static DataKey<Uri> returnUriKey = new DataKey<Uri>("KeyReturnUri");

	/**
	 * Creates the schema and hands upgrades to an action, reading both settings from the
	 * provider's dataMap field.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String name,
				CursorFactory cursorFactory, int version) {
			super(context, name, cursorFactory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Statements run in array order, so a table must be created before any statement that
			// depends on it. creationSqlsKey must be set by the time the database file is first
			// created.
			String[] ctSqls = dataMap.get(creationSqlsKey);
			for (String s : ctSqls) {
				db.execSQL(s);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			DataAction action = dataMap.get(upgradeActionKey);
			// Without an upgrade action, opening a database stored at an older version fails here.
			if (action == null) {
				throw new UnsupportedOperationException("Upgrade database "
						+ dataMap.get(dbPathKey) + " is unsupported");
			}

			// The database and both version numbers sit in the map only while the action runs and
			// are removed afterwards, so later calls do not see them.
			dataMap.set(databaseKey, db);
			dataMap.set(oldVersionKey, oldVersion);
			dataMap.set(newVersionKey, newVersion);

			action.execute(dataMap);
			action.check();
			action.commit();

			dataMap.del(databaseKey);
			dataMap.del(oldVersionKey);
			dataMap.del(newVersionKey);
		}
	}

	/**
	 * Shared configuration and per-call scratch space. It is created in onCreate before
	 * onInitialize runs.
	 */
	private DataMap dataMap;

	private SQLiteOpenHelper helper;

	private Uri uri;

	/**
	 * Returns null at the first missing piece. Example: a match code of 2 with three actions gives
	 * actions[2], while two actions, or UriMatcher's -1 for no match, give no action.
	 */
	private DataAction findAction(Uri uri, DataKey<UriMatcher> uriMatcherKey,
			DataKey<DataAction[]> actionsKey) {
		UriMatcher matcher = dataMap.get(uriMatcherKey);
		if (matcher == null) {
			return null;
		}

		int w = matcher.match(uri);
		if (w < 0) {
			return null;
		}

		DataAction[] actions = dataMap.get(actionsKey);
		if (actions == null || actions.length <= w) {
			return null;
		}

		DataAction action = actions[w];
		if (action == null) {
			return null;
		}

		return action;
	}

	/**
	 * Match the Uri for which table
	 * 
	 * @param uri
	 * @return the integer value that can be used to get the name of the table
	 */
	public int matchTableId(Uri uri) {
		// An unmatched URI yields UriMatcher.NO_MATCH, which getTableName turns into null.
		int v = dataMap.get(tableMatcherKey).match(uri);
		return v;
	}

	/**
	 * Get the table name
	 * 
	 * @param tableId
	 * @return the name of the table
	 */
	public String getTableName(int tableId) {
		// Negative ids, including no-match, and ids past the end of the name array both yield
		// null, which sends callers to the action path. Example: with names {a, b}, id 1 gives b
		// and id 2 gives null.
		if (tableId >= 0) {
			String[] names = dataMap.get(tableNamesKey);
			if (tableId < names.length) {
				return names[tableId];
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Hook for subclasses to fill dataMap with the keys that onCreate and the operations read. It
	 * runs before any of those keys are read.
	 */
	protected void onInitialize() {};

	/**
	 * Store the parameter for the action
	 * 
	 * @param <T>
	 *            the type of the parameter
	 * @param key
	 *            the key of the parameter
	 * @param value
	 *            the value of the parameter
	 */
	public <T> void putParam(DataKey<T> key, T value) {
		dataMap.set(key, value);
	}

	/**
	 * Subclasses may override this to supply a different backing map.
	 */
	protected DataMap createDataMap() {
		return new DataMap(new HashMap<String, Object>());
	}

	@Override
	public synchronized int delete(Uri uri, String selection,
			String[] selectionArgs) {
		int count = 0;
		// A matching table name takes precedence over any delete action registered for the same
		// URI.
		int w = matchTableId(uri);
		String tn = getTableName(w);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (tn != null) {
			count = db.delete(tn, selection, selectionArgs);
		} else {
			DataAction action = this.findAction(uri,
					SqliteProvider.deleteUriMatcherKey,
					SqliteProvider.deleteActionsKey);
			if (action != null) {
				dataMap.set(databaseKey, db);
				dataMap.set(paramUriKey, uri);
				dataMap.set(paramStringKey, selection);
				dataMap.set(paramStringArrayKey, selectionArgs);
				action.execute(dataMap);
				action.check();
				action.commit();
				// The action must leave its row count here, because the value is unboxed into an
				// int.
				count = dataMap.get(returnIntegerKey);
				dataMap.del(databaseKey);
				dataMap.del(paramUriKey);
				dataMap.del(paramStringKey);
				dataMap.del(paramStringArrayKey);
				dataMap.del(returnIntegerKey);
			}
		}
		// The database stays open, as cursors that query returned still read from it.
		return count;
	}

	@Override
	public synchronized String getType(Uri uri) {
		// Unlike the other operations, an unknown URI here throws IllegalArgumentException instead
		// of returning null.
		int w = dataMap.get(typeMatcherKey).match(uri);
		if (w < 0) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		String[] types = dataMap.get(typeArrayKey);
		if (types == null || types.length <= w) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return types[w];
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		Uri ret = null;
		int w = matchTableId(uri);
		String tn = this.getTableName(w);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (tn != null) {
			long col = db.insert(tn, null, values);
			// Appends the new row id to the request URI; for example, row 7 turns .../items into
			// .../items/7. SQLiteDatabase.insert reports failure as -1, which is appended the same
			// way.
			ret = Uri.withAppendedPath(uri, String.valueOf(col));
		} else {
			DataAction action = this.findAction(uri,
					SqliteProvider.insertUriMatcherKey,
					SqliteProvider.insertActionsKey);
			if (action != null) {
				dataMap.set(databaseKey, db);
				dataMap.set(paramUriKey, uri);
				dataMap.set(paramContentValuesKey, values);
				action.execute(dataMap);
				action.check();
				action.commit();
				// An action that sets no returnUriKey makes insert return null.
				ret = dataMap.get(returnUriKey);
				dataMap.del(databaseKey);
				dataMap.del(paramUriKey);
				dataMap.del(paramContentValuesKey);
				dataMap.del(returnUriKey);
			}
		}

		return ret;
	}

	@Override
	public synchronized boolean onCreate() {
		// The map must exist before onInitialize so that the subclass has somewhere to store its
		// settings.
		dataMap = createDataMap();
		onInitialize();
		Context ctx = getContext();

		String path = dataMap.get(dbPathKey);
		if (path == null || path.length() == 0) {
			throw new MissingResourceException("Found empty resource",
					getClass().getSimpleName(), dbPathKey.toString());
		}
		CursorFactory cf = dataMap.get(cursorFactoryKey);
		int ver = dataMap.get(versionKey);

		// The helper only records its settings here. The file is opened, created or upgraded on
		// the first getReadableDatabase or getWritableDatabase call inside an operation.
		DatabaseHelper dbh = new DatabaseHelper(ctx, path, cf, ver);
		helper = dbh;
		// Stored in the map so that actions can reach the helper and this provider.
		dataMap.set(tableHelperKey, helper);
		dataMap.set(providerKey, this);

		uri = dataMap.get(uriKey);

		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		Cursor cr = null;
		int w = matchTableId(uri);
		String tn = this.getTableName(w);
		// Only query opens the database through getReadableDatabase.
		SQLiteDatabase db = helper.getReadableDatabase();
		if (tn != null) {
			cr = db.query(tn, projection, selection, selectionArgs, null, null,
					sortOrder);
		} else {
			DataAction action = this.findAction(uri,
					SqliteProvider.queryUriMatcherKey,
					SqliteProvider.queryActionsKey);
			if (action != null) {
				dataMap.set(databaseKey, db);
				dataMap.set(paramUriKey, uri);
				// For query, the projection and sort order take the first array and second string
				// slots, and selectionArgs moves to paramStringArray2Key.
				dataMap.set(paramStringArrayKey, projection);
				dataMap.set(paramStringKey, selection);
				dataMap.set(paramStringArray2Key, selectionArgs);
				dataMap.set(paramString2Key, sortOrder);
				action.execute(dataMap);
				action.check();
				action.commit();
				cr = dataMap.get(returnCursorKey);
				dataMap.del(databaseKey);
				dataMap.del(paramUriKey);
				dataMap.del(paramStringArrayKey);
				dataMap.del(paramStringKey);
				dataMap.del(paramStringArray2Key);
				dataMap.del(paramString2Key);
				dataMap.del(returnCursorKey);
			}
		}

		return cr;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		int count = 0;
		int w = matchTableId(uri);
		String tn = this.getTableName(w);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (tn != null) {
			count = db.update(tn, values, selection, selectionArgs);
		} else {
			DataAction action = this.findAction(uri,
					SqliteProvider.updateUriMatcherKey,
					SqliteProvider.updateActionsKey);
			if (action != null) {
				dataMap.set(databaseKey, db);
				dataMap.set(paramUriKey, uri);
				dataMap.set(paramContentValuesKey, values);
				dataMap.set(paramStringKey, selection);
				dataMap.set(paramStringArrayKey, selectionArgs);
				action.execute(dataMap);
				action.check();
				action.commit();
				// As in delete, the action must leave its row count under returnIntegerKey.
				count = dataMap.get(returnIntegerKey);
				dataMap.del(databaseKey);
				dataMap.del(paramUriKey);
				dataMap.del(paramContentValuesKey);
				dataMap.del(paramStringKey);
				dataMap.del(paramStringArrayKey);
				dataMap.del(returnIntegerKey);
			}
		}

		return count;
	}

}
