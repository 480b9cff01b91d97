/*
 * Supplies the SQL for pooled write statements on the WtpBWList, WtpCache and WtpHistory tables,
 * picking one text by the queryType fixed at construction.
 */
package app.fraud;

import androidx.room.SharedSQLiteStatement;

import com.pelsavio.tmmssuite.wtp.database.WtpDataBase;

public final class WtpStatement extends SharedSQLiteStatement {
    public WtpStatement(WtpDataBase database, int queryType) {
        super(database);
        this.queryType = queryType;
    }

    public final int queryType;

    @Override
    public final String createQuery() {
        switch (queryType) {
            case 0: return "UPDATE WtpBWList SET URL = ?, Name = ? WHERE _id = ?";
            case 1: return "DELETE FROM WtpBWList";
            case 2: return "DELETE FROM WtpBWList WHERE Type = ?";
            case 3: return "DELETE FROM WtpBWList WHERE _id = ?";
            case 4: return "DELETE FROM WtpCache";
            case 5: return "DELETE FROM WtpCache WHERE _id = ?";
            case 6: return "DELETE FROM WtpCache WHERE URL = ?";
            case 7: return "UPDATE WtpHistory SET Purged = 1 WHERE Type = 0 OR Type = 2";
            case 8: return "UPDATE WtpHistory SET Purged = 1 WHERE Type = 1 OR Type = 3";
            case 9: return "UPDATE WtpHistory SET Purged = 1 WHERE _id = ?";
            case 10: return "DELETE FROM WtpHistory WHERE _id = ?";
            case 11: return "DELETE FROM WtpHistory WHERE DateCreated <?";
        }
        // Every queryType outside 0 to 11 reaches this statement. It deletes all WtpHistory rows
        // except the newest N by DateCreated, where N is the bound value; with N = 50 and 80 rows,
        // the 30 oldest go.
        return "DELETE FROM WtpHistory WHERE _id NOT IN (SELECT _id FROM WtpHistory ORDER BY DateCreated DESC LIMIT ? )";
    }
}
