package q1;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The settings of a framework SQLite open helper: context, database name (null for an in-memory
 * database), callback, whether the file goes to the no-backup folder, whether data may be lost on
 * recovery, and whether write-ahead logging is on.
 */
public final class OpenHelperConfig {
    public final Context context;
    public final String name;
    public final SupportSQLiteOpenHelper.Callback callback;
    public final boolean useNoBackupDirectory;
    public final boolean allowDataLossOnRecovery;
    public boolean writeAheadLoggingEnabled;

    public OpenHelperConfig(Context context, String name, SupportSQLiteOpenHelper.Callback callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.useNoBackupDirectory = useNoBackupDirectory;
        this.allowDataLossOnRecovery = allowDataLossOnRecovery;
    }
}
