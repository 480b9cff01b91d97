package sqlite;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** A database open helper as the program's Room databases create it. */
public interface OpenHelper extends SupportSQLiteOpenHelper {
}
