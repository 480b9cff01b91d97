/*
 * Opens one of two SQLite databases depending on the constructor: the one-argument form builds
 * "ssotoken.db" at version 2 with token, login and oidc tables, while the two-argument form opens
 * "wtp.db" at version 14 and leaves its schema untouched on create and upgrade.
 */
package app.sso;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SsoTokenDbHelper extends SQLiteOpenHelper {
    // 0 for the SSO token database, 1 for the WTP database
    public final int variant;

    public SsoTokenDbHelper(Context context) {
        super(context, "ssotoken.db", null, 2);
        this.variant = 0;
    }

    public SsoTokenDbHelper(Context context, int db) {
        super(context, "wtp.db", null, 14);
        this.variant = 1;
    }

    @Override
    public void onCreate(SQLiteDatabase sLiteDatabase) {
        switch (this.variant) {
            case 0:
                sLiteDatabase.execSQL("CREATE TABLE ssotoken (_id INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT NOT NULL);");
                sLiteDatabase.execSQL("CREATE TABLE login (_id INTEGER PRIMARY KEY AUTOINCREMENT, islogin TEXT NOT NULL);");
                sLiteDatabase.execSQL("CREATE TABLE oidc (_id INTEGER PRIMARY KEY AUTOINCREMENT, oidcstate TEXT NOT NULL);");
                return;
            default:
                return;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sLiteDatabase, int oldVersion, int newVersion) {
        switch (this.variant) {
            case 0:
                // Any version change drops all three tables and recreates them empty, so a stored
                // token, login flag and oidc state are lost, for example when moving from version
                // 1 to 2.
                sLiteDatabase.execSQL("DROP TABLE IF EXISTS ssotoken;");
                sLiteDatabase.execSQL("DROP TABLE IF EXISTS login;");
                sLiteDatabase.execSQL("DROP TABLE IF EXISTS oidc;");
                onCreate(sLiteDatabase);
                return;
            default:
                return;
        }
    }
}
