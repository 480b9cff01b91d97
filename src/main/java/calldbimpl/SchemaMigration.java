package calldbimpl;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pelsavio.callblock.database.CallDataBase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Schema of the call blocker's "call.db": the single CallHistory table keyed by URI. Creates,
 * drops and validates it for Room's open helper.
 */
public final class SchemaMigration extends RoomOpenHelper.Delegate {
	public static final String TABLE = "CallHistory";
	public final CallDataBase_Impl database;
	public final int kind;

	public SchemaMigration(CallDataBase_Impl database, int kind, int version) {
		super(version);
		this.database = database;
		this.kind = kind;
	}

	@Override
	public final void createAllTables(SupportSQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS `CallHistory` (`URI` TEXT NOT NULL, `Name` TEXT, `Number` TEXT, `State` TEXT, `Date` INTEGER NOT NULL, `Result` INTEGER NOT NULL, `DisplayTag` INTEGER NOT NULL, `Type` INTEGER NOT NULL, `Purged` INTEGER NOT NULL, PRIMARY KEY(`URI`))");
		db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
		db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fcb73f25765e3d5665089737caa10ad5')");
	}

	@Override
	public final void dropAllTables(SupportSQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS `CallHistory`");
		List callbacks = CallDataBase_Impl.getCallbacks(this.database);
		if (callbacks != null) {
			for (Object callback : callbacks) {
				((RoomDatabase.Callback) callback).onDestructiveMigration(db);
			}
		}
	}

	@Override
	public final void onCreate(SupportSQLiteDatabase db) {
		List callbacks = CallDataBase_Impl.getCallbackList(this.database);
		if (callbacks != null) {
			for (Object callback : callbacks) {
				((RoomDatabase.Callback) callback).onCreate(db);
			}
		}
	}

	@Override
	public final void onOpen(SupportSQLiteDatabase db) {
		CallDataBase_Impl.setDatabase(this.database, db);
		List callbacks = CallDataBase_Impl.readCallbacks(this.database);
		if (callbacks != null) {
			for (Object callback : callbacks) {
				((RoomDatabase.Callback) callback).onOpen(db);
			}
		}
	}

	@Override
	public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
		HashMap<String, TableInfo.Column> columns = new HashMap<>(9);
		columns.put("URI", new TableInfo.Column("URI", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
		columns.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
		columns.put("Number", new TableInfo.Column("Number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
		columns.put("State", new TableInfo.Column("State", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
		columns.put("Date", new TableInfo.Column("Date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
		columns.put("Result", new TableInfo.Column("Result", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
		columns.put("DisplayTag", new TableInfo.Column("DisplayTag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
		columns.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
		columns.put("Purged", new TableInfo.Column("Purged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
		TableInfo expected = new TableInfo(TABLE, columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
		TableInfo found = TableInfo.read(db, TABLE);
		if (!expected.equals(found)) {
			return new RoomOpenHelper.ValidationResult(false, "CallHistory(com.pelsavio.callblock.database.CallHistory).\n Expected:\n" + expected + "\n Found:\n" + found);
		}
		return new RoomOpenHelper.ValidationResult(true, null);
	}
}
