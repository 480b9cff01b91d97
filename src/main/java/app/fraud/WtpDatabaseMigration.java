/*
 * Room schema migration whose kind selects the step. Any non-zero kind adds the TTL column to
 * WtpCache, while kind 0 only logs and changes no schema.
 */
package app.fraud;

import com.pelsavio.tmmssuite.wtp.database.WtpDataBase;

import app.core2.TmmsLogger2;
import app.callbacks3.SqlDatabase;

import migration.BaseMigration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class WtpDatabaseMigration
extends BaseMigration {
    /**
     * Chooses the branch in migrate; the two int values passed before it go to BaseMigration.
     */
    public final int kind;

    public WtpDatabaseMigration(int n, int n2, int n3) {
        super(n, n2);
        this.kind = n3;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase databaseConnection) {
        int n;
        n = this.kind;
        if (n != 0) {
            TmmsLogger2.infoTagged("WtpDataBase", "upgrade wtp database from 12 to 13 ...");
            // Existing rows receive the default value, which a NOT NULL column requires when it is
            // added to a table that already holds data.
            String sql = "ALTER TABLE WtpCache ADD TTL INTEGER NOT NULL DEFAULT 604800000";
            // A failure (e.g. the column is already there) is logged and swallowed.
            try {
                databaseConnection.execSQL(sql);
            } catch (Exception e) {
                TmmsLogger2.log("WtpDataBase", "Failed to exec: ".concat(sql));
                e.printStackTrace();
            }
            return;
        }
        TmmsLogger2.infoTagged("WtpDataBase", "upgrade wtp database from 13 to 14 ...");
    }
}
