package q1;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The settings of a framework SQLite open helper: context (a), database name (b, null for an
 * in-memory database), callback (c), whether the file goes to the no-backup folder (d), whether
 * data may be lost on recovery (e), and whether write-ahead logging is on (i).
 */
public final class OpenHelperConfig {
    public final Context a;
    public final String b;
    public final SupportSQLiteOpenHelper.Callback c;
    public final boolean d;
    public final boolean e;
    public boolean i;

    public OpenHelperConfig(Context a, String b, SupportSQLiteOpenHelper.Callback c, boolean d, boolean e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
