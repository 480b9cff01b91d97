package q1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import te.DatabaseWrapperHolder;

/**
 * A framework SQLiteOpenHelper that hands each step of opening the database (configure, create,
 * upgrade, downgrade, open, corruption) to a SupportSQLiteOpenHelper callback, with the database
 * wrapped once (the wrapper is kept in the reference holder).
 */
public final class CallbackSQLiteOpenHelper extends SQLiteOpenHelper {
    private final DatabaseWrapperHolder ref;
    private final SupportSQLiteOpenHelper.Callback callback;
    public final boolean allowDataLossOnRecovery;

    public CallbackSQLiteOpenHelper(Context context, String name, final DatabaseWrapperHolder ref, final SupportSQLiteOpenHelper.Callback callback, boolean allowDataLossOnRecovery) {
        super(context, name, null, callback.version, db -> callback.onCorruption(wrap(ref, db)));
        this.ref = ref;
        this.callback = callback;
        this.allowDataLossOnRecovery = allowDataLossOnRecovery;
    }

    static SupportSQLiteDatabase wrap(DatabaseWrapperHolder ref, SQLiteDatabase db) {
        Object current = ref.wrapper;
        if (current instanceof FrameworkSQLiteDatabase && ((FrameworkSQLiteDatabase) current).isDelegate(db)) {
            return (SupportSQLiteDatabase) current;
        }
        FrameworkSQLiteDatabase wrapper = new FrameworkSQLiteDatabase(db);
        ref.wrapper = wrapper;
        return wrapper;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        callback.onConfigure(wrap(ref, db));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.onCreate(wrap(ref, db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onUpgrade(wrap(ref, db), oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onDowngrade(wrap(ref, db), oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        callback.onOpen(wrap(ref, db));
    }
}
